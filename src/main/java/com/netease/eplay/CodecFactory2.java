/*
 * Hands every session the same resource decoder and encoder pair, created once per factory, so all
 * sessions share those instances.
 */
package com.netease.eplay;

public class CodecFactory2 implements CodecFactory
{

	private MessageDecoder decoder = new ResourceDecoder();	
	private MessageEncoder encoder = new ResourceEncoder();	
	
	@Override
	public MessageDecoder getDecoder(Session arg0) {
		return decoder;
	}

	@Override
	public MessageEncoder getEncoder(Session arg0) {
		return encoder;
	}

}
