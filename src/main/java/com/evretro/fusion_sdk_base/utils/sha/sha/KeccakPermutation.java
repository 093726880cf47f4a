/*
 * Applies the 24-round Keccak-f[1600] permutation in place to a 200-entry array of byte values.
 * permute unpacks the bytes little-endian into a 5 by 5 grid of 64-bit lanes held as non-negative
 * BigIntegers, runs theta, rho and pi, chi and iota on the grid each round, then writes the lanes
 * back over the same array.
 */
package com.evretro.fusion_sdk_base.utils.sha.sha;

import java.math.BigInteger;
import java.util.Arrays;

public final class KeccakPermutation {

    /**
     * Xor with all 64 bits set acts as a 64-bit NOT, since BigInteger.not would turn a lane
     * negative.
     */
    public static final BigInteger MASK64 = new BigInteger("18446744073709551615");

    public static void permute(int[] state) {
        BigInteger[][] stateT = new BigInteger[5][5];
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                int[] bytesFor64Bits = new int[8];
                // Lane (x, y) starts at byte 8*(5y+x), so each row y is 40 contiguous bytes.
                System.arraycopy(state, 8 * (5 * y + x), bytesFor64Bits, 0, 8);

                stateT[x][y] = lanefromState(bytesFor64Bits);
            }
        }

        // The iota register carries over between all 24 rounds, so it is set to 1 once, outside
        // the loop.
        int[] r = new int[]{1};
        for (int round = 0; round < 24; round++) {
            //# θ
            BigInteger[] c = new BigInteger[5];
            BigInteger[] d = new BigInteger[5];
            for (int x = 0; x < 5; x++) {
                c[x] = stateT[x][0].xor(stateT[x][1]).xor(stateT[x][2]).xor(stateT[x][3]).xor(stateT[x][4]);
            }

            for (int x = 0; x < 5; x++) {
                // Adding the top bit to the value shifted left by one, then reducing modulo 2^64,
                // rotates the neighbour column's parity left by one bit.
                d[x] = c[(x + 4) % 5].xor(c[(x + 1) % 5].shiftRight(63).add(c[(x + 1) % 5].shiftLeft(1)).mod(new BigInteger("18446744073709551616")));
            }

            for (int x = 0; x < 5; x++) {
                for (int y = 0; y < 5; y++) {
                    stateT[x][y] = stateT[x][y].xor(d[x]);
                }
            }

            //# ρ and π
            BigInteger current = stateT[1][0];
            int x = 0, y = 1;
            for (int t = 0; t < 24; t++) {
                // Lanes move in a chain: t=0 puts lane (1,0) rotated by 1 into (0,2), then t=1
                // puts the old (0,2) rotated by 3 into (2,1).
                int nextY = (x * 3 + y * 2) % 5;
                BigInteger next = stateT[x][nextY];
                int shift = (t + 2) * (t + 1) / 2 % 64;
                stateT[x][nextY] = current.shiftRight(64 - shift).add(current.shiftLeft(shift)).mod(new BigInteger("18446744073709551616"));
                y = x;
                x = nextY;
                current = next;
            }

            //# χ
            for (y = 0; y < 5; y++) {
                // The row is copied first because each new lane reads two neighbours from the
                // unchanged row.
                BigInteger[] clone = new BigInteger[5];
                for (x = 0; x < 5; x++) {
                    clone[x] = stateT[x][y];
                }
                for (x = 0; x < 5; x++) {
                    stateT[x][y] = clone[x].xor(clone[(x + 1) % 5].xor(MASK64).and(clone[(x + 2) % 5]));
                }
            }

            //# ι
            for (int i = 0; i < 7; i++) {
                // Each of the 7 steps advances the register; when bit 1 of the new value is set,
                // bit 2^i - 1 of lane (0,0) flips, so only bits 0, 1, 3, 7, 15, 31 and 63 can
                // change.
                int R = r[0];
                r[0] = R << 1 ^ (R >> 7) * 0x71;
                r[0] %= 256;
                int r_015 = r[0] & 2;
                int r_02 = (1 << i) - 1;
                if (r_015 != 0) {
                    stateT[0][0] = stateT[0][0].xor((new BigInteger("1")).shiftLeft(r_02));
                }
            }
        }

        Arrays.fill(state, 0);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                int[] lanebyteLSB = laneToBytesLSB(stateT[x][y]);
                System.arraycopy(lanebyteLSB, 0, state, 8 * (5 * y + x), 8);
            }
        }
    }

    private static BigInteger lanefromState(int[] state) {
        BigInteger number = new BigInteger("0");
        for (int d = 0; d < 8; d++) {
            // Entries are expected to be 0 to 255; each is added at bit offset 8*d without
            // masking.
            String inV = Integer.toString(state[d]);
            number = number.add(new BigInteger(inV).shiftLeft(d * 8));
        }
        return number;
    }

    private static int[] laneToBytesLSB(BigInteger v) {
        int[] vB = new int[8];
        BigInteger vZ = v;
        final BigInteger uno256 = new BigInteger("256");
        for (int i = 0; i < 8; i++) {
            // Byte i is (v >> 8i) mod 256, so byte 0 is the least significant.
            int tt = vZ.shiftRight(8 * i).mod(uno256).intValue();
            vB[i] = tt;
        }
        return vB;
    }
}
