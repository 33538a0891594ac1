// Part of the stand-in for the KSYun short-video SDK: writes the files KSYRecordKit produces, each an
// MP4 container (ftyp + moov with mvhd, one video trak with tkhd/mdhd/hdlr and an empty sample
// table) that carries the recorded length and the picture size but no picture samples, since no
// camera picture is encoded in this stand-in.
package com.ksyun.media.shortvideo.kit;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * write creates any missing parent folders, then writes ftyp followed by a moov built bottom-up.
 * Each box call prefixes its content with a big-endian 32-bit length and the four-letter type, so
 * a box is always its content plus 8 bytes. Durations use a timescale of 1000, so milliseconds are
 * stored as given after a cast to int. Width and height are written as the last two words of tkhd
 * in 16.16 fixed point, which is where Mp4Probe reads them back.
 */
final class Mp4File {

    private static final int TIMESCALE = 1000;
    private static final int[] IDENTITY = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};

    private Mp4File() {
    }

    static void write(File file, long durationMs, int width, int height) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create " + parent);
        }
        long duration = Math.max(0, durationMs);
        byte[] ftyp = box("ftyp", concat(ascii("isom"), int32(0x200), ascii("isom"), ascii("iso2"), ascii("mp41")));
        byte[] moov = box("moov", concat(mvhd(duration), trak(duration, width, height)));
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(ftyp);
            out.write(moov);
        } finally {
            out.close();
        }
    }

    private static byte[] mvhd(long duration) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(0);                 // version 0, flags
        d.writeInt(0);                 // creation time
        d.writeInt(0);                 // modification time
        d.writeInt(TIMESCALE);
        d.writeInt((int) duration);
        d.writeInt(0x00010000);        // rate 1.0
        d.writeShort(0x0100);          // volume 1.0
        d.write(new byte[10]);         // reserved
        for (int m : IDENTITY) {
            d.writeInt(m);
        }
        d.write(new byte[24]);         // pre-defined
        d.writeInt(2);                 // next track id
        return box("mvhd", bytes.toByteArray());
    }

    private static byte[] trak(long duration, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(0x00000003);        // version 0, flags: enabled, in movie
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(1);                 // track id
        d.writeInt(0);                 // reserved
        d.writeInt((int) duration);
        d.write(new byte[8]);          // reserved
        d.writeShort(0);               // layer
        d.writeShort(0);               // alternate group
        d.writeShort(0);               // volume (video)
        d.writeShort(0);               // reserved
        for (int m : IDENTITY) {
            d.writeInt(m);
        }
        d.writeInt(width << 16);       // 16.16 fixed point
        d.writeInt(height << 16);
        byte[] tkhd = box("tkhd", bytes.toByteArray());
        return box("trak", concat(tkhd, mdia(duration)));
    }

    private static byte[] mdia(long duration) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(TIMESCALE);
        d.writeInt((int) duration);
        d.writeShort(0x55C4);          // language "und"
        d.writeShort(0);
        byte[] mdhd = box("mdhd", bytes.toByteArray());
        byte[] hdlr = box("hdlr", concat(int32(0), int32(0), ascii("vide"), new byte[12], ascii("VideoHandler"), new byte[1]));
        byte[] vmhd = box("vmhd", concat(int32(1), new byte[8]));
        byte[] dref = box("dref", concat(int32(0), int32(1), box("url ", int32(1))));
        byte[] dinf = box("dinf", dref);
        byte[] stbl = box("stbl", concat(
                box("stsd", concat(int32(0), int32(0))),
                box("stts", concat(int32(0), int32(0))),
                box("stsc", concat(int32(0), int32(0))),
                box("stsz", concat(int32(0), int32(0), int32(0))),
                box("stco", concat(int32(0), int32(0)))));
        byte[] minf = box("minf", concat(vmhd, dinf, stbl));
        return box("mdia", concat(mdhd, hdlr, minf));
    }

    private static byte[] box(String type, byte[] content) throws IOException {
        return concat(int32(8 + content.length), ascii(type), content);
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    private static byte[] ascii(String text) throws IOException {
        return text.getBytes("US-ASCII");
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
