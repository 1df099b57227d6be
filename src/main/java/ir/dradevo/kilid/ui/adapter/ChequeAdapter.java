/*
 * Lists a consecutive run of cheque leaves, one row per number, and reports the number of a tapped
 * leaf to ChequeClickListener. The row count and the first number come from a ChequeDataSource. No
 * numbers are stored: getChequeNumber derives each one from the row position, for both binding and
 * clicks.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;

import unnamed.ChequeDataSource;

/**
 * This class provides interface for displaying cheques
 */
public class ChequeAdapter extends RecyclerView.Adapter<ChequeAdapter.ChequeItemViewHolder> {
  public final ChequeClickListener listener;
  public ChequeDataSource chequeSource;

  public ChequeAdapter(ChequeDataSource chequeSource,
                       ChequeClickListener listener) {
    this.chequeSource = chequeSource;
    this.listener = listener;
  }

  @Override
  public ChequeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cheque_leaf, parent, false);
    return new ChequeItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ChequeItemViewHolder holder, int position) {
    holder.chequeNumber.setText(getChequeNumber(position).toString());
  }

  @Override
  public int getItemCount() {
    // A null source shows no rows.
    return chequeSource == null ? 0 : chequeSource.getCount();
  }

  /**
   * Adds the position to the start number, so start 1000 and position 3 give 1003. With no source
   * it returns 0, though getItemCount then reports no rows.
   */
  public final Integer getChequeNumber(int position) {
    return chequeSource ==
        null ? 0 :
        position + chequeSource.getStartNumber();
  }

  public interface ChequeClickListener {
    void onChequeSelected(int chequeNumber);
  }

  public class ChequeItemViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    @BindView(R.id.cheque_number)
    public TextView chequeNumber;

    public ChequeItemViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
      // The whole row is the click target, and the listener is set once per holder.
      v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // Ignores taps while the row has no adapter position.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }
      listener.onChequeSelected(getChequeNumber(getAdapterPosition()));
    }
  }
}
