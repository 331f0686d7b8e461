package com.netease.eplay;

/**
 * Where a decoder puts each message it has read.
 */
public interface DecoderOutput {
    void write(Object message);
}
