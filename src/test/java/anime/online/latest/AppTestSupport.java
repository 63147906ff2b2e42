/*
 * A base class whose @Before resets the static state each test depends on. It also gives helpers
 * that reach list rows and wait on asynchronous work. Tests extend it and call row and text after
 * waitFor has seen the data arrive.
 */
package anime.online.latest;

import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import anime.online.latest.helper.Config;

import archive.ArchiveServer;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the archive stand-in runs, the app's process-wide state starts fresh, and
 * the main looper is run until the background work a job started has come back.
 */
public abstract class AppTestSupport {

    @Before
    public void startArchiveAndResetState() throws Exception {
        ArchiveServer.start();
        // -1 marks that no entry is selected; the change test expects this value back after its
        // button runs.
        Config.selectedIndex = -1;
        Config.serverList = null;
        Config.fileList = null;
        Config.currentTitle = null;
        Config.currentFile = null;
        Config.currentServer = null;
        Config.lastUrl = null;
        Config.isPlaying = false;
        Config.notificationShown = false;
        // Set by the list screen before any request, as the app always opens it first.
        Config.scheme = "https://archive.org/";
        // Counters start at 1 in every test, so the tapping test's three taps bring clickCount
        // back to 1 however earlier tests left it.
        GeetaAudioListScreen.clickCount = 1;
        SubAudioActivity.adClickCount = 1;
        DownloadActivity.adClickCount = 1;
        PlayerActivity.repeat = false;
        PlayerActivity.shuffle = false;
    }

    /** The row view at position, after laying the list out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without a layout pass the RecyclerView has bound no holders, and the lookup below would
        // return null.
        list.layout(0, 0, 1080, 1920);
        // Throws NullPointerException if position is off screen or beyond the adapter's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Checks the condition after each idle of the main looper, every 20 ms for up to 20 s, so
     * callbacks posted by background threads get to run. A condition that is already true returns
     * after one idle.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when the deadline passes with the condition still false.
        fail("timed out waiting");
    }
}
