package com.netease.eplay;

/**
 * The connector's codec step: frames written and read through the factory's encoder and decoder.
 */
public class CodecHandler {
    final CodecFactory factory;

    public CodecHandler(CodecFactory factory) {
        this.factory = factory;
    }
}
