/*
 * Exercises the item list screen against the ArchiveServer that the base class starts. It covers
 * the first-time search and its saved copy, restoring from preferences, search filtering, taps
 * that open the sub list or the player, downloading and deleting, and the header buttons. Each
 * test reads rows through row and text, and waits with waitFor or nextStarted wherever the
 * screen's work runs in the background. Preferences, the database and storage start empty in each
 * Robolectric test, so a test that needs a previous visit writes it first.
 */
package anime.online.latest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import anime.online.latest.api.RetrofitClient;
import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.Config;
import anime.online.latest.helper.PrefsManager;
import anime.online.latest.model.SearchResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GeetaAudioListScreenTest extends AppTestSupport {

    /**
     * The pilot item's archive directory. It appears as Config.currentServer, as the directory key
     * of download records, and inside the player's URL.
     */
    private static final String PILOT_DIR = "/1/items/animefansubs-pilot";

    /**
     * With no saved preferences the screen searches the archive, so this returns once the search
     * has filled mixList.
     */
    private GeetaAudioListScreen openBrowsed() {
        GeetaAudioListScreen list = Robolectric.setupActivity(GeetaAudioListScreen.class);
        waitFor(() -> list.mixList.size() > 0);
        return list;
    }

    /**
     * Peeking leaves the intent in place so the get that follows can take it. The wait is needed
     * because some starts follow background requests.
     */
    private Intent nextStarted(GeetaAudioListScreen list) {
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Restored state as a previous visit leaves it: the header, the saved list and the item's dir. */
    private Context savedVisit(String savedList) {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager prefs = new PrefsManager(context);
        prefs.putString("server", archive.ArchiveServer.FILE_HOST);
        prefs.putString("direct", PILOT_DIR);
        prefs.putString("title", "Saved Title");
        prefs.putString("creator", "Saved Creator");
        // mixlist is stored as parsed SearchResult objects, so the JSON must use their field
        // names: identifier, title and downloads.
        prefs.putList("mixlist", new Gson().fromJson(savedList, new TypeToken<ArrayList<SearchResult>>(){}.getType()));
        return context;
    }

    @Test
    public void firstOpenFillsTheGridFromTheArchiveSearchAndSavesIt() {
        GeetaAudioListScreen list = openBrowsed();

        // The search answers with three items, and the saved copy checked below has the same size.
        assertEquals(3, list.recAudiolist.getAdapter().getItemCount());
        View first = row(list.recAudiolist, 0);
        assertEquals("Season One Collection", text(first, R.id.txt_songName));
        // txt_dur shows the item's download count, not a duration.
        assertEquals("1500", text(first, R.id.txt_dur));
        // Titles are shown exactly as returned, including the double space.
        assertEquals("Pilot  Episode", text(row(list.recAudiolist, 1), R.id.txt_songName));
        assertEquals(3, new PrefsManager(list).getList("mixlist").size());
    }

    @Test
    public void laterOpenRestoresHeaderAndGridWithoutARequest() {
        savedVisit("[{\"identifier\":\"animefansubs-pilot\",\"title\":\"Saved Row\",\"downloads\":7}]");

        // There is no waitFor here, because everything asserted is set during setup from
        // preferences.
        GeetaAudioListScreen list = Robolectric.setupActivity(GeetaAudioListScreen.class);

        assertEquals("Saved Title", list.txtBookname.getText().toString());
        assertEquals("Saved Creator", list.txtCreatername.getText().toString());
        // The saved direct value becomes Config.currentServer.
        assertEquals(PILOT_DIR, Config.currentServer);
        assertEquals("Saved Row", text(row(list.recAudiolist, 0), R.id.txt_songName));
        // One row, against the three a search returns, shows that the saved list was used.
        assertEquals(1, list.recAudiolist.getAdapter().getItemCount());
    }

    private static Retrofit answering(Interceptor server) {
        // The interceptor answers every call itself and never proceeds, so no request leaves the
        // test. The base URL matches the Config.scheme set in the base class.
        return new Retrofit.Builder().baseUrl("https://archive.org/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(server).build()).build();
    }

    @Test
    public void noNetworkAndAFailedCallShowTheirToasts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original network can be restored after the offline launch.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GeetaAudioListScreen offline = Robolectric.setupActivity(GeetaAudioListScreen.class);
        // Without a network the screen toasts at once and loads nothing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_connect), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        offline.etSearch.setText("pilot");
        offline.btnsearch.performClick();
        // The offline screen has nothing loaded, so even a term that matches an archive item finds
        // no row.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        // RetrofitClient's private static instance is replaced by reflection, so the next screens
        // talk to the interceptors below.
        Field client = RetrofitClient.class.getDeclaredField("retrofitInstance");
        client.setAccessible(true);
        client.set(null, answering(chain -> {
            throw new IOException("unreachable");
        }));
        try {
            Robolectric.setupActivity(GeetaAudioListScreen.class);
            // A thrown IOException ends in a toast that begins with a space-padded SERVER DOWN.
            // String.valueOf covers the case where no toast has shown yet and the text is null.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(" SERVER DOWN "));

            // An error status has no body.
            client.set(null, answering(chain -> new okhttp3.Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).code(500).message("Server Error")
                    .body(ResponseBody.create(null, "")).build()));
            Robolectric.setupActivity(GeetaAudioListScreen.class);
            // A 500 status with an empty body gives a different toast from a transport failure.
            waitFor(() -> "Server Problem".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even when an assertion fails, so the injected client never carries over into
            // other tests.
            client.set(null, null);
        }
    }

    @Test
    public void searchFiltersTheSavedListIgnoringCaseAndClearRestoresIt() {
        GeetaAudioListScreen list = openBrowsed();

        // Upper-case input still matches, so the comparison ignores case.
        list.etSearch.setText("SEASON");
        list.btnsearch.performClick();
        assertEquals(1, list.recAudiolist.getAdapter().getItemCount());
        assertEquals("Season One Collection", text(row(list.recAudiolist, 0), R.id.txt_songName));

        list.etSearch.setText("pilot");
        // The keyboard's search action runs the same search as the button.
        list.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Pilot is found even though the previous search narrowed the grid to one row, so each
        // search filters the full saved list.
        assertEquals("Pilot  Episode", text(row(list.recAudiolist, 0), R.id.txt_songName));

        list.etSearch.setText("nothing like it");
        list.btnsearch.performClick();
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());

        list.etSearch.setText("  ");
        list.btnsearch.performClick();
        // Input of only spaces counts as empty.
        assertEquals("Enter Search text", ShadowToast.getTextOfLatestToast());

        list.btClear.performClick();
        // Clear brings back all three rows.
        assertEquals(3, list.recAudiolist.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnItemOpensTheSubListOrThePlayerAndEveryThirdTapGoesThroughTheAd() {
        GeetaAudioListScreen list = openBrowsed();

        // The season-one row opens the sub list and records its identifier in Config.lastUrl.
        row(list.recAudiolist, 0).findViewById(R.id.lay).performClick();
        assertEquals(SubAudioActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertEquals("animefansubs-season-one", Config.lastUrl);

        row(list.recAudiolist, 1).findViewById(R.id.lay).performClick();
        Intent player = nextStarted(list);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The URL is built from https, the file host, the item's directory and the file name.
        assertEquals("https://" + archive.ArchiveServer.FILE_HOST + PILOT_DIR + "/animefansubs-pilot.mp4", player.getStringExtra("path"));
        // The player receives the names of the item's files, and this item has one.
        assertArrayEquals(new String[]{"animefansubs-pilot.mp4"}, player.getStringArrayExtra("namearray"));

        row(list.recAudiolist, 1).findViewById(R.id.lay).performClick();
        // clickCount began at 1 and three taps bring it back to 1. The third tap still starts an
        // activity, whose direct extra is the directory.
        assertEquals(1, GeetaAudioListScreen.clickCount);
        assertEquals(PILOT_DIR, nextStarted(list).getStringExtra("direct"));
    }

    @Test
    public void downloadAsksForStorageThenSavesTheKeptFileAndRecordsItsCount() throws Exception {
        GeetaAudioListScreen list = openBrowsed();

        row(list.recAudiolist, 2).findViewById(R.id.btn_download).performClick();
        // Without the grant, the click only asks for storage permission and writes nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        File saved = new File(Environment.getExternalStorageDirectory(), "AnimeVideos/Robot Short");
        assertFalse(saved.exists());

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        // Now that permission is granted, the same click downloads in the background, and waitFor
        // waits for the completion toast.
        row(list.recAudiolist, 2).findViewById(R.id.btn_download).performClick();
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));

        // The latest dialog is the progress dialog shown during the transfer.
        assertEquals("Downloading file..", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The relative path resolves against the working directory, so the tests must run from the
        // project root. The saved file is named after the row title, not after robot.mp4.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/archive/files/robot-short/robot.mp4")), Files.readAllBytes(saved.toPath()));
        // The record is keyed by title and directory and holds the file's URI.
        assertEquals(Uri.fromFile(saved).toString(), new DatabaseHelper(list).getSavedPath("Robot Short", "/1/items/robot-short"));
        // Once a record exists, the row swaps its download button for a delete button.
        assertEquals(View.VISIBLE, row(list.recAudiolist, 2).findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, row(list.recAudiolist, 2).findViewById(R.id.btn_download).getVisibility());
        list.imgfav.performClick();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The record kept the item's download count, which the downloads screen shows in txt_dur.
        assertEquals("400", text(row(downloads.recDownlist, 0), R.id.txt_dur));

        // The season-one row refuses to download and shows a toast instead.
        row(list.recAudiolist, 0).findViewById(R.id.btn_download).performClick();
        waitFor(() -> "Download from inside playlist".equals(ShadowToast.getTextOfLatestToast()));

        // Pilot was bound before the downloaded row, and is not downloaded itself.
        shadowOf(list).clearNextStartedActivities();
        // Clearing first keeps the earlier downloads intent from being read here.
        row(list.recAudiolist, 1).findViewById(R.id.lay).performClick();
        // Pilot still streams from the archive URL, because no record exists for it.
        assertEquals("https://" + archive.ArchiveServer.FILE_HOST + PILOT_DIR + "/animefansubs-pilot.mp4", nextStarted(list).getStringExtra("path"));
    }

    @Test
    public void aFailedDownloadIsReportedAndNotRecorded() {
        // The item's one h.264 file is missing on the server.
        savedVisit("[{\"identifier\":\"numbered-episodes\",\"title\":\"Numbered Episodes\",\"downloads\":50}]");
        // Opened from the saved list, so the grid holds only the numbered item.
        GeetaAudioListScreen list = Robolectric.setupActivity(GeetaAudioListScreen.class);
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        row(list.recAudiolist, 0).findViewById(R.id.btn_download).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download Failed"));
        // No record is written when the transfer fails.
        assertFalse(new DatabaseHelper(list).isValidRecord("Numbered Episodes", "/1/items/numbered-episodes"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheDownloadedFileAndItsRecord() throws Exception {
        Context context = savedVisit("[{\"identifier\":\"animefansubs-pilot\",\"title\":\"Pilot\",\"downloads\":7}]");
        File saved = new File(Environment.getExternalStorageDirectory(), "AnimeVideos/Pilot");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        DatabaseHelper database = new DatabaseHelper(context);
        // The record holds just the name, directory and file URI, which is enough for the row to
        // count as downloaded.
        database.open();
        AudioItem record = new AudioItem();
        record.setName("Pilot");
        record.setDuration(PILOT_DIR);
        record.setImage(Uri.fromFile(saved).toString());
        database.insert(record);

        GeetaAudioListScreen list = Robolectric.setupActivity(GeetaAudioListScreen.class);
        row(list.recAudiolist, 0).findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this song???", shadowOf(confirm).getMessage().toString());
        // Negative closes the dialog and leaves both the file and the record in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets any posted work run before the file is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(saved.exists());
        assertTrue(database.isValidRecord("Pilot", PILOT_DIR));

        row(list.recAudiolist, 0).findViewById(R.id.btn_delete).performClick();
        // Positive deletes both the file and the record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(saved.exists());
        assertNull(database.getSavedPath("Pilot", PILOT_DIR));
        // The row goes back to showing the download button.
        assertEquals(View.VISIBLE, row(list.recAudiolist, 0).findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, row(list.recAudiolist, 0).findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void aSavedNameOpensTheSubListForNumberedVideosAndNothingWithoutAVideo() {
        PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());
        // A saved name makes the screen load that item directly instead of searching.
        prefs.putString("name", "numbered-episodes");
        GeetaAudioListScreen numbered = Robolectric.setupActivity(GeetaAudioListScreen.class);
        // An item of numbered videos opens the sub list.
        assertEquals(SubAudioActivity.class.getName(), nextStarted(numbered).getComponent().getClassName());

        prefs.putString("name", "animefansubs-soundtrack");
        GeetaAudioListScreen soundtrack = Robolectric.setupActivity(GeetaAudioListScreen.class);
        // The soundtrack item fills the header with its title. Waiting for that ensures its
        // request has finished before the test asserts that nothing was started.
        waitFor(() -> "Season One Soundtrack".equals(soundtrack.txtBookname.getText().toString()));
        assertNull(shadowOf(soundtrack).getNextStartedActivity());
    }

    @Test
    public void downloadsButtonSaysNoDownloadsOrOpensTheDownloadsScreen() {
        GeetaAudioListScreen list = openBrowsed();
        list.imgfav.performClick();
        // An empty database gives only a toast.
        assertEquals("No Downloads", ShadowToast.getTextOfLatestToast());

        DatabaseHelper database = new DatabaseHelper(list);
        database.open();
        AudioItem record = new AudioItem();
        record.setName("Pilot");
        // Any record, even one with just a name, is enough to open the downloads screen.
        database.insert(record);
        list.imgfav.performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeClearsPrefsAndPlayerStateThenOpensTheServerList() {
        savedVisit("[]");
        GeetaAudioListScreen list = Robolectric.setupActivity(GeetaAudioListScreen.class);
        Config.serverList = new String[]{"animefansubs-pilot.mp4"};
        Config.selectedIndex = 0;

        list.btnchangeLang.performClick();

        // The whole audiobook_prefs file is emptied, not only the keys that savedVisit wrote.
        assertTrue(list.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE).getAll().isEmpty());
        // Player state in Config is reset to null and -1.
        assertNull(Config.serverList);
        assertEquals(-1, Config.selectedIndex);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheStartScreenAndKeepsTheList() {
        GeetaAudioListScreen list = Robolectric.setupActivity(GeetaAudioListScreen.class);
        list.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Back starts the start screen without finishing the list, so the list stays beneath it.
        assertFalse(list.isFinishing());
    }
}
