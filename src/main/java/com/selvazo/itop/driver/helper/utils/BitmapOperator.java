/*
 * Converts between Bitmaps and Base64 text: encoding compresses to JPEG at quality 90, and
 * decoding turns the text back into a Bitmap.
 */
package com.selvazo.itop.driver.helper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Photos travel to the API as Base64 JPEG strings in form fields.
 */
public class BitmapOperator {

    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps line breaks out of the string, so it fits in a single form field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
