package anime.online.latest;

import static org.junit.Assert.fail;

import android.os.Looper;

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
        Config.selectedIndex = -1;
        Config.serverList = null;
        Config.fileList = null;
        Config.currentTitle = null;
        Config.currentFile = null;
        Config.currentServer = null;
        Config.lastUrl = null;
        Config.offlineMode = false;
        Config.notificationShown = false;
        GeetaAudioListScreen.clickCount = 1;
        SubAudioActivity.adClickCount = 1;
        DownloadActivity.adClickCount = 1;
    }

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
        fail("timed out waiting");
    }
}
