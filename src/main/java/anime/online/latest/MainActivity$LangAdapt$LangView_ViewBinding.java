/*
 * Fills the list row holder's single btnLang field from its item view and clears it again on
 * unbind. MainActivity.LangAdapt.LangView reaches this class through the ButterKnife.bind call in
 * its constructor.
 */
package anime.online.latest;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity$LangAdapt$LangView_ViewBinding<T extends MainActivity.LangAdapt.LangView> implements Unbinder {
    protected T target;

    public MainActivity$LangAdapt$LangView_ViewBinding(T target, View source) {
        this.target = target;
        target.btnLang = Utils.findRequiredViewAsType(source, R.id.btn_lang, "field 'btnLang'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnLang = null;

        this.target = null;
    }
}
