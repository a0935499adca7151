/*
 * Order matters here: the server starts and its URLs go into the properties before the launcher
 * activity is built, so the app can read them during setup. The main looper is then idled so
 * loaded data is on screen before the view tree is printed and drawn.
 */
package com.minobex.geekomics;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.minobex.geekomics.stubserver.MangaApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not one of the tests: starts the stand-in server, points the app at
 * it through the api_url and img_url properties, launches the manifest's launcher activity under
 * Robolectric, prints the texts on screen and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // start(0) leaves the port to the server; the URLs are read back from the started server
        // rather than built from a fixed port.
        MangaApiServer server = new MangaApiServer(new File("stubs/server")).start(0);
        System.setProperty("api_url", server.apiUrl());
        System.setProperty("img_url", server.imgUrl());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher class is resolved from the manifest rather than named, and asSubclass
        // throws ClassCastException if that class is not an Activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " (server " + server.apiUrl() + ")");
        print(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed; getLatestDialog can return a dismissed one or
        // null.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        // Bitmap.createBitmap throws on a zero width or height, so each side is at least 1 pixel
        // when the window has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class runs in native graphics mode.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist, since
        // FileOutputStream does not create directories.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks depth-first and skips any view that is not VISIBLE together with its whole subtree;
     * buttons are TextViews, so their labels print too, while empty texts print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
