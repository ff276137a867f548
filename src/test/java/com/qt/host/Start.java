/*
 * Boots the app the way its manifest does and records the result. It starts the server, installs
 * and seeds the phone store, mounts external storage, then builds the package's launcher activity,
 * draws its decor view into a PNG under target and prints each entry of the main grid. The order
 * matters: the store and server must be ready before the launcher's setup runs.
 */
package com.qt.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * Host part: the app's start. Starts the server stand-in, registers and seeds the phone's stores,
 * starts the manifest's launcher activity inside the manifest's application, draws its window into
 * target/main-screen.png and prints the menu's titles.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The launcher may call the server while it starts, so the server comes up first.
        server.Server.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        device.PhoneStore.install();
        device.PhoneStore.seed(app.getContentResolver());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The launch intent comes from the package manager, so the launcher is whatever activity
        // the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume; idling the main looper afterwards runs posted work
        // so the window is laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, as it does in a Maven build, or the stream
        // cannot open.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("application " + app.getClass().getName() + ", activity " + launcher.getName()
                + ", picture target/main-screen.png");
        GridView menu = (GridView) activity.findViewById(R.id.main_grid);
        for (int i = 0; i < menu.getCount(); i++) {
            // Each row is built fresh with a null convertView, and only its fun_name text is read;
            // numbering starts at 1.
            TextView title = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.fun_name);
            System.out.println((i + 1) + ". " + title.getText());
        }
    }
}
