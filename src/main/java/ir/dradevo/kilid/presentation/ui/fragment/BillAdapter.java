/*
 * Shows a list of bills in a RecyclerView and computes list updates off the main thread through an
 * AsyncListDiffer. Callers push new lists with submitList. The differ holds the current list that
 * getItemCount and onBindViewHolder read, and BillDiffCallback decides which rows are the same
 * bill and which changed. Each row is inflated from row_pay_bill and filled through its generated
 * binding. A tap is reported to the shared OnBillClickListener by adapter position rather than by
 * bill.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BankNumberUtils;
import unnamed.LayoutResources;
import unnamed.BillModel;
import unnamed.RowPayBillBinding;

public final class BillAdapter extends RecyclerView.Adapter {

    public final BillDiffCallback diffCallback;
    public final AsyncListDiffer differ;
    public final OnBillClickListener interaction;

    public BillAdapter(OnBillClickListener interaction) {
        Intrinsics.checkNotNullParameter(interaction, "interaction");
        this.interaction = interaction;
        this.diffCallback = new BillDiffCallback();
        // The differ is handed this adapter so it can send the insert, remove and change
        // notifications it computes straight to it; diffCallback must already exist when the
        // differ is built.
        this.differ = new AsyncListDiffer(this, this.diffCallback);
    }

    @Override
    public int getItemCount() {
        // Counts the differ's current list, which keeps showing the old contents until the diff of
        // a submitted list finishes.
        return this.differ.getCurrentList().size();
    }

    public final void submitList(List<BillModel> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.differ.submitList(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Holders of any other type are left unbound.
        if (holder instanceof BillViewHolder) {
            BillViewHolder billViewHolder = (BillViewHolder) holder;
            Object item = this.differ.getCurrentList().get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            billViewHolder.bind((BillModel) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = inflater.inflate(LayoutResources.row_pay_bill, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
        return new BillViewHolder(itemView, this.interaction);
    }

    public interface OnBillClickListener {
        /**
         * Receives the adapter position, not the bill, so the listener has to map it back to a
         * bill on its own.
         */
        void onBillClick(int position);
    }

    public static final class BillViewHolder extends RecyclerView.ViewHolder {

        public final OnBillClickListener interaction;
        public final RowPayBillBinding binding;

        public BillViewHolder(View itemView, OnBillClickListener interaction) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(interaction, "interaction");
            this.interaction = interaction;
            RowPayBillBinding rowBinding = RowPayBillBinding.bind(itemView);
            Intrinsics.checkNotNullExpressionValue(rowBinding, "bind(...)");
            this.binding = rowBinding;
        }

        public static final void onRowClick(BillViewHolder billViewHolder, View view) {
            // Reads the position at click time, so it follows moves made after binding. It can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed or an update is
            // pending.
            billViewHolder.interaction.onBillClick(billViewHolder.getBindingAdapterPosition());
        }

        public final void bind(BillModel item) {
            Intrinsics.checkNotNullParameter(item, "item");
            binding.titleTextView.setText(item.getTitle());
            binding.subtitleTextView.setText(item.getSubtitle());
            binding.amountTextView.setText(BankNumberUtils.formatAmount(new BigDecimal(item.getAmount())));
            binding.iconImageView.setImageResource(item.getIcon());
            binding.container.setOnClickListener((view) -> onRowClick(this, view));
        }
    }

    public static final class BillDiffCallback extends DiffUtil.ItemCallback {
        public BillDiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return hasSameContent((BillModel) oldItem, (BillModel) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isSameItem((BillModel) oldItem, (BillModel) newItem);
        }

        /**
         * Full BillModel equality decides whether an existing row must be rebound.
         */
        public boolean hasSameContent(BillModel oldItem, BillModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        public boolean isSameItem(BillModel oldItem, BillModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Identity is the title plus the subtitle. A bill whose amount changes while its title
            // and subtitle stay the same counts as the same row with changed content, so it is
            // updated in place rather than removed and reinserted.
            return Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle()) && Intrinsics.areEqual(oldItem.getSubtitle(), newItem.getSubtitle());
        }
    }
}
