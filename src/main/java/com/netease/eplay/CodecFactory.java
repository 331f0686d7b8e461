package com.netease.eplay;

/**
 * Gives a session its encoder and decoder.
 */
public interface CodecFactory {
    MessageEncoder getEncoder(Session session);

    MessageDecoder getDecoder(Session session);
}
