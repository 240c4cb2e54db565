package com.garritor;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

public class MediaCodecUtils {

    /**
     * Ordered by preference: planar YUV420, then semi-planar, then vendor formats.
     */
    static final int[] preferredColorFormats = {
            // The goal is to have a YUV format
            19, //MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
            21, //MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
            0x7FA30C00,
            0x7FA30C01,
            0x7FA30C02,
            0x7FA30C03,
            0x7FA30C04
    };

    /**
     * Finds the first matching color format.
     *
     * @param colorFormats Sequence of color formats in order of preference.
     * @param capabilities MediaCodec capabilities of the format to test for color formats.
     * @return The first {@code colorFormats} element present in {@code capabilities},
     * or {@code null} if there is no matching color format.
     */
    public static Integer findMatchingColorFormat(
            int[] colorFormats, MediaCodecInfo.CodecCapabilities capabilities) {

        // Preference order comes from the outer loop, so the first wanted format present wins
        // regardless of codec order.
        for (int supportedColorFormat : colorFormats) {
            for (int codecColorFormat : capabilities.colorFormats) {
                if (codecColorFormat == supportedColorFormat) {
                    return codecColorFormat;
                }
            }
        }
        return null;
    }

    private static boolean hasColorFormat(
            MediaCodecInfo codecInfo, String mimeType) {
        if (!supportsMimeType(codecInfo, mimeType)) {
            return false;
        }

        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        return findMatchingColorFormat(preferredColorFormats, capabilities) != null;
    }

    static boolean supportsMimeType(MediaCodecInfo codecInfo, String mimeType) {
        String[] supportedTypes = codecInfo.getSupportedTypes();
        for (String supportedType : supportedTypes) {
            if (mimeType.equals(supportedType)) {
                return true;
            }
        }
        return false;
    }

    public static MediaCodecInfo findDecoder(String mimeType) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = null;
            try {
                // An index that cannot be read is logged and skipped rather than ending the
                // search.
                codecInfo = MediaCodecList.getCodecInfoAt(i);
            }
            catch (IllegalArgumentException e) {
                Log.e("MediaCodecUtils", "Cannot retrieve decoder codec info", e);
            }

            // Returns the first decoder (not encoder) that handles the MIME type and offers a
            // preferred color format; null if none.
            if (codecInfo != null && !codecInfo.isEncoder() && hasColorFormat(codecInfo, mimeType)) {
                return codecInfo;
            }
        }

        return null;
    }
}
