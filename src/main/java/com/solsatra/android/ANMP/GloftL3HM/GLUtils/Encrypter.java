package com.solsatra.android.ANMP.GloftL3HM.GLUtils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The form in which queries and credentials travel to the servers ("data=...&enc=1"): the UTF-8
 * bytes XORed with the shared key, then URL-safe Base64 without padding.
 */
public class Encrypter
{
    private static final byte[] KEY = "L3HM".getBytes(StandardCharsets.US_ASCII);

    public static String crypt(String text)
    {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        // The key repeats every KEY.length bytes. It goes over bytes, not chars, so a multi-byte
        // character uses several key bytes.
        for (int i = 0; i < data.length; i++)
            data[i] ^= KEY[i % KEY.length];
        // No padding and no line breaks, so the output can be put into a URL as it is.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
