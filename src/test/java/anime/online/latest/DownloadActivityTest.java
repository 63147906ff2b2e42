/*
 * Checks the offline downloads screen against records written straight into DatabaseHelper. A row
 * shows the record's name and count, and a tap hands the saved file's URI to PlayerActivity, which
 * plays it with no active network.
 */
package anime.online.latest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest extends AppTestSupport {

    @Test
    public void listsTheDownloadsAndATapPlaysTheSavedFile() throws Exception {
        // The file's name matches the record's name; its three bytes are there only so the file
        // exists.
        File saved = new File(Environment.getExternalStorageDirectory(), "AnimeVideos/Pilot");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.open();
        AudioItem record = new AudioItem();
        record.setName("Pilot");
        // This field is what the row shows in txt_dur, checked below as 900.
        record.setTitle("900");
        record.setUrl(archive.ArchiveServer.FILE_HOST);
        // duration holds the item's directory, the same key that getSavedPath and isValidRecord
        // take together with the name.
        record.setDuration("/1/items/animefansubs-pilot");
        record.setDescription("animefansubs-pilot");
        // The saved file's URI, which the tap below passes on as the downpath extra.
        record.setImage(Uri.fromFile(saved).toString());
        database.insert(record);
        // Bound after Pilot, and not saved under the current directory.
        AudioItem other = new AudioItem();
        other.setName("robot.mp4");
        other.setUrl(archive.ArchiveServer.FILE_HOST);
        other.setDuration("/1/items/robot-short");
        other.setDescription("robot.mp4");
        database.insert(other);
        Config.currentFile = archive.ArchiveServer.FILE_HOST;
        Config.currentServer = "/1/items/animefansubs-pilot";

        DownloadActivity downloads = Robolectric.setupActivity(DownloadActivity.class);
        assertEquals("Offline Videos", downloads.getSupportActionBar().getTitle().toString());
        // Pilot was inserted first and fills row 0.
        View pilot = row(downloads.recDownlist, 0);
        assertEquals("Pilot", text(pilot, R.id.txt_songName));
        assertEquals("900", text(pilot, R.id.txt_dur));

        pilot.findViewById(R.id.lay).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Uri.fromFile(saved).toString(), play.getStringExtra("downpath"));
        // The saved file plays without a network.
        ConnectivityManager connectivity = (ConnectivityManager) downloads.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after the tap, so only the player's start runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(PlayerActivity.class, play).setup();
        // The player gives MusicService the local file URI, not a remote URL.
        assertEquals(Uri.fromFile(saved), MusicService.mediaUri);
    }
}
