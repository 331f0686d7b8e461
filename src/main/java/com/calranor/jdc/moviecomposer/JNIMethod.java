/*
 * Connects Android's media codecs to a native library: it decodes the first video track of a file
 * and passes raw frames to native code through FrameReady, and it encodes raw frames from native
 * code into an H.264 MP4 file. On API 21 and later, decoding runs through MediaCodec callbacks; on
 * older releases it runs through the synchronous loop in doExtractOneFrame. Both paths share the
 * static inputDone/outputDone flags and the frame counters. Encoding expects StartEncode2, then
 * EncodeOneFrame for each frame, then EndEncode; the first encoder output supplies the SPS/PPS
 * that create the muxer track before any sample is written. All state is static and shared across
 * calls, and CallInitNDK loads the native libraries that the native methods need.
 */
package com.calranor.jdc.moviecomposer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class JNIMethod {
	/**
	 * Implemented in native code; it receives one decoded frame's bytes, their length and an
	 * estimated total frame count equal to video_duration times video_fps, truncated to int.
	 */
	public static native void FrameReady(int framesIndex, byte[] faceData, int size, int frameCount);
	/**
	 * Called in callback mode once decodeCompleteCount has caught up with totalDecodeFiles,
	 * meaning every decode started in that mode has reached end of stream.
	 */
	public static native void ContinueWork();
	public static native void InitNDK();
	private static final String TAG = "Autodance";
	/**
	 * Checked at the top of each pass of doExtractOneFrame's loop; when true the loop exits. It is
	 * volatile so that a write from another thread is seen.
	 */
	private static volatile boolean mIsStopRequested;
	private static final String VIDEO = "video/";    // mime type prefix for video media type
	private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video Coding
	public static boolean VERBOSE = false;
	/**
	 * Set when the decoder hands back a buffer flagged end of stream; it ends the synchronous
	 * loop, and callers poll it through GetOutputDone.
	 */
	private static boolean outputDone  =false;
	/**
	 * Set once an empty end-of-stream buffer has been queued; after that, neither decode path
	 * queues more input.
	 */
	private static boolean inputDone   =false;
	/**
	 * Assigned by muxer.addTrack when the first encoder output is parsed, and used for every later
	 * writeSampleData call.
	 */
	private static int videoTrackIndex;
	/**
	 * Presentation time, in seconds, of the video track's second sample, read after one advance
	 * from the start.
	 */
	public static float sampleTime = 0;
	private static int outputFrameCount = 0;
	private static int inputChunk = 0;
	/**
	 * -1 means no input has been timestamped yet, and 0 means the startup lag has already been
	 * logged.
	 */
	private static long firstInputTimeNsec = -1;
	private static MediaFormat decoderOutputFormat = null;
	/**
	 * Incremented once for each file decoded in callback mode, and compared with
	 * decodeCompleteCount to decide when to call ContinueWork.
	 */
	public static int totalDecodeFiles = 0;
	public static int decodeCompleteCount = 0;
	// encoder/muxer state
	private static MediaCodec videoEncoder;
	private static MediaMuxer muxer;
        static byte[] m_info = null;
	/**
	 * frame_count counts samples written to the muxer, and input_frame_count counts raw frames
	 * queued into the encoder, which also sets their timestamps.
	 */
	private static int frame_count = 0;
	private static int input_frame_count = 0;
   	/**
   	 * These stay null until the first encoder output is parsed; once both are set, the muxer has
   	 * been started and output buffers are written as samples.
   	 */
   	private static byte[] sps;
   	private static byte[] pps;
   	public static double video_duration = 0;
   	public static float video_fps = 0;

	// decoder state
	private  static MediaExtractor mExtractor;
	private  static MediaCodec mDecoder;
	private static ByteBuffer[] decoderInputBuffers;
	private static ByteBuffer[] decoderOutputBuffers;

	/**
	 * Reused by the synchronous loop for every dequeueOutputBuffer call, so Decode must create it
	 * before doExtractOneFrame runs.
	 */
	private static MediaCodec.BufferInfo mBufferInfo;

    	public static boolean GetOutputDone()
	{
	    return outputDone;
	}
	public static boolean StartDecode(String strFilename)
	{
		return true;
	}

	@TargetApi(16)
	public static void Decode(String strFilename)
	{
		Log.d(TAG, "start decode ");
		mBufferInfo = new MediaCodec.BufferInfo();
		outputDone  = false;
		inputDone   = false;
		outputFrameCount = 0;
		DecodeOneFile(strFilename);
		return ;
	}
    private static FileDescriptor openFile(String path) throws FileNotFoundException, IOException {

		// Opening a FileOutputStream creates or truncates the file at path, and the returned
		// descriptor belongs to that stream.
		File fileforshot= new File(path);  
	    FileOutputStream f = new FileOutputStream(fileforshot);  
	    FileDescriptor fd;

		fd = f.getFD();
		

	    return fd;
    }


	/**
	 * Opens the file with an extractor, reads its duration, estimates its frame rate, and starts a
	 * decoder on the first video track. It then either registers callbacks (API 21+) or decodes
	 * one frame synchronously. If no track has a video/ MIME type, the loop ends without creating
	 * a decoder and the method still returns true.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	private static boolean DecodeOneFile(String strFilename)
    {
	    MediaFormat format = null;
			
		try
		{
			Log.d(TAG, "start decode " + strFilename);
			mExtractor = new MediaExtractor();   							

			File   inputFile = new File(strFilename);   					   


			mExtractor.setDataSource(inputFile.getAbsolutePath()); 
			Uri video_url =Uri.parse(strFilename);

			Log.d(TAG, "to decode fileName ");
			// Create a MediaMetadataRetriever object   
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();   

			// Set the input Uri for the metadata retriever   
			mmr.setDataSource(null, video_url);
			Log.d(TAG, "to decode fileName info ");
			// Get the associated metadata value and save it as string
			String duration_tem = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The retriever reports duration in milliseconds as a string; for example "10000"
			// becomes 10000 ms and then 10.0 seconds.
			int duration_msec = Integer.parseInt(duration_tem);

			// Release the retriever
			mmr.release();

            video_duration = duration_msec/1000.0f;
			if (VERBOSE) Log.d(TAG, "Video duration " + duration_msec);
			video_duration = duration_msec/1000.0f;

	        int numTracks = mExtractor.getTrackCount();  
	        String mime = "";
			
        	// Stays 0 if the loop never reaches a video track.
        	int videoTrack = 0;
			// Set up the first video track.
			for ( int i =0; i < numTracks; i++ )   	{

				format = mExtractor.getTrackFormat(i);
				mime = format.getString(MediaFormat.KEY_MIME);
				if (!mime.startsWith(VIDEO)) {
					continue;
				}
       
			    videoTrack = i;

			    mExtractor.selectTrack(videoTrack); 
			// After one advance, the sample time is that of the second frame; with the first frame
			// at 0, a second frame at 40000 µs gives 0.04 s and 25 fps. This assumes the first
			// sample is stamped 0.
			mExtractor.advance();
			sampleTime =mExtractor.getSampleTime()/1000000.0f; // Sample presentation time is in microseconds, or -1 if no more samples are available.
			video_fps = 1.0f/sampleTime;

			// Rewinds the track after the probe so decoding starts from the beginning.
			mExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		        mDecoder = MediaCodec.createDecoderByType(mime); 
		        int api_version = Build.VERSION.SDK_INT;
				// totalDecodeFiles is counted only in callback mode, so the ContinueWork
				// bookkeeping covers only decoders on API 21+.
				if((api_version >= 21)) { 
					++ totalDecodeFiles;

					// The callback must be registered before configure for MediaCodec to run in
					// asynchronous mode; after that, the codec drives input and output through
					// these methods.
					mDecoder.setCallback(new MediaCodec.Callback() {
						@Override
						public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
							// Nothing more is queued once the end of stream was sent.
							if (inputDone) {
								return;
							}
							ByteBuffer inputBuf = mediaCodec.getInputBuffer(index);
							// Fills the codec's buffer from offset 0 with the current sample; a
							// negative size means the extractor has no samples left.
							int chunkSize = mExtractor.readSampleData(inputBuf, 0);
							if (chunkSize < 0) {
								// End of stream -- send empty frame with EOS flag set.
								mDecoder.queueInputBuffer(index, 0, 0, 0L,
								          MediaCodec.BUFFER_FLAG_END_OF_STREAM);
								inputDone = true;
								if (VERBOSE) Log.d(TAG, "sent input EOS");
							} else {
								if (mExtractor.getSampleTrackIndex() != videoTrackIndex) {
									Log.w(TAG, "WEIRD: got sample fr om track " +
									     mExtractor.getSampleTrackIndex() + ", expected " + videoTrackIndex);
								}
									long presentationTimeUs = mExtractor.getSampleTime();

									
									mDecoder.queueInputBuffer(index, 0, chunkSize,
									         presentationTimeUs, 0 /*flags*/);
									if (VERBOSE) Log.d(TAG, "submitted frame " + inputChunk + " to dec, size=" +
									     chunkSize);
									inputChunk++;

								    // Advances only after queueing, so the next callback reads the
								    // following sample.
								    mExtractor.advance();
							}
						}

						@Override
						public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
							
					        // Logs the lag once and then zeroes the field, so later outputs skip
					        // this block.
					        if (firstInputTimeNsec != 0) {
					            // Log the delay from the first buffer of input to the first buffer
					            // of output.
					            long nowNsec = System.nanoTime();
					            if (VERBOSE) Log.d(TAG, "startup lag " + ((nowNsec-firstInputTimeNsec) / 1000000.0) + " ms");
					            firstInputTimeNsec = 0;
					        }

						    if (VERBOSE) Log.d(TAG, "surface decoder given buffer " + index +
						             " (size=" + bufferInfo.size + ")");
						    // End of stream is counted here, before the frame branch below, so the
						    // final buffer can also trigger ContinueWork.
						    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						        if (VERBOSE) Log.d(TAG, "output EOS");
						        outputDone = true;
					            ++decodeCompleteCount;
						    }
							Log.d(TAG, "to get outputBuf");
					        ByteBuffer outputFrame = mDecoder.getOutputBuffer(index);
							Log.d(TAG, "get outputBuf");

						    // Copies exactly the valid region, from offset to offset plus size;
						    // for example, a 640x480 YUV 4:2:0 frame would be 460800 bytes.
						    outputFrame.position(bufferInfo.offset);
						    outputFrame.limit(bufferInfo.offset + bufferInfo.size);
						    byte[] pixelData = new byte[bufferInfo.size];
						    Log.d(TAG, "decode out size : " + bufferInfo.size);
						    outputFrame.get(pixelData, 0, bufferInfo.size);						 	

						    // Only the first decoded frame is handed to native code
						    if ( outputFrameCount > 0)
							{
								
								// Later buffers are still returned to the codec so decoding reaches end of stream.
								mDecoder.releaseOutputBuffer(index, false /*render*/);
								// With one file, totalDecodeFiles is 1 and decodeCompleteCount
								// stays 0 until the end-of-stream buffer raises it to 1.
								// ContinueWork then fires once, and both counters return to 0.
								if ( decodeCompleteCount == totalDecodeFiles)
								{
									JNIMethod.ContinueWork();
									decodeCompleteCount = 0;
									totalDecodeFiles = 0;
								}
								return;
							}
						    
							// Passes index 0 for this first frame; for example, a 10.0 s clip at
							// 25 fps reports 250 frames.
							JNIMethod.FrameReady(outputFrameCount, pixelData, pixelData.length, (int)(video_duration * video_fps));

						    // pixelData is a copy, so the codec buffer can be returned as soon as
						    // the copy is made.
						    mDecoder.releaseOutputBuffer(index, false /*render*/);

						    ++outputFrameCount;
					        if ( decodeCompleteCount == totalDecodeFiles)
					        {
	    						JNIMethod.ContinueWork();
					        	decodeCompleteCount = 0;
					        	totalDecodeFiles = 0;
					        }
						}

						@Override
						public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
							
						}

						@Override
						public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat format) {
						}
					});         
				}
				// format is the track format read last in the loop, which is the selected video
				// track because of the break below; with a null surface, decoded frames come back
				// in ByteBuffers.
				mDecoder.configure(format, null /* surface */, null /* crypto */, 0 /* flags */);

			    mDecoder.start();

				Log.d(TAG, "get buffers");

				// Without the asynchronous callback, decode synchronously
				if(api_version<21){
					decoderInputBuffers = mDecoder.getInputBuffers();
					decoderOutputBuffers = mDecoder.getOutputBuffers();
					Log.d(TAG, "call decode one frame " + api_version);
		 		   doExtractOneFrame(mExtractor,  videoTrack, mDecoder);
				}
				// Only the first video track is decoded; any later tracks are ignored.
				break;
			}

		} 
		catch (IOException  e)   
		{
			e.printStackTrace();   
			
			mExtractor.release();
			mExtractor = null;
			return false;
		}
		return true;
    }

	/**
	 * Synchronous decode loop for releases without callbacks. On each pass it feeds at most one
	 * sample and then polls once for output, waiting up to 10 ms for each. It returns after the
	 * first real frame is handed to FrameReady, after end of stream, or when a stop is requested,
	 * so callers call it repeatedly until GetOutputDone is true.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public static void doExtractOneFrame(MediaExtractor extractor, int trackIndex, MediaCodec decoder) {
		long timeoutUs = 10000; // 10[msec]
		int api_version = Build.VERSION.SDK_INT;
		while(!outputDone) {
		    if (VERBOSE) Log.d(TAG, "loop");
		    if (mIsStopRequested) {
		        if (VERBOSE) Log.d(TAG, "Stop requested");
		        break;
		    }
			
		    // Feed more data to the decoder.
		    if (!inputDone) {
		        // Returns a negative index when no input buffer frees up within the timeout; the
		        // loop then just polls output.
		        int inputBufIndex = decoder.dequeueInputBuffer(timeoutUs);
		        if (inputBufIndex >= 0) {
		            if (firstInputTimeNsec == -1) {
		                firstInputTimeNsec = System.nanoTime();
		            }
					Log.d(TAG, "to get inputBuf");
		            ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
					Log.d(TAG, "get inputBuf");
		            int chunkSize = extractor.readSampleData(inputBuf, 0);
		            // Both branches queue the same empty end-of-stream buffer.
		            if (chunkSize < 0) {
						if ( android.os.Build.VERSION.SDK_INT < 21 ) {
			                decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,MediaCodec.BUFFER_FLAG_END_OF_STREAM);
	                    } else {
			                decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,MediaCodec.BUFFER_FLAG_END_OF_STREAM);
	                    }
		                inputDone = true;
		                if (VERBOSE) Log.d(TAG, "sent input EOS");
		            } else {
		                if (extractor.getSampleTrackIndex() != trackIndex) {
		                    Log.w(TAG, "WEIRD: got sample fr om track " +
		                            extractor.getSampleTrackIndex() + ", expected " + trackIndex);
		                }
		                long presentationTimeUs = extractor.getSampleTime();

		                decoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0 /*flags*/);
		                if (VERBOSE) Log.d(TAG, "submitted frame " + inputChunk + " to dec, size=" +
		                        chunkSize);
		                inputChunk++;

		                 extractor.advance();      							// move to next sample in the file
		            }
		        } else {
		            if (VERBOSE) Log.d(TAG, "input buffer not available");
		        }
		    }

		    if (!outputDone) {
		        // Negative results are status codes rather than buffer indexes, and they are
		        // handled before any buffer is read.
		        int decoderStatus = decoder.dequeueOutputBuffer(mBufferInfo,timeoutUs);
		        if (VERBOSE) Log.d(TAG, " output status :" + decoderStatus);
		        if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
		            // no output available yet
		            if (VERBOSE) Log.d(TAG, "no output from decoder available");
		        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
		            if (VERBOSE) Log.d(TAG, "decoder output buffers changed");
					decoderOutputBuffers = decoder.getOutputBuffers();
		        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
		            decoderOutputFormat = decoder.getOutputFormat();
		            if (VERBOSE) Log.d(TAG, "decoder output format changed: " +
		                    decoderOutputFormat);
		        } else if (decoderStatus < 0) {
		            throw new RuntimeException(
		                    "unexpected result from decoder.dequeueOutputBuffer: " +
		                            decoderStatus);
		        } else { // decoderStatus >= 0
		            if (firstInputTimeNsec != 0) {
		                // Log the delay from the first buffer of input to the first buffer
		                // of output.
		                long nowNsec = System.nanoTime();
		                if (VERBOSE) Log.d(TAG, "startup lag " + ((nowNsec-firstInputTimeNsec) / 1000000.0) + " ms");
		                firstInputTimeNsec = 0;
		            }

		            if (VERBOSE) Log.d(TAG, "surface decoder given buffer " + decoderStatus +
		                    " (size=" + mBufferInfo.size + ")");
		            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
		                if (VERBOSE) Log.d(TAG, "output EOS");
		                outputDone = true;
		            }

		            // Incremented before FrameReady, so in this path the first frame is reported
		            // as index 1.
		            ++outputFrameCount;

						ByteBuffer outputFrame;
						Log.d(TAG, "to get outputBuf");
						if (api_version >= 21) {
		        	        outputFrame = mDecoder.getOutputBuffer(decoderStatus);
						} else {
			                outputFrame = decoderOutputBuffers[decoderStatus];
	                    }
						Log.d(TAG, "get outputBuf");
					    outputFrame.position(mBufferInfo.offset);
					    outputFrame.limit(mBufferInfo.offset + mBufferInfo.size);
					    byte[] pixelData = new byte[mBufferInfo.size];
					    outputFrame.get(pixelData, 0, mBufferInfo.size);

		            // The buffer is returned before the native call, which is possible because
		            // pixelData holds its own copy.
		            decoder.releaseOutputBuffer(decoderStatus, false /*render*/);

						JNIMethod.FrameReady(outputFrameCount, pixelData, pixelData.length, (int)(video_duration * video_fps));
					    // Only one frame is delivered per call
		    				break;
		        }
		    }
		}
	}

	/**
	 * Stops and releases the decoder and extractor and clears the buffer arrays, leaving the
	 * encoder and muxer untouched; null checks let it run more than once.
	 */
	@TargetApi(19)
	public static void releaseAll() {

		if(mDecoder != null) {
			mDecoder.stop();
			mDecoder.release();
			mDecoder = null;
		}

		if(mExtractor != null) {
			mExtractor.release();
			mExtractor = null;
		}

		decoderInputBuffers  = null;
		decoderOutputBuffers = null;
	}
	
	/**
	 * Creates the MP4 muxer and an H.264 encoder for 640x368 frames at 25 fps and about 600
	 * kbit/s, and resets the frame counters. The muxer track is added later, in EncodeOneFrame,
	 * once the encoder has produced SPS/PPS. An IOException is rethrown unchecked.
	 */
	@TargetApi(19)
	public static void StartEncode2(String strFilename)
	{
    	try {

        	File outputFile = new File(strFilename);
            // createNewFile does nothing if the file already exists; the muxer then opens the path
            // for writing.
            outputFile.createNewFile();
            outputFile.setReadable(true);
            outputFile.setWritable(true);
        	Log.d(TAG, "create file " + strFilename);
        	muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        	Log.d(TAG, "create muxer");
			// selectCodec returns null when no encoder supports video/avc.
			MediaCodecInfo codecInfo = selectCodec(MIME_TYPE);
			videoEncoder = MediaCodec.createByCodecName(codecInfo.getName());

    		Log.d(TAG, "start encode ");
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, 640, 368);
            
        	// Set some properties.
            format.setInteger("bitrate",  600000);
            format.setInteger("frame-rate", 25);
            format.setInteger("max-input-size", 0);
            format.setInteger("capture-rate", 25);
            format.setInteger("stride", 640);
            format.setInteger("priority", 0);
            format.setInteger("color-format", 21); // MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
            // Requests a key frame every second, which is 25 frames at this rate.
            format.setInteger("i-frame-interval", 1);
            Log.d(TAG, "format: " + format);
            // The encode flag makes this codec an encoder; with no input surface, frames must
            // arrive as bytes through EncodeOneFrame.
            videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoEncoder.start();
            // These counters restart with each session, so timestamps begin at 0 in every new
            // file.
            frame_count = 0;
            input_frame_count = 0;
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new RuntimeException(ioe);
        }
    }
	
	/**
	 * Walks the codec list in order and returns the first encoder that names mimeType, ignoring
	 * case, or null if none does.
	 */
	@TargetApi(19)
	private static MediaCodecInfo selectCodec(String mimeType) {
		int numCodecs;
		MediaCodecInfo codecInfo;
		numCodecs = MediaCodecList.getCodecCount();
	    for (int i = 0; i < numCodecs; i++) {
	    	codecInfo = MediaCodecList.getCodecInfoAt(i);
	
	        if (!codecInfo.isEncoder()) {
	            continue;
	        }
	
	        String[] types = codecInfo.getSupportedTypes();
	        for (int j = 0; j < types.length; j++) {
	            if (types[j].equalsIgnoreCase(mimeType)) {
	                return codecInfo;
	            }
	        }
	    }
	    return null;
	}

	/**
	 * Queues one raw frame, blocking until an input buffer is free, and then drains whatever
	 * output is ready without waiting. Output can lag input by several calls, so frames still
	 * inside the encoder are written by EndEncode.
	 */
	@TargetApi(19)
	public static void EncodeOneFrame(byte[] inData)
	{
            Log.d(TAG, "encode one frame");
            MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
            try {
                ByteBuffer[] inputBuffers = videoEncoder.getInputBuffers();
                ByteBuffer[] outputBuffers = videoEncoder.getOutputBuffers();
                // A timeout of -1 waits with no limit for a free input buffer.
                int inputBufferIndex = videoEncoder.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0) {                  	
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    // clear resets position and limit so the frame starts at 0; a frame larger
                    // than the buffer throws, and that is caught below.
                    inputBuffer.clear();                    
                    inputBuffer.put(inData);                                  
                    // The timestamp is input_frame_count * 40000 µs, matching the 25 fps set in the
                    // format. For example, frame 3 is stamped 120000 µs. input_frame_count counts
                    // queued inputs, not muxed output samples.
                    videoEncoder.queueInputBuffer(inputBufferIndex, 0, inData.length, input_frame_count * 4 * 10000, 0);
                    input_frame_count++;
                }
                // A timeout of 0 polls only; any negative result, including format or
                // buffer-change codes, ends the drain for this call.
                int outputBufferIndex = videoEncoder.dequeueOutputBuffer(bi,0);
				byte[] outData;
                while (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
              
                    if (sps != null && pps != null) {  
                        muxer.writeSampleData(videoTrackIndex, outputBuffer, bi);
                        frame_count++;
						videoEncoder.releaseOutputBuffer(outputBufferIndex, false);
						outputBufferIndex = videoEncoder.dequeueOutputBuffer(bi, 0);
                    }else{
                            // While sps/pps are unset, the pending output is taken as the
                            // codec-config buffer, which is laid out as start code, SPS, start
                            // code, PPS.
                            outData = new byte[bi.size];
                            outputBuffer.get(outData);
                                                       	
                            ByteBuffer spsPpsBuffer = ByteBuffer.wrap(outData);
                            // The check only prints a message; parsing continues either way.
                            if (spsPpsBuffer.getInt() == 0x00000001) {
                                    System.out.println("parsing sps/pps");
                            } else {
                                    System.out.println("something is amiss?");
                            }
                            
                            // Skip to the start code preceding the PPS
                            while(spsPpsBuffer.get()!=0x00 || spsPpsBuffer.get()!=0x00 || spsPpsBuffer.get()!=0x00 || spsPpsBuffer.get()!=0x01){
                                
                            }
                        
                            // Example: a 22-byte buffer holding a 4-byte start code, 10 SPS bytes,
                            // another start code and 4 PPS bytes gives ppsIndex 18. That yields an
                            // SPS of 18 - 8 = 10 bytes copied from offset 4, and a PPS of 22 - 18
                            // = 4 bytes copied from offset 18.
                            int ppsIndex = spsPpsBuffer.position();                           

                            sps = new byte[ppsIndex - 8];
                            System.arraycopy(outData, 4, sps, 0, sps.length);

                            pps = new byte[outData.length - ppsIndex];
                            System.arraycopy(outData, ppsIndex, pps, 0, pps.length);   
                            
                            MediaFormat newFormat = videoEncoder.getOutputFormat();
				
                            // csd-0 and csd-1 carry the SPS and PPS that the muxer needs to
                            // describe the H.264 track.
                            newFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                            newFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
				
                            // The track must be added before start, and start must come before any
                            // writeSampleData, which is why this branch runs before samples are
                            // muxed.
                            videoTrackIndex = muxer.addTrack(newFormat);
                            muxer.start(); 
                            // The codec-config buffer is no sample: release it and go on to the next output.
                            videoEncoder.releaseOutputBuffer(outputBufferIndex, false);
                            outputBufferIndex = videoEncoder.dequeueOutputBuffer(bi, 0);
                    }
                }  
            } catch (Throwable t) {
                t.printStackTrace();
            } 
	}
	
	/**
	 * Queues an end-of-stream input stamped after the last frame, drains the remaining output into
	 * the muxer with 10 ms waits until the end-of-stream flag appears, then stops and releases the
	 * encoder and muxer. For example, after 250 frames the end-of-stream timestamp is 250 * 40000
	 * = 10000000 µs.
	 */
	@TargetApi(19)
	public static void EndEncode() {
		Log.d(TAG, "end  encode ");
		try
		{
			// Signal end of stream and write what the encoder still holds to the muxer.
			int eosIndex = videoEncoder.dequeueInputBuffer(-1);
			if (eosIndex >= 0) {
				videoEncoder.queueInputBuffer(eosIndex, 0, 0, input_frame_count * 4 * 10000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			}
			MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
			ByteBuffer[] outputBuffers = videoEncoder.getOutputBuffers();
			while (eosIndex >= 0) {
				int outputBufferIndex = videoEncoder.dequeueOutputBuffer(bi, 10000);
				if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					outputBuffers = videoEncoder.getOutputBuffers();
				} else if (outputBufferIndex >= 0) {
					// Empty buffers, such as a bare end-of-stream marker, are released without
					// writing, as is any output before the muxer has started.
					if (sps != null && pps != null && bi.size > 0) {
						muxer.writeSampleData(videoTrackIndex, outputBuffers[outputBufferIndex], bi);
						frame_count++;
					}
					videoEncoder.releaseOutputBuffer(outputBufferIndex, false);
					if ((bi.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						break;
					}
				}
			}
			// The encoder is stopped before the muxer so that no more samples reach the muxer
			// after it finalizes the file.
			videoEncoder.stop();
			videoEncoder.release();
			muxer.stop();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The muxer is released even if draining or stopping threw.
			if (muxer != null) {
				muxer.release();
			}
		}
		// Clearing these makes the next session parse a fresh codec-config buffer and start a new
		// muxer.
		sps = null;
		pps = null;
	}

    /**
     * Loads the native libraries and then runs native initialization; it must run before any other
     * native method in this class is called.
     */
    public static void CallInitNDK()
    {
        try
        {
			Log.d("init jnimethod", "init jnimethod");
            // The shared C++ runtime is loaded first so that it is already present when
            // moviecomposer is loaded.
            System.loadLibrary("gnustl_shared");
			System.loadLibrary("moviecomposer");
        }
		catch(UnsatisfiedLinkError e)
		{
			System.err.println("Cannot load moviecomposer library:\n "+e.toString());
		}
        Log.d(TAG, "init NDK");
        // This runs even if loading failed; in that case the native call throws
        // UnsatisfiedLinkError.
        InitNDK();
    }
    
}
