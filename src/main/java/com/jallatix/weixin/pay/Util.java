/*
 * Encodes a Bitmap as PNG bytes, optionally recycling it afterwards.
 */
package com.jallatix.weixin.pay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Picture bytes for share messages.
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored; encoding finishes before recycle
        // frees the pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
