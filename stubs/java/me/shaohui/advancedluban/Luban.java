// Stand-in for advancedluban's Luban (the library is not served here): the custom gear, which
// scales the picture down into the width and height limits and lowers the JPEG quality (then the
// size) until the file is under the size limit, into a new file in the cache dir. It runs on the
// calling thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    public static final int CUSTOM_GEAR = 4;

    private final Context context;
    private final File file;
    private int maxSizeKb, maxWidth, maxHeight;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban setMaxSize(int kb) {
        maxSizeKb = kb;
        return this;
    }

    public Luban setMaxWidth(int px) {
        maxWidth = px;
        return this;
    }

    public Luban setMaxHeight(int px) {
        maxHeight = px;
        return this;
    }

    /** Only the custom gear (the limits above) is used by the app. */
    public Luban putGear(int gear) {
        return this;
    }

    public void launch(OnCompressListener listener) {
        listener.onStart();
        File out;
        try {
            out = compress();
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onSuccess(out);
    }

    private File compress() throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int w = opts.outWidth, h = opts.outHeight;
        if (w <= 0 || h <= 0) throw new IOException("Not a picture: " + file);
        float scale = Math.min(1f, Math.min(maxWidth > 0 ? (float) maxWidth / w : 1f, maxHeight > 0 ? (float) maxHeight / h : 1f));
        int tw = Math.max(1, Math.round(w * scale)), th = Math.max(1, Math.round(h * scale));
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (w / (opts.inSampleSize * 2) >= tw && h / (opts.inSampleSize * 2) >= th) opts.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) throw new IOException("Cannot decode " + file);
        bitmap = Bitmap.createScaledBitmap(bitmap, tw, th, true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int quality = 90; ; ) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (maxSizeKb <= 0 || bytes.size() <= maxSizeKb * 1024 || (bitmap.getWidth() == 1 && bitmap.getHeight() == 1)) break;
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 3 / 4), Math.max(1, bitmap.getHeight() * 3 / 4), true);
                quality = 90;
            }
        }
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out;
    }
}
