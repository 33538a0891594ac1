package com.lorlanor.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lorlanor.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the clips of a recording one after another into a single MP4 (android.media.MediaMuxer).
 * Each clip offers its tracks again; only the first video and the first audio format become
 * tracks, and the muxer starts at the first sample, so every track is known before writing.
 * kind 1 = video, 2 = audio.
 */
class MergeMuxer {

    static final int KIND_VIDEO = 1;
    static final int KIND_AUDIO = 2;

    private final File outFile;
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started;
    private long samples;

    MergeMuxer(File outFile) {
        this.outFile = outFile;
        try {
            File parent = outFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (outFile.exists()) {
                outFile.delete();
            }
            muxer = new MediaMuxer(outFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            LogUtils.e("MergeMuxer: cannot create " + outFile + ": " + e);
            muxer = null;
        }
    }

    /** Registers the track of this kind the first time it is offered. */
    synchronized void addTrack(MediaFormat format, int kind) {
        if (muxer == null || started) {
            return;
        }
        if (kind == KIND_VIDEO && videoTrack < 0) {
            videoTrack = muxer.addTrack(format);
            if (format.containsKey("rotation-degrees")) {
                muxer.setOrientationHint(format.getInteger("rotation-degrees"));
            }
        } else if (kind == KIND_AUDIO && audioTrack < 0) {
            audioTrack = muxer.addTrack(format);
        }
    }

    /** Writes one sample to the track of its kind; samples of a kind with no track are dropped. */
    synchronized void writeSample(ByteBuffer buffer, MediaCodec.BufferInfo info, int kind) {
        if (muxer == null) {
            return;
        }
        int track = kind == KIND_VIDEO ? videoTrack : kind == KIND_AUDIO ? audioTrack : -1;
        if (track < 0) {
            return;
        }
        if (!started) {
            muxer.start();
            started = true;
        }
        muxer.writeSampleData(track, buffer, info);
        samples++;
    }

    /** Finishes the file. */
    synchronized void stop() {
        if (muxer == null) {
            return;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } catch (IllegalStateException e) {
            LogUtils.e("MergeMuxer: stop failed: " + e);
        } finally {
            muxer.release();
            muxer = null;
            started = false;
        }
        LogUtils.e("MergeMuxer: " + samples + " samples -> " + outFile);
    }
}
