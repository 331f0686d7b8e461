/*
 * Creates one RequestEncoder and one ReplyDecoder at construction and returns that same pair for
 * every session, whatever session is passed in.
 */
package com.netease.eplay;

public class ProtocolCodecFactory implements CodecFactory {
	
	private MessageEncoder encoder;
	private MessageDecoder decoder;
	
	public ProtocolCodecFactory() {
		encoder = new RequestEncoder();
		decoder = new ReplyDecoder();
	}
	
	@Override
	public MessageEncoder getEncoder(Session session) {
		return encoder;
	}

	@Override
	public MessageDecoder getDecoder(Session session) {
		return decoder;
	}

}
