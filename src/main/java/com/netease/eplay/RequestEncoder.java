/*
 * Frames an outgoing request as total length, command id, sequence number and body, encrypting the
 * body with the same per-command rule ReplyDecoder uses to decrypt.
 */
package com.netease.eplay;

import android.text.TextUtils;

import com.netease.eplay.util.CryptoUtils;

public class RequestEncoder extends PacketEncoder
{
	@Override
	public void onDisposed(Session arg0) 
	{
		Logger.log(3, "Network disposed");
	}

	@Override
	public void encode(Session session, Object obj, EncoderOutput output) {
		Logger.log(12, "#############start encode############");
		
		BaseRequest2 request = (BaseRequest2)obj;
		int cmdId = request.getCmdId();
		int sn = request.getSequence();
		String json = request.toJson();
		
    	Logger.log(12, "#############" + cmdId + " (" + sn +"): " + json + "############");
    	// Uses the platform default charset.
    	byte[] data = json.getBytes();
        
    	if(cmdId==1000){
    		data = CryptoUtils.rsaEncrypt((String)session.getAttribute("ATTRIB1"), data);    		
    	} else {
    		String key=(String) session.getAttribute("ATTRIB2");     	    	
    		if(!TextUtils.isEmpty(key))
    			data = CryptoUtils.rc4Encrypt(key, data);     		
    	}
    	
    	// If encryption returns null nothing is written, so the request is not sent.
    	if(data != null){
	        // The length includes the 12 header bytes, so a 30-byte body gives 42.
	        int length = 4 + 4 + 4 + data.length;
	        PacketBuffer packet = PacketBuffer.allocate(length);
	        packet.putInt(length);
	        packet.putInt(cmdId);
	        packet.putInt(sn);
	        packet.put(data, 0, data.length);
	        
	        packet.flip();
	        output.write(packet);
	        output.flush();
    	}
	}
}
