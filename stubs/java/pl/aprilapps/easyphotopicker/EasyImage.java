// Stand-in for EasyImage (the library is not served here): the camera and gallery intents, the
// picture's file in the app's cache dir (handed to the camera through the FileProvider that the
// manifest declares, as the library's own manifest would), and the answer read back in
// handleActivityResult.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class EasyImage {

    public enum ImageSource { GALLERY, CAMERA }

    // Below 2^16, as support fragments require of request codes.
    private static final int REQ_CAMERA = 0x3e01, REQ_CHOOSER = 0x3e02;

    public static void openCamera(Activity activity, int type) {
        activity.startActivityForResult(cameraIntent(activity, type), REQ_CAMERA);
    }

    public static void openCamera(Fragment fragment, int type) {
        fragment.startActivityForResult(cameraIntent(fragment.getActivity(), type), REQ_CAMERA);
    }

    /** A chooser of the gallery with the camera among its choices. */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, chooserTitle)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(activity, type)});
        activity.startActivityForResult(chooser, REQ_CHOOSER);
    }

    /** Remembers the file and the type across the round trip (the activity may be re-created). */
    private static Intent cameraIntent(Context context, int type) {
        File photo = newFile(context);
        prefs(context).edit().putString("file", photo.getPath()).putInt("type", type).apply();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", photo);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_CAMERA && requestCode != REQ_CHOOSER) return;
        SharedPreferences prefs = prefs(activity);
        File photo = new File(prefs.getString("file", ""));
        int type = prefs.getInt("type", 0);
        Uri picked = data == null ? null : data.getData();
        ImageSource source = picked != null ? ImageSource.GALLERY : ImageSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            photo.delete();
            return;
        }
        try {
            if (picked != null) {
                photo.delete();
                photo = newFile(activity);
                try (InputStream in = activity.getContentResolver().openInputStream(picked); OutputStream out = new FileOutputStream(photo)) {
                    if (in == null) throw new IOException("Cannot read " + picked);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } else if (photo.length() == 0) {
                throw new IOException("The camera wrote no picture to " + photo);
            }
        } catch (IOException e) {
            callback.onImagePickerError(e, source, type);
            return;
        }
        callback.onImagesPicked(Collections.singletonList(photo), source, type);
    }

    private static File newFile(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easyimage", Context.MODE_PRIVATE);
    }
}
