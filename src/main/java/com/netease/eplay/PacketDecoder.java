package com.netease.eplay;

/**
 * Base of the frame decoders: decode is called again while it reads a whole frame and bytes remain; when it
 * returns false the bytes wait for more to arrive.
 */
public abstract class PacketDecoder implements MessageDecoder {
    protected abstract boolean decode(Session session, PacketBuffer packet, DecoderOutput output);

    @Override
    public void receive(Session session, PacketBuffer in, DecoderOutput output) {
        while (in.remaining() > 0 && decode(session, in, output)) {
        }
    }
}
