/*
 * Starts SplashActivity under Robolectric, then drives the main looper forward by the splash
 * timeout, so work the splash schedules in that time has run. It then builds whichever activity
 * the splash started, from its recorded intent. The test prints the visible texts of that screen's
 * view tree depth-first. Next it measures and lays out the decor view at a fixed phone size and
 * draws it into a bitmap, which is written as a PNG.
 */
package com.selvazo.itop.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README's start command runs it (not part of the test suite): the
 * launcher activity under Robolectric against the stand-in server, followed to the first screen,
 * whose texts are printed and whose picture is saved to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor advances the looper clock by SPLASH_TIME_OUT and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Cons.SPLASH_TIME_OUT));
        // If the splash started nothing, next is null and the following line fails with a
        // NullPointerException.
        Intent next = shadowOf(app).getNextStartedActivity();
        // The class is resolved from the intent's component name, and the same intent is passed so
        // the screen sees the splash's extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        await(() -> true);

        System.out.println("First screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);

        // EXACTLY specs force the decor view to a 1080x1920 frame whatever its content asks for;
        // without measure and layout it has zero size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing uses the native graphics selected by the GraphicsMode annotation, so the bitmap
        // holds real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        // Invisible or gone views end the walk for their whole subtree, so a visible child under a
        // hidden parent is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets: an empty field with hint "Email"
            // prints "[Email]", and a view with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        // Children are visited in index order, so texts appear in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
