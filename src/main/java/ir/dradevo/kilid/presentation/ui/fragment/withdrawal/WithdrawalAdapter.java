/*
 * Lists withdrawal accounts by name and number and reports taps on a row's card to the interaction
 * given at construction. The list lives in an AsyncListDiffer built from AccountItemDiffCallback.
 * submitList hands a new list to the differ, which diffs it and dispatches updates to this
 * adapter. getItemCount and onBindViewHolder both read the differ's current list, so the count and
 * the bound contents agree. Each holder binds its views once at creation and sets the card's click
 * listener again on every bind.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.AccountItem;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemAccountBinding;
import unnamed.LayoutResources;

public final class WithdrawalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AccountItemDiffCallback diffCallback;
    /**
     * Owns the displayed list; read it through getCurrentList so that the count and the bindings
     * come from the same list.
     */
    public final AsyncListDiffer<AccountItem> differ;
    public final WithdrawalInteraction interaction;

    public WithdrawalAdapter(WithdrawalInteraction interaction) {
        Intrinsics.checkNotNullParameter(interaction, "interaction");
        this.interaction = interaction;
        AccountItemDiffCallback accountItemDiffCallback = new AccountItemDiffCallback();
        this.diffCallback = accountItemDiffCallback;
        this.differ = new AsyncListDiffer<>(this, accountItemDiffCallback);
    }

    @Override
    public int getItemCount() {
        // Reports the size of the list the differ last committed, not of one still being diffed.
        return this.differ.getCurrentList().size();
    }

    public final void submitList(List<AccountItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // AsyncListDiffer ignores a list that is the same instance as its current one, so pass a
        // new list after changing items.
        this.differ.submitList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches the row. Passing the parent keeps
        // its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_account, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new AccountItemViewHolder(view, this.interaction);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // onCreateViewHolder only makes AccountItemViewHolder, so this check passes for every
        // holder this adapter creates.
        if (holder instanceof AccountItemViewHolder) {
            AccountItem accountItem = this.differ.getCurrentList().get(position);
            Intrinsics.checkNotNullExpressionValue(accountItem, "get(...)");
            ((AccountItemViewHolder) holder).bind(accountItem);
        }
    }

    public interface WithdrawalInteraction {
        void onDeleteClick(int position);
    }

    public static final class AccountItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemAccountBinding binding;
        public final WithdrawalInteraction interaction;

        public AccountItemViewHolder(View itemView, WithdrawalInteraction interaction) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(interaction, "interaction");
            this.interaction = interaction;
            // Binds the views once per holder, so bind does not search the layout again.
            ItemAccountBinding itemAccountBindingBind = ItemAccountBinding.bind(itemView);
            Intrinsics.checkNotNullExpressionValue(itemAccountBindingBind, "bind(...)");
            this.binding = itemAccountBindingBind;
        }

        public final void bind(AccountItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            ItemAccountBinding $this$with = this.binding;
            $this$with.name.setText(item.getName());
            $this$with.number.setText(item.getNumber());
            AccountItemViewHolder holder = this;
            $this$with.card.setOnClickListener(view -> handleClick(holder, view));
        }

        public static final void handleClick(AccountItemViewHolder this$0, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            // Reads the binding adapter position at tap time, so it reflects any moves since the
            // last bind. The receiver gets only the index and must look up the item itself.
            this$0.interaction.onDeleteClick(this$0.getBindingAdapterPosition());
        }
    }
}
