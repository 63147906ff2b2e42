package anime.online.latest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class GeetaAudioListScreen$SongAdapter$SongView_ViewBinding<T extends GeetaAudioListScreen.SongAdapter.SongView> implements Unbinder {
  protected T target;

  public GeetaAudioListScreen$SongAdapter$SongView_ViewBinding(T target, View source) {
    this.target = target;

    target.imgthumb = butterknife.a.a_2.a(source, R.id.imgthumb, "field 'imgthumb'", ImageView.class);
    target.txtSongName = butterknife.a.a_2.a(source, R.id.txt_songName, "field 'txtSongName'", TextView.class);
    target.txtDur = butterknife.a.a_2.a(source, R.id.txt_dur, "field 'txtDur'", TextView.class);
    target.txtLay = butterknife.a.a_2.a(source, R.id.txt_lay, "field 'txtLay'", LinearLayout.class);
    target.btnDownload = butterknife.a.a_2.a(source, R.id.btn_download, "field 'btnDownload'", ImageView.class);
    target.btnDelete = butterknife.a.a_2.a(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.nameLay = butterknife.a.a_2.a(source, R.id.name_lay, "field 'nameLay'", RelativeLayout.class);
    target.lay = butterknife.a.a_2.a(source, R.id.lay, "field 'lay'", RelativeLayout.class);
    // seprator1 is bound without a class argument, matching its plain View type.
    target.seprator1 = butterknife.a.a_2.a(source, R.id.seprator1, "field 'seprator1'");
  }
}
