/*
 * Copies eight views from a layout into SubAudioActivity's fields when constructed, and nulls them
 * again on unbind. The constructor must run after the target's layout is set, since it looks the
 * views up in source. One missing id aborts the binding with an exception, and any fields assigned
 * before it stay assigned.
 */
package anime.online.latest;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

/**
 * Binding for SubAudioActivity. Each lookup throws, naming the quoted field, when the layout lacks
 * the id or the view has another type.
 */
public class SubAudioActivity_ViewBinding<T extends SubAudioActivity> implements Unbinder {

    /**
     * Kept only so unbind can reach the fields, and null once unbind has run.
     */
    protected T target;

    public SubAudioActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.btClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'btClear'", ImageButton.class);
        target.btnsearch = Utils.findRequiredViewAsType(source, R.id.btnsearch, "field 'btnsearch'", ImageButton.class);
        target.downlay = Utils.findRequiredViewAsType(source, R.id.downlay, "field 'downlay'", RelativeLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.imgfav = Utils.findRequiredViewAsType(source, R.id.imgfav, "field 'imgfav'", ImageButton.class);
        target.recSubaudiolist = Utils.findRequiredViewAsType(source, R.id.rec_subaudiolist, "field 'recSubaudiolist'", RecyclerView.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", CardView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.adView = null;
        target.btClear = null;
        target.btnsearch = null;
        target.downlay = null;
        target.etSearch = null;
        target.imgfav = null;
        target.recSubaudiolist = null;
        target.searchBar = null;

        // Clearing the reference makes a repeated unbind throw and lets the binding drop the
        // activity.
        this.target = null;
    }
}
