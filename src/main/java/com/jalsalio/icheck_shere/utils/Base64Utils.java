/*
 * Null in either direction gives "". An unknown charset name, or malformed Base64 passed to
 * decode, throws from the platform calls. NO_WRAP keeps the output on one line; for example,
 * encode("abc", "UTF-8") gives "YWJj".
 */
package com.jalsalio.icheck_shere.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Wraps free text (leave reasons, signatures, feedback) as Base64 of its bytes in the given
 * charset, and unwraps it for display.
 */
public class Base64Utils {

    public static String encode(String text, String charset) {
        if (text == null)
            return "";
        return Base64.encodeToString(text.getBytes(Charset.forName(charset)), Base64.NO_WRAP);
    }

    public static String decode(String text, String charset) {
        if (text == null)
            return "";
        return new String(Base64.decode(text, Base64.NO_WRAP), Charset.forName(charset));
    }
}
