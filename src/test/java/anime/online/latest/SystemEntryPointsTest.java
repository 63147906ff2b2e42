/*
 * Robolectric tests of how Android reaches the app outside its screens: the playing notification
 * and its three actions, media button broadcasts, and MusicService opened as an activity. The
 * @Before starts playback at position 0 with PlayerActivityTest.fromSubList and idles the looper.
 * Each test therefore begins with notification 0 posted and MusicService.player, mediaSession and
 * Config set.
 */
package anime.online.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;
import android.widget.TextView;

import anime.online.latest.helper.Config;
import anime.online.latest.helper.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemEntryPointsTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void play() {
        Robolectric.buildActivity(PlayerActivity.class, PlayerActivityTest.fromSubList(0)).setup();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A media button as Android delivers it: the broadcast reaches MediaReceiver, which hands it to
     * the session's controller; the system then passes it on to the session. Robolectric has no
     * media session service for that last hop, so the test makes it through the session's binder
     * stub, as the service would.
     */
    private void mediaButton(int keyCode) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent);
        // ACTION_MEDIA_BUTTON must resolve first to MediaReceiver, or the broadcast below would
        // exercise nothing of the app.
        assertTrue(receivers.get(0) instanceof MusicService.MediaReceiver);
        context.sendBroadcast(intent);
        Field stubField = MediaSession.class.getDeclaredField("mCbStub");
        stubField.setAccessible(true);
        // Read from the framework session that MusicService.mediaSession wraps.
        Object stub = stubField.get(MusicService.mediaSession.getMediaSession());
        stub.getClass().getMethod("onMediaButtonFromController", String.class, int.class, int.class, Intent.class)
                .invoke(stub, context.getPackageName(), 1, 1000, intent);
        // Lets the session's callbacks run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Initialised after context, which is declared earlier, so the field order matters.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The intent that sending the playing notification's pending intent starts. */
    private Intent opened(PendingIntent pending) throws Exception {
        pending.send();
        // Robolectric records the start, so the started intent is read from the application's
        // shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void playingPostsTheNotificationWhoseTapOpensNotificationViewAndCancelsIt() throws Exception {
        // Actions 0, 1 and 2 are play, pause and the one that opens MusicService, as the other
        // tests use them.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals(3, posted.actions.length);
        // Pauses first, so the later check shows that opening NotificationView sets playing again;
        // the same opening also cancels the notification.
        new MusicService().pausePlayer();

        NotificationView view = Robolectric.buildActivity(NotificationView.class, opened(posted.contentIntent)).setup().get();

        assertEquals(context.getString(R.string.app_name), ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("opening.mp4", ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertTrue(Config.isPlaying);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void musicServiceResetsAtOnceWithExtrasAndAfterAskingWithout() throws Exception {
        Intent cancel = opened(shadowOf(notifications).getNotification(0).actions[2].actionIntent);
        // With extras, MusicService resets at once: the player, the notification, the index and
        // the server list are cleared and it finishes.
        MusicService withExtras = Robolectric.buildActivity(MusicService.class, cancel).setup().get();
        assertNull(MusicService.player);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(-1, Config.selectedIndex);
        assertNull(Config.serverList);
        assertTrue(withExtras.isFinishing());

        // A saved name to clear; without extras the activity asks "reset?" and stays open until
        // the positive button clears the name to an empty string and finishes.
        new PrefsManager(context).putString("name", "animefansubs-pilot");
        MusicService withoutExtras = Robolectric.setupActivity(MusicService.class);
        assertFalse(withoutExtras.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("reset?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", new PrefsManager(context).getString("name"));
        assertTrue(withoutExtras.isFinishing());
    }

    @Test
    public void mediaButtonsPlayPauseAndRewindThroughTheSession() throws Exception {
        // Each key goes through MediaReceiver and the session before its check.
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(Config.isPlaying);
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(Config.isPlaying);
        // SimpleExoPlayer stores this position, so previous is seen to seek back to 0.
        MusicService.player.seekTo(5000);
        mediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(0, MusicService.player.getCurrentPosition());
    }

    @Test
    public void notificationReceiverToastsOnlyForPlayAndPause() throws Exception {
        Notification.Action[] actions = shadowOf(notifications).getNotification(0).actions;
        // Play shows one toast and pause another; a NEXT broadcast shows none, so the count stays
        // 2.
        actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("START CALLED", ShadowToast.getTextOfLatestToast());
        actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("STOP CALLED", ShadowToast.getTextOfLatestToast());
        context.sendBroadcast(new Intent("sample.demo.com.bhagwatgeetaaudiobook.NEXT"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
