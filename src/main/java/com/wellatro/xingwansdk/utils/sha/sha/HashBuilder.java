package com.wellatro.xingwansdk.utils.sha.sha;

import com.evretro.fusion_sdk_base.utils.sha.sha.KeccakPermutation;

/**
 * Sponge construction over the Keccak-f[1600] permutation of the fusion base.
 */
public class HashBuilder {

    public byte[] digest(byte[] input, HashAlgorithm algorithm) {
        int rate = algorithm.rate;
        // Padding: the SHA-3 domain bits 0x06 after the message and 0x80 on the last byte of the
        // block; both land on the same byte when only one byte of padding is left.
        int blocks = input.length / rate + 1;
        // With a rate of 136, a 135-byte message gives one block, and its last byte gets 0x06 ^
        // 0x80 = 0x86. A 136-byte message gets a whole extra block of padding.
        int[] padded = new int[blocks * rate];
        for (int i = 0; i < input.length; i++) {
            padded[i] = input[i] & 0xff;
        }
        padded[input.length] ^= 0x06;
        padded[padded.length - 1] ^= 0x80;

        // One int per state byte, 200 bytes in total.
        int[] state = new int[200];
        for (int block = 0; block < blocks; block++) {
            for (int i = 0; i < rate; i++) {
                state[i] ^= padded[block * rate + i];
            }
            KeccakPermutation.permute(state);
        }
        // The digest is shorter than the rate, so one squeeze is enough.
        byte[] out = new byte[algorithm.digestLength];
        for (int i = 0; i < out.length; i++) {
            // The cast keeps the low 8 bits of each int.
            out[i] = (byte) state[i];
        }
        return out;
    }
}
