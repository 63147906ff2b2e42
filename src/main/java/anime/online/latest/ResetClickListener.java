/*
 * Yes-button handler of MusicService's reset dialog: clears the stored preferences, releases the
 * player if a file is selected, resets the playback fields in Config and closes the task.
 */
package anime.online.latest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import anime.online.latest.helper.Config;

class ResetClickListener implements DialogInterface.OnClickListener {
    /**
     * Must be set before the dialog is shown, because onClick dereferences it.
     */
    MusicService activity;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        SharedPreferences prefs = activity.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.clear();
        // apply writes the cleared preferences in the background, not waiting for the disk.
        editor.apply();
        // selectedIndex of -1 means no file is chosen, so there is no player to release.
        if (Config.selectedIndex>=0)
            activity.releasePlayer();
        Config.serverList = null;
        Config.currentServer = null;
        Config.currentFile = null;
        Config.selectedIndex = -1;
        Config.currentTitle = null;
        Config.fileList = null;
        Config.downloading = false;
        Config.isPlaying=false;
        Config.notificationShown=false;

        activity.finishAffinity();


    }
}
