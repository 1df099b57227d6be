package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter over items. checkedStates holds per-position entries that outlive a single bind.
 */
public final class CheckBoxListAdapter extends RecyclerView.h {
    public ArrayList<CheckBoxItem> items;
    public d47 checkedStates;

    public CheckBoxListAdapter(ArrayList<CheckBoxItem> arrayList, d47 isCheckedList) {
        super();
        cf3.g(arrayList, "arrayList");
        cf3.g(isCheckedList, "isCheckedList");
        this.items = arrayList;
        this.checkedStates = isCheckedList;
    }

    /**
     * Static accessors let the inner holder reach the adapter's fields.
     */
    public static final ArrayList<CheckBoxItem> getItems(CheckBoxListAdapter adapter) {
        return adapter.items;
    }

    public static final d47 getCheckedStates(CheckBoxListAdapter adapter) {
        return adapter.checkedStates;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A null isChecked counts as unchecked. Unchecked positions with no entry go through n(i).
     * Every other position, including unchecked ones that already have an entry, gets its current
     * item stored at i.
     */
    public final d47 syncCheckedStates() {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (!cf3.b(this.items.get(i).isChecked(), (Object) true) && this.checkedStates.f(i) == null) {
                this.checkedStates.n(i);
            } else {
                d47 p = this.checkedStates;
                Object obj = this.items.get(i);
                cf3.f(obj, "get(...)");
                p.m(i, obj);
            }
        }
        return this.checkedStates;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cf3.g(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_check_box_list_dialog, parent, false);
        cf3.d(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.d0 holder, int i) {
        bindItem((ItemViewHolder) holder, i);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        cf3.g(holder, "holder");
        // Holders stay out of the recycle pool, so a checkbox state is not carried to another
        // position.
        holder.setIsRecyclable(false);
        // Only the last position gets true, which hides its divider.
        holder.bind(position, getItemCount() - 1 == position);
    }

    public final class ItemViewHolder extends RecyclerView.d0 {
        public final mx3 accountNumber$delegate;
        public final mx3 checkBox$delegate;
        public final mx3 divider$delegate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cf3.g(itemView, "itemView");
            this.checkBox$delegate = ny3.a(new CheckBoxFinder(itemView));
            this.accountNumber$delegate = ny3.a(new AccountNumberFinder(itemView));
            this.divider$delegate = ny3.a(new DividerFinder(itemView));
            // A click copies the checkbox state into the item at the holder's current position.
            getCheckBox().setOnClickListener(view -> onCheckBoxClick(this, view));
        }

        public static final void onCheckBoxClick(ItemViewHolder this$0, View view) {
            cf3.g(this$0, "this$0");
            this$0.updateChecked();
        }

        public final CheckBox getCheckBox() {
            Object value = this.checkBox$delegate.getValue();
            cf3.f(value, "getValue(...)");
            return (CheckBox) value;
        }

        public final TextView getAccountNumber() {
            Object value = this.accountNumber$delegate.getValue();
            cf3.f(value, "getValue(...)");
            return (TextView) value;
        }

        public final View getDivider() {
            Object value = this.divider$delegate.getValue();
            cf3.f(value, "getValue(...)");
            return (View) value;
        }

        public final void bind(int position, boolean isLastIndication) {
            boolean wasChecked = false;
            CheckBoxItem checkedItem = (CheckBoxItem) getCheckedStates(CheckBoxListAdapter.this).f(position);
            // A missing entry or a null isChecked shows as unchecked.
            getCheckBox().setChecked(checkedItem != null ? cf3.b(checkedItem.isChecked(), (Object) true) : false);
            CheckBoxItem item = (CheckBoxItem) getCheckedStates(CheckBoxListAdapter.this).f(position);
            if (item != null ? cf3.b(item.isChecked(), (Object) true) : false) {
                wasChecked = true;
            }
            // When the stored entry is checked, the checked state is also written back into the
            // item list.
            if (wasChecked) {
                updateChecked();
            }
            getCheckBox().setText(getItems(CheckBoxListAdapter.this).get(position).getTitle());
            getAccountNumber().setText(getItems(CheckBoxListAdapter.this).get(position).getAccountNumber());
            if (isLastIndication) {
                ViewVisibility.hide(getDivider());
            }
        }

        public final void updateChecked() {
            // Indexes items by the absolute adapter position, so it must be called while the
            // holder is bound.
            getItems(CheckBoxListAdapter.this).get(getAbsoluteAdapterPosition()).setChecked(getCheckBox().isChecked());
        }
    }
}
