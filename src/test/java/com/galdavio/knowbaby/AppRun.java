/*
 * Drives the launcher activity and each activity it starts in turn. It then dumps the last
 * screen's visible texts and a PNG of its window.
 */
package com.galdavio.knowbaby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app as Android does (AppContext, then the manifest's launcher activity),
 * follows the screens it opens, reports the one it reaches and draws it to target/screen.png.
 * Run with {@code mvn -B test -Dtest=AppRun}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (next != null) {
            // setup takes the activity through create, start and resume, as a launch does.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Each screen gets up to 3 seconds of wall-clock time to start another. If it starts
            // none, the walk ends on that screen.
            long end = System.currentTimeMillis() + 3000;
            next = null;
            while (next == null && System.currentTimeMillis() < end) {
                // Each pass advances the looper clock by 100 ms, so delayed posts such as a splash
                // delay fire. It also sleeps so that background threads can post their results.
                idleFor(100);
                Thread.sleep(20);
                next = Shadows.shadowOf(screen).getNextStartedActivity();
            }
        }
        StringBuilder texts = new StringBuilder();
        View root = screen.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts:" + texts);
        // NATIVE graphics mode makes this drawing produce real pixels. The bitmap takes the decor
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
