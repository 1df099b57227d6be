/*
 * Binds the card-design screen's description text, checkbox and design list into the fragment, and
 * clears them on unbind. Each lookup throws an exception naming the field if its id is missing or
 * holds another type. Unbind throws if called twice.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class RegisterSelectCardDesign_ViewBinding implements Unbinder {
  public RegisterSelectCardDesign target;

  public RegisterSelectCardDesign_ViewBinding(RegisterSelectCardDesign target, View source) {
    this.target = target;

    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.cardChk = Utils.findRequiredViewAsType(source, R.id.card_chk, "field 'cardChk'", CheckBox.class);
    // designsList is bound as a RecyclerView, so the designs_list id in the layout must hold one.
    target.designsList = Utils.findRequiredViewAsType(source, R.id.designs_list, "field 'designsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RegisterSelectCardDesign target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTv = null;
    target.cardChk = null;
    target.designsList = null;
  }
}
