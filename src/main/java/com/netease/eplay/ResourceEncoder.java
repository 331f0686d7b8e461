/*
 * Writes a request as total length, JSON length, JSON text and raw payload, the layout
 * ResourceDecoder reads.
 */
package com.netease.eplay;

public class ResourceEncoder extends PacketEncoder
{
	@Override
	public void onDisposed(Session arg0) 
	{
		Logger.log(3, "Network disposed");
	}

	@Override
	public void encode(Session session, Object obj, EncoderOutput output) {
		
		Logger.log(13, "#############start res encode############");
		TransferRequest request = (TransferRequest)obj;
		String text = request.toJson();

		Logger.log(13, "#############" + text + "############");
		byte[] json = text.getBytes();
		// The payload must be non-null, because its length is read below.
		byte[] data =request.getPayload();
	    	

		// Example: 20 JSON bytes and a 100-byte payload give 128, counting the 8 header bytes.
		int length = json.length + 8 + data.length; 
	        PacketBuffer packet = PacketBuffer.allocate(length);
	        
	        packet.putInt(length);
	        packet.putInt(json.length);
	        packet.put(json, 0, json.length);
	        if (data.length> 0) {
	        	packet.put(data, 0, data.length);
			}	          
	        packet.flip();
	        output.write(packet);
	        output.flush();
	    	
	}
}
