/*
 * Drives MainActivity from first launch: the terms dialog and permission request, the server
 * buttons and what one of them leaves for the list screen, and the options menu. The first test
 * also opens the list screen with the intent MainActivity started. That checks the hand-off
 * through the saved name and Config.
 */
package anime.online.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import anime.online.latest.helper.Config;
import anime.online.latest.helper.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void termsShowUntilAcceptedAndAServerButtonOpensItsBook() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // The storage permission is requested at launch, alongside the terms dialog.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        terms.findViewById(R.id.bt_accept).performClick();
        assertEquals("Terms And Conditions Accepted ", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isShowing());
        // Acceptance is stored under accepted, and the last check in this test relies on it.
        assertTrue(new PrefsManager(main).getBoolean("accepted"));

        // There are two server buttons, each labelled with its item's title.
        assertEquals(2, main.recLanguages.getAdapter().getItemCount());
        assertEquals("Season One", text(row(main.recLanguages, 0), R.id.btn_lang));
        row(main.recLanguages, 0).findViewById(R.id.btn_lang).performClick();
        // The progress dialog covers the request made before the list opens.
        assertTrue(main.progressDialog.isShowing());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GeetaAudioListScreen.class.getName(), opened.getComponent().getClassName());
        // The chosen identifier is saved as name and set as Config.currentTitle, and the list
        // screen reads that name when it opens.
        assertEquals("animefansubs-season-one", new PrefsManager(main).getString("name"));
        assertEquals("animefansubs-season-one", Config.currentTitle);

        shadowOf(main).clearNextStartedActivities();
        // Opened with that intent, the list goes straight on to the sub list for season-one, as
        // that row does in the list tests.
        GeetaAudioListScreen list = Robolectric.buildActivity(GeetaAudioListScreen.class, opened).setup().get();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(SubAudioActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("animefansubs-season-one", Config.lastUrl);
        assertEquals("Season One Collection", list.txtBookname.getText().toString());

        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.setupActivity(MainActivity.class);
        // Because accepted is stored, a new MainActivity shows no further dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuSharesTheAppAndSaysWhereTheUserIs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // The change-language item only shows a toast.
        shadowOf(main).clickMenuItem(R.id.action_changelang);
        assertEquals("You are here to change language", ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the actual share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text contains the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }
}
