/*
 * Robolectric tests that start PlayerActivity with the extras built by fromSubList, then drive it
 * through clicks, call-state changes and menu items and check the static state it shares with
 * Config and MusicService. After each step that changes playback the tests idle the main looper,
 * because SimpleExoPlayer posts its buffering and ready reports there, so the player state, the
 * loading dialog and Config.isPlaying only settle afterwards. SystemEntryPointsTest also uses
 * fromSubList to start playback.
 */
package anime.online.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anime.online.latest.helper.Config;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends AppTestSupport {

    /**
     * Archive directory of the three test videos; it is both the "direct" extra and part of every
     * expected path.
     */
    private static final String SEASON_DIR = "/1/items/animefansubs-season-one";

    /** The extras the sub list sends for the video at position. */
    static Intent fromSubList(int position) {
        // Index i of names, titlearray and the position extra all name the same video; the third
        // title is just its file name, as for an untitled video.
        String[] names = {"opening.mp4", "battle.mp4", "ending.mp4"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        // Read when the intent is built, so Config.currentTitle has to be set before calling, as
        // the first test does.
        intent.putExtra("imgname", Config.currentTitle);
        intent.putExtra("path", "https://" + archive.ArchiveServer.FILE_HOST + SEASON_DIR + "/" + names[position]);
        intent.putExtra("server", archive.ArchiveServer.FILE_HOST);
        intent.putExtra("direct", SEASON_DIR);
        intent.putExtra("namearray", names);
        intent.putExtra("titlearray", new String[]{"Opening", "Battle", "ending.mp4"});
        intent.putExtra("position", position);
        intent.putExtra("fromnoti", false);
        return intent;
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * it finds messages such as "No Next Song" anywhere in the window.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void playsTheChosenStreamStepsThroughTheListAndPausesForACall() throws Exception {
        Config.currentTitle = "animefansubs-season-one";
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, fromSubList(0)).setup().get();
        ShadowLooper.idleMainLooper();

        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Video Loading.....", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        // The expected Uri has two slashes after the host, so it does not equal the "path" extra,
        // which has one.
        assertEquals("https://" + archive.ArchiveServer.FILE_HOST + "/" + SEASON_DIR + "/opening.mp4", MusicService.mediaUri.toString());
        assertTrue(MusicService.mediaSession.isActive());
        assertTrue(Config.isPlaying);
        // At a fresh start the name view shows the item title from Config.currentTitle and
        // imgname, not "Opening".
        assertEquals("animefansubs-season-one", player.txtSongName.getText().toString());

        TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // Robolectric's shadow lets the call state change; an off-hook call pauses playback once
        // the looper idles.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ShadowLooper.idleMainLooper();
        assertFalse(Config.isPlaying);

        // The framework session that served the first video; after the skip its private mCallback,
        // read by reflection, is null, so it no longer sends events to the app.
        Object firstSession = MusicService.mediaSession.getMediaSession();
        player.findViewById(R.id.exo_skipnext).performClick();
        Field callback = MediaSession.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        assertNull(callback.get(firstSession));
        // A call rings while the next video loads: it stays paused, and the loading dialog goes.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        ShadowLooper.idleMainLooper();
        assertFalse(Config.isPlaying);
        assertFalse(loading.isShowing());
        assertEquals(1, Config.selectedIndex);
        assertTrue(MusicService.mediaUri.toString().endsWith(SEASON_DIR + "/battle.mp4"));
        // From index 1 the first click reaches 2, the last video; the second finds no next, so the
        // index stays 2 and the message shows.
        player.findViewById(R.id.exo_skipnext).performClick();
        player.findViewById(R.id.exo_skipnext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, Config.selectedIndex);
        assertTrue(shows(player.getWindow().getDecorView(), "No Next Song"));

        // Three clicks back from 2 go to 1, to 0, then find nothing, so the index stays 0.
        player.findViewById(R.id.exo_skipprev).performClick();
        player.findViewById(R.id.exo_skipprev).performClick();
        player.findViewById(R.id.exo_skipprev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, Config.selectedIndex);
        assertTrue(shows(player.getWindow().getDecorView(), "No Previous Song"));
    }

    /**
     * Starts at position 1; with repeat on, previous replays index 1 instead of moving to 0.
     */
    @Test
    public void previousWithRepeatOrShufflePlaysOnANewPlayer() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, fromSubList(1)).setup().get();
        ShadowLooper.idleMainLooper();

        PlayerActivity.repeat = true;
        player.findViewById(R.id.exo_skipprev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Config.selectedIndex);
        assertEquals(Player.STATE_READY, MusicService.player.getPlaybackState());
        assertTrue(MusicService.mediaUri.toString().endsWith("/battle.mp4"));

        PlayerActivity.repeat = false;
        // Shuffle picks the index at random, so only the match between the Uri and the name at
        // Config.selectedIndex in Config.serverList is checked.
        PlayerActivity.shuffle = true;
        player.findViewById(R.id.exo_skipprev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Player.STATE_READY, MusicService.player.getPlaybackState());
        assertTrue(MusicService.mediaUri.toString().endsWith("/" + Config.serverList[Config.selectedIndex]));
    }

    @Test
    public void reopeningThePlayingItemResumesItOnANewPlayer() {
        Robolectric.buildActivity(PlayerActivity.class, fromSubList(1)).setup();
        ShadowLooper.idleMainLooper();
        Player first = MusicService.player;
        // As the list marks a tap on the item that is playing.
        Config.notificationShown = true;

        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, fromSubList(1)).setup().get();
        ShadowLooper.idleMainLooper();
        // Reopening the playing item replaces MusicService.player and plays again; the title now
        // comes from titlearray[1].
        assertNotSame(first, MusicService.player);
        assertEquals(Player.STATE_READY, MusicService.player.getPlaybackState());
        assertTrue(Config.isPlaying);
        assertEquals("Battle", again.txtSongName.getText().toString());
    }

    @Test
    public void menuSharesTheAppAndOpensMoreApps() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, fromSubList(0)).setup().get();

        shadowOf(player).clickMenuItem(R.id.action_share);
        // The ACTION_SEND intent travels inside the started intent's EXTRA_INTENT, as with a
        // chooser.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(player.getPackageName()));

        // More apps opens a view of the link in R.string.moreapp.
        shadowOf(player).clickMenuItem(R.id.action_more);
        Intent more = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(player.getString(R.string.moreapp), more.getDataString());
    }
}
