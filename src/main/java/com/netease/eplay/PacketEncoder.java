package com.netease.eplay;

/**
 * Base of the frame encoders.
 */
public abstract class PacketEncoder implements MessageEncoder {
}
