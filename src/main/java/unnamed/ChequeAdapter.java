/*
 * A RecyclerView adapter with one row per cheque in a cheque book; each row shows a consecutive
 * cheque number counted from the book's first number. Rows are inflated from ChequeItemBinding and
 * wrapped in ChequeHolder, which registers itself as the row's click listener. On a click, the
 * holder turns its current adapter position back into a cheque number and passes it to the
 * listener given at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.dradevo.kilid.model.ChequeBook;
import kotlin.jvm.internal.Intrinsics;

public final class ChequeAdapter extends RecyclerView.Adapter {
    /**
     * This may be null. getItemCount then fails its non-null check, while chequeNo returns 0.
     */
    public final ChequeBook chequeBook;
    public final ChequeListener listener;
    /**
     * Holds only the binding of the row created most recently; each row keeps its own binding in
     * its holder.
     */
    public ChequeItemBinding binding;

    public ChequeAdapter(ChequeBook chequeBook, ChequeListener chequeListener) {
        Intrinsics.checkNotNullParameter(chequeListener, "mChequeListener");
        this.chequeBook = chequeBook;
        this.listener = chequeListener;
    }

    /**
     * These static bridges let the inner holder reach the adapter's listener and its number
     * mapping.
     */
    public static final int getChequeNo(ChequeAdapter chequeAdapter, int i) {
        return chequeAdapter.chequeNo(i);
    }

    public static final ChequeListener getListener(ChequeAdapter chequeAdapter) {
        return chequeAdapter.listener;
    }

    @Override
    public int getItemCount() {
        ChequeBook chequeBook = this.chequeBook;
        Intrinsics.checkNotNull(chequeBook);
        return chequeBook.getCount();
    }

    /**
     * The result is the first number plus the position. For example, first number 1000 at position
     * 3 gives 1003.
     */
    public final int chequeNo(int i) {
        ChequeBook chequeBook = this.chequeBook;
        return chequeBook == null ? 0 : chequeBook.getFirstChequeNo() + i;
    }

    @Override
    public ChequeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ChequeItemBinding inflate = ChequeItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        // This branch cannot run, because inflate was checked non-null just above.
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        return new ChequeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindCheque((ChequeHolder) holder, i);
    }

    public void bindCheque(ChequeHolder chequeHolder, int i) {
        Intrinsics.checkNotNullParameter(chequeHolder, "holder");
        TextView textView = chequeHolder.getBinding().chequeNoTv;
        Intrinsics.checkNotNull(textView);
        textView.setText(String.valueOf(chequeNo(i)));
    }

    public interface ChequeListener {
        void onChequeClick(int i);
    }

    public final class ChequeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ChequeItemBinding binding;

        public ChequeHolder(ChequeItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            this.itemView.setOnClickListener(this);
        }

        public final ChequeItemBinding getBinding() {
            return this.binding;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            // -1 means the holder has no current adapter position, for example while it is being
            // removed, so the click is ignored.
            if (getAdapterPosition() == -1) {
                return;
            }
            getListener(ChequeAdapter.this).onChequeClick(getChequeNo(ChequeAdapter.this, getAdapterPosition()));
        }
    }
}
