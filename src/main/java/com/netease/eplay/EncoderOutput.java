package com.netease.eplay;

/**
 * Where an encoder puts the bytes of one message.
 */
public interface EncoderOutput {
    void write(PacketBuffer packet);

    void flush();
}
