package com.meltero.myhips;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAndDecryptAlgorithm {

    private static String algorithm = "AES";
    private static char[] passphraseOrPin = {'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e'};

    public static SecretKey generateSalt() throws NoSuchAlgorithmException {
        SecureRandom random = new SecureRandom();
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        keyGen.init(256, random);
        SecretKey secretKey = keyGen.generateKey();
        return secretKey;
    }

    public static byte[] generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec spec = new PBEKeySpec(passphraseOrPin, generateSalt().toString().getBytes(), 1000, 256);
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return f.generateSecret(spec).getEncoded();
    }

    public static byte[] encodeFile(byte[] fileData) throws Exception {
        byte[] key = generateKey();
        SecretKeySpec secretKey = new SecretKeySpec(key, 0, key.length, algorithm);

        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        byte[] encrypted = cipher.doFinal(fileData);
        return encrypted;
    }

    public static byte[] decodeFile(byte[] fileData) throws Exception {
        byte[] key = generateKey();
        SecretKeySpec secretKey = new SecretKeySpec(key, 0, key.length, algorithm);

        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] decrypted = cipher.doFinal(fileData);
        return decrypted;
    }
}
