/*
 * Encrypts and decrypts text with a per-tag AES key. encrypt puts a fresh IV in front of the
 * cipher text and Base64-encodes both; decrypt splits them again. Both sides therefore need only
 * the tag.
 */
package com.jalsalio.icheck_shere.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encryption shared with the school's server: AES (CBC, PKCS5 padding) with a key
 * taken from the SHA-256 of the tag, a random IV in front of the cipher text, all in Base64.
 * Each tag ("com", "key", "log", ...) gives its own key.
 */
public class CryptoUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static Cipher cipher(int mode, String tag, byte[] iv) throws Exception {
        // The key is the first 16 bytes of the tag's SHA-256, which makes it AES-128, and the same
        // tag always yields the same key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(tag.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** Null encrypts as "". */
    public static String encrypt(String plain, String tag) {
        if (plain == null)
            return "";
        try {
            // A fresh random IV on each call makes two encryptions of the same text differ.
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, tag, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The output holds the IV followed by the cipher text. For example, "abc" pads to one
            // 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Throws when the text was not made by encrypt with the same tag. */
    public static String decrypt(String cipherText, String tag) throws Exception {
        // Null encrypts as "" and "" decrypts as "", so a null round-trips as "".
        if (cipherText == null || cipherText.isEmpty())
            return "";
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        // 32 bytes is the IV plus at least one padded block; anything shorter cannot have come
        // from encrypt.
        if (in.length < 32)
            throw new IllegalArgumentException("cipher text too short");
        byte[] iv = new byte[16];
        System.arraycopy(in, 0, iv, 0, 16);
        // A wrong tag usually fails the padding check in doFinal and throws.
        return new String(cipher(Cipher.DECRYPT_MODE, tag, iv).doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
