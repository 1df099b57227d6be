package ir.dradevo.kilid.presentation.ui.fragment.withdrawal;

import androidx.recyclerview.widget.DiffUtil;

import unnamed.AccountItem;
import unnamed.Intrinsics;

public final class AccountItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean a(Object oldItem, Object newItem) {
        return areItemsTheSame((AccountItem) oldItem, (AccountItem) newItem);
    }

    @Override
    public boolean b(Object oldItem, Object newItem) {
        return areContentsTheSame((AccountItem) oldItem, (AccountItem) newItem);
    }

    public boolean areItemsTheSame(AccountItem oldItem, AccountItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Items match only when they are equal as whole objects, so a change to any compared field
        // shows as a removal plus an insertion.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean areContentsTheSame(AccountItem oldItem, AccountItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getNumber(), newItem.getNumber());
    }
}
