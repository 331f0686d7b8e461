/*
 * Cuts resource frames out of the incoming buffer and turns each one into a ResponseParser built
 * from its JSON text and trailing binary payload; it reads the layout that ResourceEncoder writes.
 */
package com.netease.eplay;

public class ResourceDecoder extends PacketDecoder
{
	@Override
	public void onDisposed(Session arg0) 
	{
		Logger.log(3, "Network disposed");
	}

	// frame layout: total length, json length, json text, binary payload
	@Override
	protected boolean decode(Session session, PacketBuffer packet, DecoderOutput output) {
		
		boolean parsed = false;  
		Logger.log(13,
				"#########start res decode#########");  
		int remaining = packet.remaining();
        if (remaining >= 8)
        { 
            packet.mark();
            int totalLength = packet.getInt();
            int jsonlength = packet.getInt();
            
            // The total length includes the 8 header bytes, so comparing it with the bytes
            // remaining from the mark detects a partial frame, which rewinds and waits.
            if (remaining < totalLength)
            {      
            	packet.reset();
            }   
            else
            {
            	// Invalid lengths skip whatever follows the header and report the frame as
            	// handled, with no output.
            	if(totalLength < 8 || jsonlength < 0 || jsonlength > totalLength - 8){
            		if(totalLength-8>0) {
            			byte[] ret=new byte[totalLength-8];
            			packet.get(ret,0,totalLength-8);
            		}
            		
            		parsed=true;
            	}else{
            		byte[] b = new byte[jsonlength];
            		packet.get(b,0,jsonlength);           	
	            	String url = new String(b);	    
	            	Logger.log(13,
	        				"#############" + url + "############");
	            	// Example: a total of 128 with 20 JSON bytes leaves a 100-byte payload; a
	            	// zero-length payload stays an empty array.
	            	b = new byte[totalLength - jsonlength - 8];
	            	if(totalLength - jsonlength - 8>0)
	            		packet.get(b,0,totalLength - jsonlength - 8);
	            	ResponseParser result = ResponseParser.parse(url, b);
	            	if(result != null)
	            	{
	            	    output.write(result);
	            	}
	            	parsed=true;
            	}	            	
            }
        }
        
		return parsed;
	}
}
