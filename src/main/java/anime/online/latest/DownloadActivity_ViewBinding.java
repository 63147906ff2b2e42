/*
 * Connects DownloadActivity's toolbar, download list and ad banner fields to views found inside
 * the given root view, and releases them again. The constructor fills all three fields; unbind
 * clears them and the held target, so it can run only once per binding.
 */
package anime.online.latest;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class DownloadActivity_ViewBinding<T extends DownloadActivity> implements Unbinder {

    protected T target;

    public DownloadActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recDownlist = Utils.findRequiredViewAsType(source, R.id.rec_downlist, "field 'recDownlist'", RecyclerView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and fails here instead of quietly
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.recDownlist = null;
        target.adView = null;

        this.target = null;
    }
}
