package com.wellatro.xingwansdk.utils;

import static org.junit.Assert.assertEquals;

import com.evretro.fusion_sdk_base.utils.SignUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Both SDKs sign each request body with SHA3-256 built on the tree's Keccak permutation; the
 * digest must equal the standard one, across the 136-byte block boundary and for multibyte text.
 */
@RunWith(RobolectricTestRunner.class)
public class Sha3UtilsTest {

    @Test
    public void requestSignatureDigestIsStandardSha3() throws Exception {
        StringBuilder text = new StringBuilder();
        // Lengths 0 to 300 are checked. Each char is one ASCII byte, so this covers empty input,
        // exactly one 136-byte block, and spill into a third block from 272.
        for (int length = 0; length <= 300; length++) {
            String input = text.toString();
            assertEquals("length " + length, jdkSha3(input), Sha3Utils.sha3Hash(input));
            assertEquals("length " + length, jdkSha3(input), SignUtils.sign(input));
            text.append((char) ('a' + length % 26));
        }
        // Each Chinese character is three UTF-8 bytes, so here the byte count differs from the
        // char count.
        String body = "{\"username\":\"玩家\",\"timestamp\":1700000000}secret";
        assertEquals(jdkSha3(body), Sha3Utils.sha3Hash(body));
        assertEquals(jdkSha3(body), SignUtils.sign(body));
    }

    private static String jdkSha3(String input) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA3-256").digest(input.getBytes(StandardCharsets.UTF_8));
        // %064x keeps leading zeros, so a digest starting with a zero byte still gives 64 hex
        // chars.
        return String.format("%064x", new BigInteger(1, digest));
    }
}
