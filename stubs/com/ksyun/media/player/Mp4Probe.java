// Part of the stand-in for the KSYun player SDK: reads the length (mvhd) and the picture size (first
// tkhd with a size) from an MP4 stream's moov box, for files MediaMetadataRetriever cannot read.
package com.ksyun.media.player;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Walks the stream's top-level boxes, reading 32-bit sizes as unsigned and switching to a 64-bit
 * size when the size field is 1, skipping every box but moov. It reads moov whole, up to 32 MiB,
 * into memory. parse descends into trak boxes, sets the length from mvhd as duration * 1000 /
 * timescale, and takes the size from the last two 16.16 words of the first tkhd whose width and
 * height are both positive.
 */
final class Mp4Probe {

    private static final int MAX_MOOV = 32 * 1024 * 1024;

    /** Length in ms, width, height; null when the stream holds no moov box. */
    static long[] read(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        while (true) {
            long size;
            int type;
            try {
                size = in.readInt() & 0xFFFFFFFFL;
                type = in.readInt();
            } catch (EOFException e) {
                return null;
            }
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (type == fourcc("moov")) {
                if (size == 0 || size - header > MAX_MOOV) {
                    return null;
                }
                byte[] moov = new byte[(int) (size - header)];
                in.readFully(moov);
                long[] info = new long[3];
                return parse(moov, 0, moov.length, info) ? info : null;
            }
            if (size == 0) {
                return null;
            }
            skipFully(in, size - header);
        }
    }

    private static boolean parse(byte[] b, int from, int to, long[] info) {
        boolean found = false;
        int pos = from;
        while (pos + 8 <= to) {
            int size = readInt(b, pos);
            int type = readInt(b, pos + 4);
            if (size < 8 || pos + size > to) {
                break;
            }
            int body = pos + 8;
            if (type == fourcc("mvhd")) {
                int version = b[body] & 0xFF;
                if (version == 1) {
                    long timescale = readInt(b, body + 20) & 0xFFFFFFFFL;
                    long duration = readLong(b, body + 24);
                    info[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
                } else {
                    long timescale = readInt(b, body + 12) & 0xFFFFFFFFL;
                    long duration = readInt(b, body + 16) & 0xFFFFFFFFL;
                    info[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
                }
                found = true;
            } else if (type == fourcc("trak")) {
                parse(b, body, pos + size, info);
            } else if (type == fourcc("tkhd") && info[1] == 0) {
                int width = readInt(b, pos + size - 8) >>> 16;
                int height = readInt(b, pos + size - 4) >>> 16;
                if (width > 0 && height > 0) {
                    info[1] = width;
                    info[2] = height;
                }
            }
            pos += size;
        }
        return found;
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static int fourcc(String s) {
        return (s.charAt(0) << 24) | (s.charAt(1) << 16) | (s.charAt(2) << 8) | s.charAt(3);
    }

    private static int readInt(byte[] b, int p) {
        return ((b[p] & 0xFF) << 24) | ((b[p + 1] & 0xFF) << 16) | ((b[p + 2] & 0xFF) << 8) | (b[p + 3] & 0xFF);
    }

    private static long readLong(byte[] b, int p) {
        return ((readInt(b, p) & 0xFFFFFFFFL) << 32) | (readInt(b, p + 4) & 0xFFFFFFFFL);
    }
}
