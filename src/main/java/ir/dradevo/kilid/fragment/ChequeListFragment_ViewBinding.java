/*
 * Butter Knife binder for ChequeListFragment. The constructor looks up seven views by id in the
 * inflated layout and stores them in the fragment's public fields, and unbind clears them again.
 * The binder keeps the fragment from construction until unbind, and unbind works only once: it
 * nulls its own target first, so a second call finds null and throws.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class ChequeListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null marks a binder that is already unbound.
   */
  public ChequeListFragment target;

  public ChequeListFragment_ViewBinding(ChequeListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class, so a
    // layout without any of these ids fails at bind time. The quoted text only names the field in
    // that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewNested = Utils.findRequiredViewAsType(source, R.id.recycler_view_nested, "field 'mRecyclerViewNested'", RecyclerView.class);
    target.mAccountIndicator = Utils.findRequiredViewAsType(source, R.id.item_account_indicator, "field 'mAccountIndicator'", ImageView.class);
    target.chequebookCount = Utils.findRequiredViewAsType(source, R.id.item_chequebook_count, "field 'chequebookCount'", TextView.class);
    target.chequebookRange = Utils.findRequiredViewAsType(source, R.id.item_chequebook_range, "field 'chequebookRange'", TextView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.item_account_number, "field 'accountNumber'", TextView.class);
    target.names = Utils.findRequiredViewAsType(source, R.id.item_account_names, "field 'names'", TextView.class);
  }

  @Override
  public void unbind() {
    ChequeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerViewNested = null;
    target.mAccountIndicator = null;
    target.chequebookCount = null;
    target.chequebookRange = null;
    target.accountNumber = null;
    target.names = null;
  }
}
