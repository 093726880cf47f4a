package com.wellatro.xingwansdk.utils.sha.sha;

/**
 * FIPS 202 hash variants: rate is the number of bytes absorbed per block (200 bytes of state minus
 * twice the digest length), digestLength the output size in bytes.
 */
public enum HashAlgorithm {
    /**
     * 136 is 200 minus twice the 32-byte digest.
     */
    SHA3_256(136, 32);

    public final int rate;
    public final int digestLength;

    HashAlgorithm(int rate, int digestLength) {
        this.rate = rate;
        this.digestLength = digestLength;
    }
}
