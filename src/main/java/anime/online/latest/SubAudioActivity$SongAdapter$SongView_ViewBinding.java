package anime.online.latest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

/**
 * Assigns each SongView field from the row view by id, passing a field description along. a() then
 * nulls every field and the stored target.
 */
public class SubAudioActivity$SongAdapter$SongView_ViewBinding<T extends SubAudioActivity.SongAdapter.SongView> implements Unbinder {
    protected T target;

    public SubAudioActivity$SongAdapter$SongView_ViewBinding(T target, View source) {
        this.target = target;

        target.imgthumb = butterknife.a.a_2.a(source, R.id.imgthumb, "field 'imgthumb'", ImageView.class);
        target.txtSongName = butterknife.a.a_2.a(source, R.id.txt_songName, "field 'txtSongName'", TextView.class);
        target.txtDur = butterknife.a.a_2.a(source, R.id.txt_dur, "field 'txtDur'", TextView.class);
        target.txtLay = butterknife.a.a_2.a(source, R.id.txt_lay, "field 'txtLay'", LinearLayout.class);
        target.btnDownload = butterknife.a.a_2.a(source, R.id.btn_download, "field 'btnDownload'", ImageView.class);
        target.btnDelete = butterknife.a.a_2.a(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        target.nameLay = butterknife.a.a_2.a(source, R.id.name_lay, "field 'nameLay'", RelativeLayout.class);
        target.lay = butterknife.a.a_2.a(source, R.id.lay, "field 'lay'", RelativeLayout.class);
        target.seprator1 = butterknife.a.a_2.a(source, R.id.seprator1, "field 'seprator1'");
    }

    @Override
    public void a() {
        T target = this.target;
        // A second call to a() throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgthumb = null;
        target.txtSongName = null;
        target.txtDur = null;
        target.txtLay = null;
        target.btnDownload = null;
        target.btnDelete = null;
        target.nameLay = null;
        target.lay = null;
        target.seprator1 = null;

        this.target = null;
    }
}
