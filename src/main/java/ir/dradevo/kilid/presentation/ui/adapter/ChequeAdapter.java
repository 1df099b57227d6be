/*
 * Shows a run of consecutive cheque numbers in a RecyclerView, one row per cheque. Each row's
 * number is the list's first number plus the row position. The same method computes the number
 * when the text is bound and when a tap reports it to the listener, so the shown and reported
 * values stay equal.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;

import unnamed.ChequeList;

public class ChequeAdapter extends RecyclerView.Adapter<ChequeAdapter.ChequeItemViewHolder> {

    private ChequeList cheques;
    private final OnChequeClickListener listener;

    public ChequeAdapter(ChequeList list, OnChequeClickListener listener) {
        this.cheques = list;
        this.listener = listener;
    }

    @Override
    public ChequeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cheque, parent, false);
        return new ChequeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChequeItemViewHolder holder, int position) {
        holder.chequeNumber.setText(computeChequeNumber(position).toString());
    }

    /**
     * Position 0 with a first number of 1000 gives 1000, and position 3 gives 1003; with no list
     * the result is 0.
     */
    private Integer computeChequeNumber(int position) {
        return cheques == null
                ? 0
                : position + cheques.getFirstNumber();
    }

    @Override
    public int getItemCount() {
        return cheques.getCount();
    }

    public interface OnChequeClickListener {
        void onChequeClick(int chequeNumber);
    }

    public class ChequeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.view_cheque_tv_cheque_number_text)
        TextView chequeNumber;

        ChequeItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder whose row is being removed or not yet laid out has no adapter position, so
            // the tap is ignored rather than reporting a number computed from -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onChequeClick(computeChequeNumber(getAdapterPosition()));
        }
    }
}
