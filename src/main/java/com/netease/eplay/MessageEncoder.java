package com.netease.eplay;

/**
 * Turns a message object into the bytes of one frame.
 */
public interface MessageEncoder {
    void encode(Session session, Object message, EncoderOutput output);

    void onDisposed(Session session);
}
