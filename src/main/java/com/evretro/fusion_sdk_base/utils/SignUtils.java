package com.evretro.fusion_sdk_base.utils;

import com.evretro.fusion_sdk_base.utils.sha.sha.KeccakPermutation;

import java.nio.charset.StandardCharsets;

/**
 * Request signing: SHA3-256 over the UTF-8 bytes of the text, as lowercase hex (64 chars).
 */
public abstract class SignUtils {
    /**
     * SHA3-256 absorbs 136 bytes per block (1600-bit state minus twice the 256-bit output).
     */
    private static final int RATE = 136;

    public static String sign(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Padding: the SHA-3 domain bits 0x06 after the message and 0x80 on the last byte of the
        // block; both land on the same byte when only one byte of padding is left.
        int blocks = bytes.length / RATE + 1;
        // E.g. 135 bytes give 1 block, with 0x06 and 0x80 both on byte 135 (0x86); 136 bytes need
        // a second block.
        int[] padded = new int[blocks * RATE];
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff keeps each value in 0..255, which the hex output below depends on.
            padded[i] = bytes[i] & 0xff;
        }
        padded[bytes.length] ^= 0x06;
        padded[padded.length - 1] ^= 0x80;

        // 200 entries, one per byte of the 1600-bit state.
        int[] state = new int[200];
        for (int block = 0; block < blocks; block++) {
            for (int i = 0; i < RATE; i++) {
                state[i] ^= padded[block * RATE + i];
            }
            KeccakPermutation.permute(state);
        }
        // The 32-byte digest fits in the first block of output, so one squeeze is enough.
        StringBuilder sb = new StringBuilder(64);
        for (int i = 0; i < 32; i++) {
            // Each digest entry must be in 0..255 for these two hex digits to be right.
            sb.append(Character.forDigit(state[i] >> 4, 16));
            sb.append(Character.forDigit(state[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
