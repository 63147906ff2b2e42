/*
 * Looks up sixteen views of GeetaAudioListScreen by resource ID inside the supplied root view. It
 * stores each one, cast to its widget type, in the matching screen field. unbind later sets every
 * one of those fields to null. The binding is one-shot: construction binds, a single unbind
 * releases, and the held target reference records which of those states it is in.
 */
package anime.online.latest;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

public class GeetaAudioListScreen_ViewBinding<T extends GeetaAudioListScreen> implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind treats null here as a sign of a repeated
     * call.
     */
    protected T target;

    /**
     * Each lookup throws at once if the ID is absent from source or the view has another class, so
     * a layout missing any of these views fails at bind time rather than on first use. The quoted
     * field name appears only in that error message.
     */
    public GeetaAudioListScreen_ViewBinding(T target, View source) {
        this.target = target;
        target.recAudiolist = Utils.findRequiredViewAsType(source, R.id.rec_audiolist, "field 'recAudiolist'", RecyclerView.class);
        target.bookimg = Utils.findRequiredViewAsType(source, R.id.bookimg, "field 'bookimg'", ImageView.class);
        target.txtBookname = Utils.findRequiredViewAsType(source, R.id.txt_bookname, "field 'txtBookname'", TextView.class);
        target.txtCreatername = Utils.findRequiredViewAsType(source, R.id.txt_creatername, "field 'txtCreatername'", TextView.class);
        target.txtCreatedate = Utils.findRequiredViewAsType(source, R.id.txt_createdate, "field 'txtCreatedate'", TextView.class);
        target.desciptionLay = Utils.findRequiredViewAsType(source, R.id.desciption_lay, "field 'desciptionLay'", LinearLayout.class);
        target.btnchangeLang = Utils.findRequiredViewAsType(source, R.id.btnchange_lang, "field 'btnchangeLang'", Button.class);
        target.mediacontroller = Utils.findRequiredViewAsType(source, R.id.mediacontroller, "field 'mediacontroller'", PlayerView.class);
        target.btnsearch = Utils.findRequiredViewAsType(source, R.id.btnsearch, "field 'btnsearch'", ImageButton.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.btClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'btClear'", ImageButton.class);
        target.imgfav = Utils.findRequiredViewAsType(source, R.id.imgfav, "field 'imgfav'", ImageButton.class);
        target.downlay = Utils.findRequiredViewAsType(source, R.id.downlay, "field 'downlay'", RelativeLayout.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", CardView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and the clearing below act on one value.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the screen drop its view references once the layout is gone; the
        // screen must not use these fields after this point.
        target.recAudiolist = null;
        target.bookimg = null;
        target.txtBookname = null;
        target.txtCreatername = null;
        target.txtCreatedate = null;
        target.desciptionLay = null;
        target.btnchangeLang = null;
        target.mediacontroller = null;
        target.btnsearch = null;
        target.etSearch = null;
        target.btClear = null;
        target.imgfav = null;
        target.downlay = null;
        target.searchBar = null;
        target.adView = null;
        target.toolbar = null;

        // Clearing the target last makes any further unbind throw above.
        this.target = null;
    }
}
