/*
 * Binds the views of one SongView row and clears them again. The constructor looks up each view by
 * id under the row's root and stores it in the holder's field. unbind sets the same fields to null
 * and then drops its target, so a second unbind throws IllegalStateException.
 */
package anime.online.latest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GeetaAudioListScreen$SongAdapter$SongView_ViewBinding<T extends GeetaAudioListScreen.SongAdapter.SongView> implements Unbinder {
  protected T target;

  /**
   * Each required lookup throws when the id is missing under source, and a typed lookup also
   * throws when the view has another class. The string names the field in that message. seprator1
   * needs no type, so it is kept as a plain View.
   */
  public GeetaAudioListScreen$SongAdapter$SongView_ViewBinding(T target, View source) {
    this.target = target;

    target.imgthumb = Utils.findRequiredViewAsType(source, R.id.imgthumb, "field 'imgthumb'", ImageView.class);
    target.txtSongName = Utils.findRequiredViewAsType(source, R.id.txt_songName, "field 'txtSongName'", TextView.class);
    target.txtDur = Utils.findRequiredViewAsType(source, R.id.txt_dur, "field 'txtDur'", TextView.class);
    target.txtLay = Utils.findRequiredViewAsType(source, R.id.txt_lay, "field 'txtLay'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.nameLay = Utils.findRequiredViewAsType(source, R.id.name_lay, "field 'nameLay'", RelativeLayout.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", RelativeLayout.class);
    target.seprator1 = Utils.findRequiredView(source, R.id.seprator1, "field 'seprator1'");
  }

  @Override
  public void unbind() {
    T target = this.target;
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
