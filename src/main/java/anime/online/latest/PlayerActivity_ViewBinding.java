/*
 * Sets the seven view fields of a PlayerActivity from views found by id under a source view, and
 * clears them again in unbind. unbind can succeed only once, because it nulls target and a second
 * call throws.
 */
package anime.online.latest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

public class PlayerActivity_ViewBinding<T extends PlayerActivity> implements Unbinder {
    protected T target;

    public PlayerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup passes the field's description, so a missing id or a view of the wrong type
        // reports which field failed.
        target.buttonsLay = Utils.findRequiredViewAsType(source, R.id.buttons_lay, "field 'buttonsLay'", LinearLayout.class);
        target.playerControl = Utils.findRequiredViewAsType(source, R.id.player_control, "field 'playerControl'", LinearLayout.class);
        target.txtSongName = Utils.findRequiredViewAsType(source, R.id.txt_song_name, "field 'txtSongName'", TextView.class);
        target.txtSongDetail = Utils.findRequiredViewAsType(source, R.id.txt_song_detail, "field 'txtSongDetail'", TextView.class);
        target.playScreenRelay = Utils.findRequiredViewAsType(source, R.id.play_screen_relay, "field 'playScreenRelay'", RelativeLayout.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.buttonsLay = null;
        target.playerControl = null;
        target.txtSongName = null;
        target.txtSongDetail = null;
        target.playScreenRelay = null;
        target.parentView = null;
        target.videoView = null;

        // Dropping the reference means the binding no longer holds the activity.
        this.target = null;
    }
}
