/*
 * Cuts framed command replies out of the incoming buffer. Each frame is a 12-byte header of total
 * length, command id and sequence number, followed by a body that is decrypted and parsed into a
 * ServerResponse. Returning false leaves the buffer at its mark, so the caller can retry once more
 * bytes arrive.
 */
package com.netease.eplay;

import android.text.TextUtils;

import com.netease.eplay.util.CryptoUtils;

public class ReplyDecoder extends PacketDecoder
{
	@Override
	public void onDisposed(Session arg0) 
	{
		Logger.log(3, "Network disposed");
	}

	@Override
	protected boolean decode(Session session, PacketBuffer packet, DecoderOutput output) 
	{
		boolean parsed = false;  
		Logger.log(12, "#########start decode#########");
		int remaining = packet.remaining();
        if (remaining >= 12)
        { 
            packet.mark();
            int totalLength = packet.getInt();
            
            // A partial frame rewinds to the mark and reports nothing parsed.
            if (remaining < totalLength)
            {      
            	packet.reset();
            }   
            else if (totalLength < 12)
            {
            	// A length under 12 is treated as a bare header: its remaining two ints are
            	// consumed and no response is produced.
            	packet.getInt();
            	packet.getInt();
            	parsed = true;
            }
            else
            {
            	int cmdId = packet.getInt();
            	int sn = packet.getInt();
            	// totalLength counts the header, so a 52-byte frame carries 40 body bytes.
            	byte[] data = new byte[totalLength - 12];
            	packet.get(data);
            	
            	// Command 1000 is decrypted with RSA using one session attribute; other commands
            	// use RC4 with another attribute only when that key is non-empty, otherwise the
            	// body stays as received.
            	if(cmdId==1000){	
            		data = CryptoUtils.rsaDecrypt((String)session.getAttribute("ATTRIB1"), data);  
            	}
            	else{
            		String key=(String) session.getAttribute("ATTRIB2");
            		if(!TextUtils.isEmpty(key))
            			data = CryptoUtils.rc4Decrypt(key, data);  
            	}
            	
            	// A failed decryption still consumes the frame but emits nothing.
            	if(data==null){
            		parsed=true;
            	}else{	
            		String json = new String(data);
	            	
	            	Logger.log(12, "#############" + cmdId + " (" + sn +"): " + json + "############");
	            	ServerResponse result = ServerResponse.create(cmdId, sn, json);
	            	
	            	if(result != null)
	            	    output.write(result);         
	            	parsed=true;
            	}
            }
        }
        
		return parsed;
	}
}
