/*
 * Robolectric tests of SubAudioActivity: which videos it lists for the item named in
 * Config.lastUrl, what a tap on a row starts, and how downloading and deleting a video change its
 * file, its database record and the row's buttons. The @Before opens the season item and waits
 * until displayedSongs is filled, because the listing arrives after setup. Tests that open other
 * items set Config.lastUrl before building the activity in the same way.
 */
package anime.online.latest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SubAudioActivityTest extends AppTestSupport {

    private static final String SEASON_DIR = "/1/items/animefansubs-season-one";

    private SubAudioActivity sub;

    @Before
    public void openTheSeason() {
        Config.lastUrl = "animefansubs-season-one";
        sub = Robolectric.setupActivity(SubAudioActivity.class);
        waitFor(() -> sub.displayedSongs.size() > 0);
    }

    @Test
    public void showsEachVideoOnceWithItsLengthAndThumbnailAndEveryTapPlaysOneThirdThroughTheAd() {
        String[] names = new String[sub.displayedSongs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sub.displayedSongs.get(i).getName();
        }
        assertArrayEquals(new String[]{"opening.mp4", "battle.mp4", "ending.mp4"}, names);
        // Lengths show as hh:mm:ss: 00:01:30 is 90 seconds and 01:02:05 is 3725 seconds (3600 +
        // 120 + 5).
        assertEquals("00:01:30", text(row(sub.recSubaudiolist, 0), R.id.txt_dur));
        View battle = row(sub.recSubaudiolist, 1);
        assertEquals("Battle", text(battle, R.id.txt_songName));
        assertEquals("01:02:05", text(battle, R.id.txt_dur));
        // With no title of its own, ending.mp4 shows its file name.
        assertEquals("ending.mp4", text(row(sub.recSubaudiolist, 2), R.id.txt_songName));
        // Thumbnails load later, so the test waits until the row's image has a drawable.
        waitFor(() -> ((ImageView) row(sub.recSubaudiolist, 1).findViewById(R.id.imgthumb)).getDrawable() != null);

        // The first tap starts PlayerActivity at once with the video's path, its position and the
        // full name list.
        row(sub.recSubaudiolist, 1).findViewById(R.id.lay).performClick();
        Intent player = shadowOf(sub).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://" + archive.ArchiveServer.FILE_HOST + SEASON_DIR + "/battle.mp4", player.getStringExtra("path"));
        assertEquals(1, player.getIntExtra("position", -1));
        assertArrayEquals(names, player.getStringArrayExtra("namearray"));

        row(sub.recSubaudiolist, 0).findViewById(R.id.lay).performClick();
        // Consumes the second tap's intent, so the one checked below belongs to the third tap.
        shadowOf(sub).getNextStartedActivity();
        row(sub.recSubaudiolist, 2).findViewById(R.id.lay).performClick();
        // The third tap counts an ad click and starts the player only later, so the test peeks
        // until the intent appears before taking it.
        assertEquals(1, SubAudioActivity.adClickCount);
        waitFor(() -> shadowOf(sub).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(sub).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void downloadSavesIntoItsFolderAndRecordsItThenDeleteRemovesBoth() throws Exception {
        // Downloading needs storage permissions, granted up front.
        shadowOf(sub.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        row(sub.recSubaudiolist, 1).findViewById(R.id.btn_download).performClick();
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));

        // The copy lands in a folder under external storage and must equal the served file byte
        // for byte.
        File saved = new File(Environment.getExternalStorageDirectory(), "Kpop Music Videos/battle.mp4");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/archive/files/animefansubs-season-one/battle.mp4")), Files.readAllBytes(saved.toPath()));
        DatabaseHelper database = new DatabaseHelper(sub);
        // The download is recorded under the name and SEASON_DIR with the file Uri, the same keys
        // RulesTest checks.
        assertEquals(Uri.fromFile(saved).toString(), database.getSavedPath("battle.mp4", SEASON_DIR));
        assertEquals(View.VISIBLE, row(sub.recSubaudiolist, 1).findViewById(R.id.btn_delete).getVisibility());
        // A tap on a downloaded row passes the saved file as the "downpath" extra.
        row(sub.recSubaudiolist, 1).findViewById(R.id.lay).performClick();
        assertEquals(Uri.fromFile(saved).toString(), shadowOf(sub).getNextStartedActivity().getStringExtra("downpath"));

        row(sub.recSubaudiolist, 1).findViewById(R.id.btn_delete).performClick();
        // Delete asks first; pressing the positive button and idling the looper removes the file
        // and the record and brings back the download button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(saved.exists());
        assertNull(database.getSavedPath("battle.mp4", SEASON_DIR));
        assertEquals(View.VISIBLE, row(sub.recSubaudiolist, 1).findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void aSingleVideoShowsAndNumberedVideosShowEachAndAFailedDownloadIsNotRecorded() {
        Config.lastUrl = "robot-short";
        SubAudioActivity single = Robolectric.setupActivity(SubAudioActivity.class);
        waitFor(() -> single.displayedSongs.size() > 0);
        // A single video gives one row.
        assertEquals(1, single.recSubaudiolist.getChildCount());

        Config.lastUrl = "numbered-episodes";
        SubAudioActivity numbered = Robolectric.setupActivity(SubAudioActivity.class);
        waitFor(() -> numbered.displayedSongs.size() > 0);
        assertEquals(2, numbered.displayedSongs.size());
        assertEquals("ep_02.mp4", numbered.displayedSongs.get(1).getName());

        // The server has no such file.
        shadowOf(numbered.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        row(numbered.recSubaudiolist, 1).findViewById(R.id.btn_download).performClick();
        // String.valueOf turns a missing toast into "null", so the wait does not throw before any
        // toast is shown.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download Failed"));
        // A failed download leaves no record.
        assertFalse(new DatabaseHelper(numbered).isValidRecord("ep_02.mp4", "/1/items/numbered-episodes"));
    }
}
