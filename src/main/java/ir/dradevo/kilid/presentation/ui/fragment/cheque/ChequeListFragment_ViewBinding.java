/*
 * Fills the cheque list fragment's two recycler views and its account and chequebook summary views
 * from the given layout, and clears them on unbind. Every lookup here is optional, so the binding
 * works with a layout that contains only some of these views; the missing ones stay null.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cheque;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class ChequeListFragment_ViewBinding implements Unbinder {
  public ChequeListFragment target;

  public ChequeListFragment_ViewBinding(ChequeListFragment target, View source) {
    this.target = target;

    // When the id is absent, findOptionalViewAsType leaves the field null rather than throwing, so
    // the fragment has to null-check each of these fields before using it.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewNested = Utils.findOptionalViewAsType(source, R.id.recycler_view_nested, "field 'mRecyclerViewNested'", RecyclerView.class);
    target.mAccountIndicator = Utils.findOptionalViewAsType(source, R.id.item_account_indicator, "field 'mAccountIndicator'", ImageView.class);
    target.chequebookCount = Utils.findOptionalViewAsType(source, R.id.item_chequebook_count, "field 'chequebookCount'", TextView.class);
    target.chequebookRange = Utils.findOptionalViewAsType(source, R.id.item_chequebook_range, "field 'chequebookRange'", TextView.class);
    target.accountNumber = Utils.findOptionalViewAsType(source, R.id.item_account_number, "field 'accountNumber'", TextView.class);
    target.names = Utils.findOptionalViewAsType(source, R.id.item_account_names, "field 'names'", TextView.class);
  }

  @Override
  public void unbind() {
    ChequeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into an IllegalStateException instead of a
    // second round of clearing.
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
