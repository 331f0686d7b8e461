/*
 * Wraps a java.nio ByteBuffer and keeps its position, limit and mark; every read or write moves
 * the position, and the chaining methods return this.
 */
package com.netease.eplay;

import java.nio.ByteBuffer;

/**
 * A big-endian byte buffer for frames.
 */
public class PacketBuffer {
    final ByteBuffer buffer;

    PacketBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static PacketBuffer allocate(int capacity) {
        return new PacketBuffer(ByteBuffer.allocate(capacity));
    }

    public PacketBuffer putInt(int value) {
        buffer.putInt(value);
        return this;
    }

    public PacketBuffer put(byte[] data, int offset, int length) {
        buffer.put(data, offset, length);
        return this;
    }

    public int getInt() {
        return buffer.getInt();
    }

    /**
     * Reads exactly data.length bytes, or throws BufferUnderflowException without reading
     * anything, so callers should check remaining first.
     */
    public PacketBuffer get(byte[] data) {
        buffer.get(data);
        return this;
    }

    public PacketBuffer get(byte[] data, int offset, int length) {
        buffer.get(data, offset, length);
        return this;
    }

    public PacketBuffer flip() {
        buffer.flip();
        return this;
    }

    public int remaining() {
        return buffer.remaining();
    }

    /**
     * With mark and reset a reader can step back to where a frame began when too few bytes have
     * arrived; reset throws InvalidMarkException if no mark was set.
     */
    public PacketBuffer mark() {
        buffer.mark();
        return this;
    }

    public PacketBuffer reset() {
        buffer.reset();
        return this;
    }
}
