/*
 * Shows favorite deposits in a RecyclerView with search: allItems holds the list given to
 * updateItems minus the current deposit, and filteredItems holds what is displayed. updateItems
 * and setFilterText both run the Filter, whose result is published into filteredItems before the
 * adapter is notified. Row, delete and edit clicks look up filteredItems at the holder's adapter
 * position and pass the deposit to the ItemActionListener. onBindViewHolder picks each row's bank
 * logo from the shape of the deposit number.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.app.AppConfig;
import unnamed.BankLogos;
import unnamed.FavoriteDeposit;
import unnamed.FormatUtils;

public class FavoriteDepositsAdapter extends RecyclerView.Adapter<FavoriteDepositsAdapter.ViewHolder> implements Filterable {
    /**
     * null means no filtering, in which case performFiltering returns allItems as is.
     */
    public String filterText = null;
    public List<FavoriteDeposit> allItems = new ArrayList<>();
    public List<FavoriteDeposit> filteredItems = new ArrayList<>();
    public final FavoriteDepositsAdapter.ItemActionListener listener;

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call; Android's Filter runs performFiltering off the
        // main thread and publishResults on it.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The decision uses the filterText field, while the query text comes from the
                // constraint passed to filter.
                if (filterText == null) {
                    results.values = allItems;
                } else {
                    List<FavoriteDeposit> filteredResults = new ArrayList<>();
                    String query = constraint.toString();
                    if (query.isEmpty()) {
                        // Here filteredItems ends up as the very same list object as allItems;
                        // updateItems replaces allItems with a new list rather than clearing it.
                        filteredResults = allItems;
                    } else {
                        for (FavoriteDeposit f : allItems) {
                            if (f.matches(constraint)) {
                                filteredResults.add(f);
                            }
                        }
                    }
                    results.values = filteredResults;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering stores a List<FavoriteDeposit>
                // in results.values on every branch.
                filteredItems = (List<FavoriteDeposit>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Empties the visible list and notifies at once, so no stale rows show while filtering runs;
     * then drops every item whose number equals currentDepositNumber and filters the rest with the
     * current filterText. Example: current "123" with items numbered "123" and "456" leaves
     * allItems holding only "456"; a null currentDepositNumber keeps all items.
     */
    public void updateItems(String currentDepositNumber, List<FavoriteDeposit> items) {
        List<FavoriteDeposit> newItems = new ArrayList<>();
        filteredItems = new ArrayList<>();
        notifyDataSetChanged();
        if (currentDepositNumber != null) {
            for (FavoriteDeposit item : items) {
                if (!currentDepositNumber.equals(item.getNumber())) {
                    newItems.add(item);
                }
            }
        } else {
            newItems.addAll(items);
        }
        allItems = newItems;
        getFilter().filter(filterText);
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        getFilter().filter(this.filterText);
    }

    /**
     * Non-static inner class, so its handlers can read filteredItems and listener of the owning
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.deposit_number_text_view)
        public TextView depositNumber;
        @BindView(R.id.deposit_name_text_view)
        public TextView depositName;
        @BindView(R.id.delete_imageview)
        public ImageView deleteImageView;
        @BindView(R.id.edit_imageview)
        public ImageView editImageView;
        @BindView(R.id.bank_logo)
        public ImageView bankLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(
                    v -> handleClick(v));
        }

        private void handleClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder has no current adapter position, for instance after its
            // item was removed, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            onItemClicked(filteredItems.get(position));
        }

        @OnClick(R.id.delete_imageview)
        public void onDeleteClick() {
            // The position indexes filteredItems, so it refers to the row as currently filtered.
            listener.onDelete(filteredItems.get(getAdapterPosition()));
        }

        @OnClick(R.id.edit_imageview)
        public void onEditClick(View v) {

            listener.onEdit(filteredItems.get(getAdapterPosition()));
        }

    }

    public FavoriteDepositsAdapter(FavoriteDepositsAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public FavoriteDepositsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout without attaching it; RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131493187, parent, false);
        return new FavoriteDepositsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteDepositsAdapter.ViewHolder holder, int position) {
        FavoriteDeposit deposit = filteredItems.get(position);
        holder.depositName.setText(deposit.getName());
        holder.depositNumber.setText(FormatUtils.normalizeNumber(deposit.getNumber()));

        // A normalized number of 26 characters is taken as an IBAN, and characters 4 to 6, after
        // the two-letter country code and two check digits in IBAN layout, select the logo through
        // BankLogos.
        boolean isNumberIbanFormat = FormatUtils.normalizeNumber(deposit.getNumber()).length() == 26;
        if (isNumberIbanFormat)
            holder.bankLogo.setImageResource(BankLogos.getLogoRes(FormatUtils.normalizeNumber(deposit.getNumber()).substring(4, 7)));
        else if (FormatUtils.isDepositNumber(deposit.getNumber())) {
            // Deposit numbers get this fixed logo; all others get the
            // configured bank logo.
            holder.bankLogo.setImageResource(2131231255);
        } else holder.bankLogo.setImageResource(AppConfig.getInstance().getBankLogoRes());

        // Hides both icons when the app configuration disallows editing favorites.
        if (!AppConfig.getInstance().isFavoriteEditable()) {
            holder.deleteImageView.setVisibility(View.GONE);
            holder.editImageView.setVisibility(View.GONE);
        }
    }

    public final void onItemClicked(FavoriteDeposit favoriteDeposit) {
        listener.onItemSelected(favoriteDeposit);
    }

    @Override
    public int getItemCount() {
        // A null filteredItems counts as zero rows.
        return filteredItems == null ? 0 : filteredItems.size();
    }

    /**
     * Receives the chosen deposit for row selection, deletion and editing.
     */
    public interface ItemActionListener {
        void onItemSelected(FavoriteDeposit favoriteDeposit);

        void onDelete(FavoriteDeposit deposit);

        void onEdit(FavoriteDeposit deposit);
    }
}
