// Stand-in for animatedimagesviewer's ImageViewer (the library is not served here): a
// full-screen dialog that shows the image at the start position through Picasso, as the app's
// other photos are shown.
package com.helloanatoly.animatedimagesviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows a single image, the one at the start position, loaded through Picasso from the element's
 * string form into a full-screen dialog; the other array elements are never displayed.
 */
public class ImageViewer {

    public static class Builder<T> {
        private final Context context;
        private final T[] images;
        private int startPosition, backgroundColor = Color.BLACK;
        private boolean hideStatusBar, exitAnimation;

        public Builder(Context context, T[] images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> setBackgroundColorRes(int colorRes) {
            backgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder<T> hideStatusBar(boolean hide) {
            hideStatusBar = hide;
            return this;
        }

        public Builder<T> exitAnimation(boolean animate) {
            exitAnimation = animate;
            return this;
        }

        public void show() {
            Dialog dialog = new Dialog(context, hideStatusBar
                    ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
            ImageView view = new ImageView(context);
            view.setBackgroundColor(backgroundColor);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.get().load(String.valueOf(images[startPosition])).into(view);
            dialog.setContentView(view);
            if (exitAnimation) dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            dialog.show();
        }
    }
}
