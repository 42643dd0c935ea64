/*
 * Checks that decodeFile undoes encodeFile on 64 identical bytes, and that equal 16-byte input
 * blocks do not come out as equal blocks.
 */
package com.meltero.myhips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class EncryptAndDecryptAlgorithmTest {

    @Test
    public void anEncodedFileDecodesAndHidesItsRepeatedBlocks() throws Exception {
        byte[] file = new byte[64];
        Arrays.fill(file, (byte) 'a');
        byte[] encoded = EncryptAndDecryptAlgorithm.encodeFile(file);
        assertArrayEquals(file, EncryptAndDecryptAlgorithm.decodeFile(encoded));
        // Two equal blocks of the file must not be stored as two equal blocks.
        int end = encoded.length - 16;
        // For an encoded length L, this compares bytes L-48 to L-32 with bytes L-32 to L-16,
        // leaving the last 16 bytes out.
        assertFalse(Arrays.equals(Arrays.copyOfRange(encoded, end - 32, end - 16), Arrays.copyOfRange(encoded, end - 16, end)));
    }
}
