/*
 * Binds MainActivity's language list, toolbar and ad banner from the activity's inflated layout,
 * which is why onCreate calls ButterKnife.bind only after setContentView. unbind nulls the three
 * fields and the target, so a second call throws.
 */
package anime.online.latest;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {

    protected T target;

    /**
     * Each required lookup throws right away if its ID is missing from source or the view has an
     * unexpected widget class.
     */
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.recLanguages = Utils.findRequiredViewAsType(source, R.id.rec_languages, "field 'recLanguages'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recLanguages = null;
        target.toolbar = null;
        target.adView = null;

        this.target = null;
    }
}
