/*
 * A Robolectric run that drives the first two screens end to end and saves what each one shows.
 * The launcher activity is found from the package manifest rather than named, so changing the
 * launcher there changes what gets captured. leave does the capture for one activity, and
 * collectText walks its view tree.
 */
package anime.online.latest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import archive.ArchiveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start: the archive stand-in runs, Robolectric (the Android host here) opens the
 * launcher activity as the launcher does, and what the screen shows is left in target/ (its
 * views' text in start-screen.txt, the picture in start-screen.png). Its button is then pressed
 * and the video list it opens is left the same way (list-screen.txt, list-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        ArchiveServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName needs the fully qualified name the component carries; asSubclass throws if
        // the launcher entry is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its layout is
        // attached before the capture.
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        leave(start, "start-screen");

        start.findViewById(R.id.btn_start).performClick();
        // Takes the intent that the button's click recorded; Robolectric does not start a real
        // activity.
        Intent next = shadowOf(start).getNextStartedActivity();
        GeetaAudioListScreen list = Robolectric.buildActivity(GeetaAudioListScreen.class, next).setup().get();
        // Polls up to 500 times at 20 ms, about ten seconds, idling the main looper so the search
        // callbacks can fill mixList. If the list stays empty, it is captured anyway and the run
        // does not fail.
        for (int wait = 0; wait < 500 && list.mixList.isEmpty(); wait++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        leave(list, "list-screen");
    }

    private static void leave(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Measured and laid out at exactly 1080 by 1920, so every capture has a fixed size
        // whatever the emulated display.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect. The target directory must
            // already exist, or FileOutputStream throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectText(screen, texts);
        Files.write(Paths.get("target/" + name + ".txt"), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("== " + activity.getClass().getSimpleName() + " (target/" + name + ".png)\n" + texts);
    }

    private static void collectText(View view, StringBuilder texts) {
        // Both INVISIBLE and GONE views are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text is collected depth first in child order, one line per non-empty TextView. Buttons
        // and edit fields are TextViews, so they count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
