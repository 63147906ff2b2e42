/*
 * Checks helper rules directly, with no screen: how DatabaseHelper keys saved videos, how
 * PrefsManager reads an absent list, the private static isInsideFolder of both list screens, and
 * the units of ProgressCalculator.
 */
package anime.online.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.PrefsManager;
import anime.online.latest.helper.ProgressCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aRecordIsFoundOnlyUnderItsOwnDirectoryAndDeletedOnlyByNameAndDirectory() {
        DatabaseHelper database = new DatabaseHelper(context);
        database.open();
        // The record carries the directory in its duration field and the saved file Uri in its
        // image field; these are what isValidRecord and getSavedPath match and return.
        AudioItem record = new AudioItem();
        record.setName("battle.mp4");
        record.setDuration("/1/items/season");
        record.setImage("file:///battle.mp4");
        database.insert(record);

        assertTrue(database.isValidRecord("battle.mp4", "/1/items/season"));
        assertFalse(database.isValidRecord("battle.mp4", "/1/items/other"));
        assertEquals("file:///battle.mp4", database.getSavedPath("battle.mp4", "/1/items/season"));
        assertNull(database.getSavedPath("battle.mp4", "/1/items/other"));
        // Inserting the same object again with another directory adds a second record under the
        // same name; both are then found.
        record.setImage("file:///other/battle.mp4");
        record.setDuration("/1/items/other");
        database.insert(record);
        assertTrue(database.isValidRecord("battle.mp4", "/1/items/other"));
        assertEquals("file:///other/battle.mp4", database.getSavedPath("battle.mp4", "/1/items/other"));

        // Deleting by name and the other directory leaves the season record, so records remain
        // until that one goes too.
        database.delete("battle.mp4", "/1/items/other");
        assertTrue(database.hasRecords());
        database.delete("battle.mp4", "/1/items/season");
        assertFalse(database.hasRecords());
    }

    @Test
    public void aMissingSavedListReadsAsEmpty() {
        assertTrue(new PrefsManager(context).getList("mixlist").isEmpty());
    }

    @Test
    public void downloadFoldersRefuseNamesThatLeaveThem() throws Exception {
        File folder = new File(context.getCacheDir(), "AnimeVideos");
        for (Class<?> screen : new Class<?>[]{GeetaAudioListScreen.class, SubAudioActivity.class}) {
            // Private, so it is reached by reflection; invoking with a null receiver works only
            // because it is static.
            Method isInsideFolder = screen.getDeclaredMethod("isInsideFolder", File.class, File.class);
            isInsideFolder.setAccessible(true);
            assertTrue((Boolean) isInsideFolder.invoke(null, folder, new File(folder, "Pilot M_V Episode")));
            // A name with .. leaves the folder, and a sibling folder whose path merely starts with
            // the same text does not count as inside either.
            assertFalse((Boolean) isInsideFolder.invoke(null, folder, new File(folder, "../escape.mp4")));
            assertFalse((Boolean) isInsideFolder.invoke(null, folder, new File(folder.getPath() + "2", "a.mp4")));
        }
    }

    @Test
    public void progressIsInHundredthsOfAPercent() {
        // 512 of 2048 is 25 percent, returned as 2500.
        assertEquals(2500, new ProgressCalculator().calculatePercent(512, 2048));
    }
}
