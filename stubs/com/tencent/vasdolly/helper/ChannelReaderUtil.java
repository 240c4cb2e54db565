// Stand-in for VasDolly's helper (com.tencent.vasdolly:helper, not served on Maven Central): only the members this
// project calls.
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that VasDolly wrote into the installed APK: from the ID-value pair 0x881155ff of the APK
 * Signing Block (V2 scheme), else from the end of the ZIP comment (V1 scheme: channel, its 2-byte length, then
 * "ltlovezh"). An APK without a channel gives null.
 */
public class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /**
     * Reads the APK again on every call, unlike VasDolly's own helper, which keeps the first
     * result in a static field and returns it on later calls.
     */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) return null;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) return null;
            ByteBuffer record = read(file, eocd, EOCD_SIZE);
            long centralDirectory = record.getInt(16) & 0xFFFFFFFFL;
            int commentLength = record.getShort(20) & 0xFFFF;
            String channel = fromSigningBlock(file, centralDirectory);
            return channel != null ? channel : fromComment(read(file, eocd + EOCD_SIZE, commentLength));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The end-of-central-directory record: the last signature whose comment length reaches the file's end. */
    private static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) return -1;
        int tailSize = (int) Math.min(length, EOCD_SIZE + 0xFFFF);
        ByteBuffer tail = read(file, length - tailSize, tailSize);
        for (int i = tailSize - EOCD_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xFFFF) == tailSize - EOCD_SIZE - i) {
                return length - tailSize + i;
            }
        }
        return -1;
    }

    private static String fromSigningBlock(RandomAccessFile file, long centralDirectory) throws IOException {
        if (centralDirectory < 24) return null;
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) return null;
        long blockSize = footer.getLong(0);
        long pairsStart = centralDirectory - blockSize;
        long pairsEnd = centralDirectory - 24;
        if (blockSize < 24 || pairsStart < 0) return null;
        ByteBuffer pairs = read(file, pairsStart, (int) (pairsEnd - pairsStart));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) return null;
            int id = pairs.getInt();
            int valueLength = (int) pairLength - 4;
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static String fromComment(ByteBuffer comment) {
        int magicStart = comment.limit() - V1_MAGIC.length;
        if (magicStart < 2) return null;
        for (int i = 0; i < V1_MAGIC.length; i++) {
            if (comment.get(magicStart + i) != V1_MAGIC[i]) return null;
        }
        int length = comment.getShort(magicStart - 2) & 0xFFFF;
        int start = magicStart - 2 - length;
        if (length == 0 || start < 0) return null;
        byte[] channel = new byte[length];
        comment.position(start);
        comment.get(channel);
        return new String(channel, StandardCharsets.UTF_8);
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
