/*
 * Encrypts and decrypts whole files in memory with AES-GCM. The key is derived by PBKDF2 from the
 * fixed passphraseOrPin and a fresh random salt for each file. encodeFile makes the salt, derives
 * the key, picks a random IV and puts salt and IV in front of the cipher text. decodeFile reads
 * them back from the same offsets and derives the same key again. Both methods must agree on
 * SALT_LENGTH, IV_LENGTH, the iteration count and the 128-bit tag length.
 */
package com.meltero.myhips;

import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAndDecryptAlgorithm {

    private static String algorithm = "AES";
    private static String transformation = "AES/GCM/NoPadding";
    // An encoded file starts with the salt of its key and the IV, then holds the cipher text.
    private static final int SALT_LENGTH = 32, IV_LENGTH = 12;
    private static char[] passphraseOrPin = {'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e'};

    /**
     * Serves as the salt source: a 256-bit AES key encodes to 32 random bytes, which matches
     * SALT_LENGTH, so encodeFile can write it whole.
     */
    public static SecretKey generateSalt() throws NoSuchAlgorithmException {
        SecureRandom random = new SecureRandom();
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        keyGen.init(256, random);
        SecretKey secretKey = keyGen.generateKey();
        return secretKey;
    }

    /**
     * Runs PBKDF2 with HMAC-SHA1 for 1000 iterations over passphraseOrPin and the salt and asks
     * for 256 bits, giving a 32-byte AES-256 key. The same salt always gives the same key, and
     * that is what lets decodeFile rebuild it.
     */
    public static byte[] generateKey(byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec spec = new PBEKeySpec(passphraseOrPin, salt, 1000, 256);
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return f.generateSecret(spec).getEncoded();
    }

    public static byte[] encodeFile(byte[] fileData) throws Exception {
        byte[] salt = generateSalt().getEncoded();
        byte[] key = generateKey(salt);
        SecretKeySpec secretKey = new SecretKeySpec(key, 0, key.length, algorithm);
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));

        byte[] encrypted = cipher.doFinal(fileData);
        // Example: a 100-byte input gives 100 cipher bytes plus a 16-byte GCM tag, so the result
        // is 32 + 12 + 116 = 160 bytes.
        return ByteBuffer.allocate(SALT_LENGTH + IV_LENGTH + encrypted.length).put(salt).put(iv).put(encrypted).array();
    }

    public static byte[] decodeFile(byte[] fileData) throws Exception {
        byte[] key = generateKey(Arrays.copyOf(fileData, SALT_LENGTH));
        SecretKeySpec secretKey = new SecretKeySpec(key, 0, key.length, algorithm);

        Cipher cipher = Cipher.getInstance(transformation);
        // The IV is read in place from bytes 32 to 43 of the input, right after the salt.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, fileData, SALT_LENGTH, IV_LENGTH));

        // Everything from offset 44 on is cipher text plus tag. doFinal checks the tag and throws
        // if the cipher text, the salt or the IV has changed.
        byte[] decrypted = cipher.doFinal(fileData, SALT_LENGTH + IV_LENGTH, fileData.length - SALT_LENGTH - IV_LENGTH);
        return decrypted;
    }
}
