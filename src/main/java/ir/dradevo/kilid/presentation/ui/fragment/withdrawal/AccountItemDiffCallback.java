/*
 * Tells the list differ when two account items are the same entry and when that entry's shown data
 * has changed. The untyped overrides cast and forward to the typed methods. Identity is the
 * account number; contents are the whole item's equals.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal;

import androidx.recyclerview.widget.DiffUtil;

import unnamed.AccountItem;
import kotlin.jvm.internal.Intrinsics;

public final class AccountItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Any item that is not an AccountItem throws ClassCastException here.
        return areContentsTheSame((AccountItem) oldItem, (AccountItem) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areItemsTheSame((AccountItem) oldItem, (AccountItem) newItem);
    }

    public boolean areContentsTheSame(AccountItem oldItem, AccountItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents match only when the items are equal as whole objects, so a change to any field
        // rebinds the row.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean areItemsTheSame(AccountItem oldItem, AccountItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Items with equal numbers count as one entry, so a reordered list moves their rows
        // instead of recreating them.
        return Intrinsics.areEqual(oldItem.getNumber(), newItem.getNumber());
    }
}
