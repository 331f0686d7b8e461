/*
 * Runs the video bridge under Robolectric with its three native entry points replaced by
 * recorders, so the test sees exactly which calls and arguments reach the native side. The
 * extractor shadow adds device-like sample times. The single test decodes two files and then
 * encodes one, checking the recorded calls and the bytes of the written mp4. The calls list is
 * static, so the second decode clears it before its own check.
 */
package com.calranor.jdc.moviecomposer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The video bridge as the game's native code drives it, with Robolectric's media shadows for the device's
 * extractor, codecs and muxer, and the three natives shadowed to record what the native side receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calranor.jdc.moviecomposer",
        shadows = {JNIMethodTest.ShadowJNIMethod.class, JNIMethodTest.TimedShadowMediaExtractor.class})
public class JNIMethodTest {
    // Gives the test a fresh directory, removed afterwards, for the input and output files.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The game's native library: records the calls it gets. */
    @Implements(JNIMethod.class)
    public static class ShadowJNIMethod {
        /**
         * Static because the shadowed natives are static; it accumulates across decodes until
         * cleared.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void FrameReady(int framesIndex, byte[] faceData, int size, int frameCount) {
            // Records the byte contents rather than the array reference, so the checks compare
            // values, e.g. "FrameReady 0 [9, 8, 7] 3 50".
            calls.add("FrameReady " + framesIndex + " " + Arrays.toString(faceData) + " " + size + " " + frameCount);
        }

        @Implementation
        protected static void ContinueWork() {
            calls.add("ContinueWork");
        }

        @Implementation
        protected static void InitNDK() {
            calls.add("InitNDK");
        }
    }

    /** Robolectric's extractor plus sample times as a device gives them: 25 samples a second, -1 with no track. */
    @Implements(MediaExtractor.class)
    public static class TimedShadowMediaExtractor extends ShadowMediaExtractor {
        /**
         * Until a track is selected, advance returns false and getSampleTime returns -1, as with
         * no track.
         */
        private int selected = -1;
        private int sample;

        @Implementation
        @Override
        protected void selectTrack(int index) {
            super.selectTrack(index);
            selected = index;
        }

        @Implementation
        @Override
        protected boolean advance() {
            if (selected < 0) {
                return false;
            }
            boolean advanced = super.advance();
            if (advanced) {
                // Counts the samples passed, so each advance moves the sample time forward by 40
                // ms.
                sample++;
            }
            return advanced;
        }

        @Implementation
        protected long getSampleTime() {
            // 40000 µs per sample gives 25 samples a second; sample 3 reads 120000.
            return selected < 0 ? -1 : sample * 40000L;
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // Maps a time back to a sample index by integer division: 90000 µs lands on sample 2.
            sample = (int) (timeUs / 40000L);
        }
    }

    @Test
    public void decodeHandsTheFirstFrameToNativeAndEncodeWritesTheSamplesToTheMp4() throws Exception {
        String video = folder.newFile("in.mp4").getAbsolutePath();
        byte[] frame = {1, 2, 3, 4, 5, 6, 7, 8};
        // Registers one sample, the frame bytes, as the video track found at this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video),
                MediaFormat.createVideoFormat("video/avc", 64, 48), frame);
        // The duration is given in milliseconds, as the retriever reports it.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");

        JNIMethod.CallInitNDK();
        JNIMethod.Decode(video);
        // Runs whatever the decode posted to the main looper, so the native calls are recorded
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // 10 s at 25 frames a second; at the end of the stream the native side is told to go on
        assertEquals(Arrays.asList("InitNDK", "FrameReady 0 " + Arrays.toString(frame) + " 8 250", "ContinueWork"),
                ShadowJNIMethod.calls);

        // A second file in the same process hands over its own first frame too.
        String second = folder.newFile("second.mp4").getAbsolutePath();
        byte[] secondFrame = {9, 8, 7};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(second),
                MediaFormat.createVideoFormat("video/avc", 64, 48), secondFrame);
        // 2000 ms at 25 frames a second gives the 50 expected below, and the size 3 is the second
        // frame's length.
        ShadowMediaMetadataRetriever.addMetadata(second, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowJNIMethod.calls.clear();
        JNIMethod.Decode(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("FrameReady 0 " + Arrays.toString(secondFrame) + " 3 50", "ContinueWork"),
                ShadowJNIMethod.calls);

        // Registers an AVC encoder that accepts semi-planar YUV 420 at 640x368, so the encode step
        // finds a codec.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 640, 368)).setIsEncoder(true)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build());
        File mp4 = new File(folder.getRoot(), "out.mp4");
        // The shadow encoder hands each input back as its output: the first is the codec config (SPS, PPS).
        byte[] config = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
        byte[] picture1 = {0, 0, 0, 1, 0x65, 1, 2, 3};
        byte[] picture2 = {0, 0, 0, 1, 0x41, 4, 5, 6};
        // The calls run in this order: start with the output path, feed the frames, then
        // EndEncode, which must finish the file before it is read.
        JNIMethod.StartEncode2(mp4.getAbsolutePath());
        JNIMethod.EncodeOneFrame(config);
        JNIMethod.EncodeOneFrame(picture1);
        JNIMethod.EncodeOneFrame(picture2);
        JNIMethod.EndEncode();

        byte[] samples = new byte[picture1.length + picture2.length];
        System.arraycopy(picture1, 0, samples, 0, picture1.length);
        System.arraycopy(picture2, 0, samples, picture1.length, picture2.length);
        // The config buffer is not in the file: the samples are only the two pictures' bytes, in
        // the order they were fed.
        assertArrayEquals(samples, Files.readAllBytes(mp4.toPath()));
    }
}
