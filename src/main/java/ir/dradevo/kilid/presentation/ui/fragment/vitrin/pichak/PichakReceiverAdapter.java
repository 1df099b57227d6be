/*
 * Shows cheque receivers in a RecyclerView list, each row giving the receiver's cif and name, and
 * reports a tapped row to the listener given at construction. Lists are diffed through the
 * DiffUtil callback handed to ListAdapter, which decides when rows move or are rebound. Each
 * holder made in onCreateViewHolder installs its click handler once. On a tap, the handler reads
 * the holder's current position, fetches that receiver through the static accessors and passes it
 * to the listener.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dradevo.kilid.common.domain.model.ChequeReceiver;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemPichakReceiverBinding;

public final class PichakReceiverAdapter extends ListAdapter {
    /**
     * Receives the receiver under a tapped row. It is fixed for the adapter's lifetime and shared
     * by all of its holders.
     */
    public final OnReceiverSelectedListener listener;

    public interface OnReceiverSelectedListener {
        void onReceiverSelected(ChequeReceiver receiver);
    }

    public PichakReceiverAdapter(OnReceiverSelectedListener onItemSelected) {
        // The untyped overrides cast to ChequeReceiver and forward to the typed checks below, so
        // an item of another type throws ClassCastException.
        super(new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return areContentsTheSame((ChequeReceiver) oldItem, (ChequeReceiver) newItem);
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return areItemsTheSame((ChequeReceiver) oldItem, (ChequeReceiver) newItem);
            }

            // Identity compares the name alone. Contents also compare the cif, so a receiver whose
            // cif changes while the name stays the same is rebound.
            public boolean areItemsTheSame(ChequeReceiver oldItem, ChequeReceiver newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return Intrinsics.areEqual(oldItem.getName(), newItem.getName());
            }

            public boolean areContentsTheSame(ChequeReceiver oldItem, ChequeReceiver newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return Intrinsics.areEqual(oldItem.getName(), newItem.getName())
                        && Intrinsics.areEqual(oldItem.getCif(), newItem.getCif());
            }
        });
        Intrinsics.checkNotNullParameter(onItemSelected, "onItemSelected");
        this.listener = onItemSelected;
    }

    // Accessors used by the view holder's click handler.
    public static final ChequeReceiver getItemAt(PichakReceiverAdapter adapter, int position) {
        return (ChequeReceiver) adapter.getItem(position);
    }

    public static final OnReceiverSelectedListener getListener(PichakReceiverAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public ReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params come from it.
        ItemPichakReceiverBinding binding = ItemPichakReceiverBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ReceiverViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder this adapter receives was made by onCreateViewHolder, so the cast holds.
        bindItem((ReceiverViewHolder) viewHolder, i);
    }

    public void bindItem(ReceiverViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem reads the list that ListAdapter last committed, so the position must fall inside
        // that list.
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bind((ChequeReceiver) item);
    }

    public final class ReceiverViewHolder extends RecyclerView.ViewHolder {
        public final ItemPichakReceiverBinding binding;

        public ReceiverViewHolder(ItemPichakReceiverBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            ReceiverViewHolder holder = this;
            // The listener is set once per holder, not on each bind, so it looks up the item at
            // tap time instead of capturing one.
            this.itemView.setOnClickListener(view -> handleClick(holder, PichakReceiverAdapter.this, view));
            // Marks the name view selected, which a TextView needs before its marquee ellipsis
            // will scroll.
            binding.nameText.setSelected(true);
        }

        public static final void handleClick(ReceiverViewHolder this$0, PichakReceiverAdapter this$1, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            // -1 is RecyclerView.NO_POSITION, which is reported while the holder is being removed
            // or not yet laid out. Taps at that point are dropped instead of indexing into the
            // list.
            if (this$0.getAdapterPosition() != -1) {
                OnReceiverSelectedListener listener = PichakReceiverAdapter.getListener(this$1);
                ChequeReceiver item = PichakReceiverAdapter.getItemAt(this$1, this$0.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "access$getItem(...)");
                listener.onReceiverSelected(item);
            }
        }

        /**
         * Runs on every bind, so both texts of a recycled row are overwritten with the new
         * receiver's values.
         */
        public final void bind(ChequeReceiver receiver) {
            Intrinsics.checkNotNullParameter(receiver, "receiver");
            this.binding.cifText.setText(receiver.getCif());
            this.binding.nameText.setText(receiver.getName());
        }
    }
}
