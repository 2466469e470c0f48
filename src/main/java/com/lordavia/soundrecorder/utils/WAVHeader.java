/*
 * Makes a playable WAV from a raw 16-bit PCM file by writing a header that describes the data and
 * then copying the samples unchanged.
 */
package com.lordavia.soundrecorder.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 为16位PCM原始数据加上WAV文件头
 */
public class WAVHeader {
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * Writes a 44-byte RIFF/WAVE header for 16-bit PCM, sized from the raw file, then the raw data.
     */
    public static void WriteNewWAVFile(File raw, File wav, int channels, int sampleRate) throws IOException {
        // The header's sizes come from the raw file's length at the moment of the call.
        int dataSize = (int) raw.length();
        // Bytes per sample frame: stereo gives 2 × 16 / 8 = 4, so at 44100 Hz the byte rate is
        // 176400.
        int blockAlign = channels * BITS_PER_SAMPLE / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF fields are little-endian. 36 + dataSize is the file length minus the 8 bytes of
        // "RIFF" and the size field, and a fmt size of 16 with format 1 means plain PCM.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) BITS_PER_SAMPLE)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);

        // Both streams close even if the copy fails, and an existing wav file is overwritten.
        try (InputStream in = new FileInputStream(raw); OutputStream out = new FileOutputStream(wav)) {
            out.write(header.array());
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
