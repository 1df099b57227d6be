/*
 * Shows one row per account item, each with a checkbox, a name, a number and a divider that is
 * hidden on the last row. Two shared structures drive it. Holders write checkbox state into the
 * items list, and the position-keyed checkedStates array decides whether a box starts checked at
 * bind time. syncCheckedStates rebuilds that array from the list, and holders look up their views
 * lazily.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class CheckBoxListAdapter extends RecyclerView.Adapter {
    public ArrayList<AccountItem> items;
    /**
     * Keyed by item position; only an entry whose isChecked is true makes its row bind checked.
     */
    public SparseArrayCompat<AccountItem> checkedStates;

    public CheckBoxListAdapter(ArrayList<AccountItem> arrayList, SparseArrayCompat<AccountItem> isCheckedList) {
        super();
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        Intrinsics.checkNotNullParameter(isCheckedList, "isCheckedList");
        this.items = arrayList;
        this.checkedStates = isCheckedList;
    }

    /**
     * Static accessors through which ItemViewHolder reaches the enclosing adapter's fields.
     */
    public static final ArrayList<AccountItem> getItems(CheckBoxListAdapter adapter) {
        return adapter.items;
    }

    public static final SparseArrayCompat<AccountItem> getCheckedStates(CheckBoxListAdapter adapter) {
        return adapter.checkedStates;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A null isChecked counts as unchecked. Unchecked positions with no entry go through remove(i).
     * Every other position, including unchecked ones that already have an entry, gets its current
     * item stored at i.
     */
    public final SparseArrayCompat<AccountItem> syncCheckedStates() {
        int size = this.items.size();
        // Example: with isChecked values true, null and false, and an existing entry only at 2,
        // the loop leaves entries at 0 and 2 and none at 1. The array is changed in place and
        // returned.
        for (int i = 0; i < size; i++) {
            if (!Intrinsics.areEqual(this.items.get(i).isChecked(), (Object) true) && this.checkedStates.get(i) == null) {
                this.checkedStates.remove(i);
            } else {
                AccountItem item = this.items.get(i);
                Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                this.checkedStates.put(i, item);
            }
        }
        return this.checkedStates;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_check_box_list_dialog, parent, false);
        Intrinsics.checkNotNull(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // bind only ever hides the divider and never shows it, so a holder reused for another row
        // could keep it hidden. Marking the holder unrecyclable avoids that.
        holder.setIsRecyclable(false);
        // Example: with 3 items, only position 2 passes true.
        holder.bind(position, getItemCount() - 1 == position);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final Lazy accountNumber$delegate;
        public final Lazy checkBox$delegate;
        public final Lazy divider$delegate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Each view is found at most once per holder through a lazy finder. The checkbox is
            // resolved right away because its click listener is set here.
            this.checkBox$delegate = LazyKt.lazy(new CheckBoxFinder(itemView));
            this.accountNumber$delegate = LazyKt.lazy(new AccountNumberFinder(itemView));
            this.divider$delegate = LazyKt.lazy(new DividerFinder(itemView));
            getCheckBox().setOnClickListener(view -> onCheckBoxClick(this, view));
        }

        public static final void onCheckBoxClick(ItemViewHolder this$0, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            this$0.updateChecked();
        }

        public final CheckBox getCheckBox() {
            Object value = this.checkBox$delegate.getValue();
            // Throws if the layout lacks the view, since the finder then returns null.
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (CheckBox) value;
        }

        public final TextView getAccountNumber() {
            Object value = this.accountNumber$delegate.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final View getDivider() {
            Object value = this.divider$delegate.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (View) value;
        }

        public final void bind(int position, boolean isLastIndication) {
            boolean wasChecked = false;
            // The box's initial state comes from checkedStates, not from items; a missing entry or
            // an isChecked other than true leaves it unchecked.
            AccountItem checkedItem = getCheckedStates(CheckBoxListAdapter.this).get(position);
            getCheckBox().setChecked(checkedItem != null ? Intrinsics.areEqual(checkedItem.isChecked(), (Object) true) : false);
            AccountItem item = getCheckedStates(CheckBoxListAdapter.this).get(position);
            if (item != null ? Intrinsics.areEqual(item.isChecked(), (Object) true) : false) {
                wasChecked = true;
            }
            // A row that starts checked also marks its items entry checked, so the list and the
            // box agree.
            if (wasChecked) {
                updateChecked();
            }
            getCheckBox().setText(getItems(CheckBoxListAdapter.this).get(position).getName());
            getAccountNumber().setText(getItems(CheckBoxListAdapter.this).get(position).getNumber());
            if (isLastIndication) {
                ViewVisibility.hide(getDivider());
            }
        }

        public final void updateChecked() {
            // Writes to the item at the holder's absolute adapter position at call time, copying
            // only what the box currently shows.
            getItems(CheckBoxListAdapter.this).get(getAbsoluteAdapterPosition()).setChecked(getCheckBox().isChecked());
        }
    }
}
