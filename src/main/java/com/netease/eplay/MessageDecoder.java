package com.netease.eplay;

/**
 * Reads messages from the bytes a session has received so far.
 */
public interface MessageDecoder {
    void receive(Session session, PacketBuffer in, DecoderOutput output);

    void onDisposed(Session session);
}
