/*
 * Shows one account's statement page by page. setData records the summary and its group keys, then
 * addItems appends the transactions to allItems together with per-row flags. A Filter then derives
 * the visible items list from allItems according to filterMode. Rendering reads only items, while
 * the expanded and overflowing flags are indexed by a row's place in allItems, which flagIndex
 * works out. The footer row hosts the filter popup, the detail cards and two buttons that call
 * back into ActionListener.
 */
package ir.dradevo.kilid.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.AmountFormatter;
import unnamed.FooterItem;
import unnamed.StickyHeaderAdapter;
import unnamed.Detail;
import androidx.appcompat.widget.PopupMenu;
import unnamed.SessionManager;
import unnamed.StatementPage;
import unnamed.Transaction;

/**
 * Adapter for one account's statement. The row at position 0 is a null entry that shows the
 * summary footer, and every later row is a Transaction. It also feeds group-key labels to an
 * StickyHeaderAdapter.
 */
public class StatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<StatementAdapter.TextHolder>, Filterable {
    /**
     * filterMode holds one of these three values and starts at the all mode.
     */
    private static final int FILTER_MODE_ALL = 0;
    private static final int FILTER_MODE_DEPOSIT = 1;
    private static final int FILTER_MODE_WITHDRAW = 2;
    /**
     * View type for the null summary entry; onCreateViewHolder inflates the footer layout for it.
     */
    private static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_NORMAL = 1;
    private final ActionListener listener;
    /**
     * Carries the numbers font and is used only to measure description widths in bindRow.
     */
    private final Paint paint = new Paint();
    /**
     * Width a description may take before its row counts as overflowing. Example: a 1080-pixel
     * screen with a 48-pixel page margin gives 1080 − 96 = 984.
     */
    private final int contentWidth;
    private final Account account;
    private StatementPage summary;
    /**
     * allItems holds every loaded entry in load order, including the leading null entry. In the
     * all mode, items can be this same list object.
     */
    private List<Transaction> allItems = new ArrayList<>();
    private List<Transaction> items = new ArrayList<>();
    private final HashMap<String, List<Transaction>> itemsByKey = new HashMap<>();
    /**
     * Holds one flag per transaction, excluding the leading null, so flag i belongs to allItems
     * entry i + 1; overflowing follows the same indexing.
     */
    private List<Boolean> expanded = new ArrayList<>();
    private final List<Boolean> overflowing = new ArrayList<>();
    /**
     * Distinct group keys in first-seen order; a row's header id is its key's index here.
     */
    private final ArrayList<String> groupKeys = new ArrayList<>();
    private int filterMode = 0;
    private FooterItem firstFooter = null;
    private FooterItem secondFooter = null;
    private Filter filter;
    /**
     * Snapshot of allItems taken in getFilter, which the deposit and withdraw modes iterate.
     */
    private List<Transaction> filterSource = new ArrayList<>();

    public StatementAdapter(Resources resources, Account account, ActionListener listener, FooterItem firstFooter, FooterItem secondFooter) {

        this.account = account;
        this.listener = listener;
        contentWidth = resources.getDisplayMetrics().widthPixels - resources.getDimensionPixelSize(R.dimen.page_margin_horizontal) * 2;
        paint.setTypeface(Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.font_name_numbers)));
        this.firstFooter = firstFooter;
        this.secondFooter = secondFooter;
    }

    /**
     * Appends a page with false expanded and overflowing flags, groups it by key, then reapplies
     * the filter. The passed list is reversed in place and then copied from back to front, so
     * allItems gets the original order but the caller's list is left reversed: [a, b, c] becomes
     * [c, b, a], and a, b, c land at p, p+1, p+2.
     */
    public final void addItems(List<Transaction> items) {
        if (items != null) {
            Collections.reverse(items);
        }
        // A null or empty allItems starts over together with expanded; overflowing is not replaced
        // here.
        if (allItems == null || allItems.isEmpty()) {
            allItems = new ArrayList<>();
            expanded = new ArrayList<>();
        }
        // p is where the new page starts; after setData's null entry, the first page starts at 1.
        int p = allItems.size();
        if (items != null) {
            // The placeholders grow the list to its final size so that set() can fill the new
            // slots by index.
            allItems.addAll(Collections.nCopies(items.size(), new Transaction()));
            expanded.addAll(Collections.nCopies(items.size(), false));
            overflowing.addAll(Collections.nCopies(items.size(), false));
            for (int i = items.size() - 1, j = 0; i >= 0 && j < items.size(); i--, j++) {
                allItems.set(j + p, items.get(i));
            }
        }
        // Only the slots from p onward are grouped, so earlier pages are not added to itemsByKey
        // twice.
        for (int i = p; i < allItems.size(); i++) {
            Transaction item = allItems.get(i);
            if (!itemsByKey.containsKey(item.getGroupKey())) {
                List<Transaction> items1 = new ArrayList<>();
                items1.add(item);
                itemsByKey.put(item.getGroupKey(), items1);
            } else {
                itemsByKey.get(item.getGroupKey()).add(item);
            }
        }
        // The filter publishes its result later, and publishResults notifies again with the new
        // items.
        applyFilterMode(filterMode);
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        try {
            if (items.get(position) == null) {
                return RecyclerView.NO_ID;
            }
        }catch (IndexOutOfBoundsException ignored){
            return RecyclerView.NO_ID;
        }
        return groupKeys.indexOf(items.get(position).getGroupKey());
    }

    @Override
    public Filter getFilter() {
        // The one filter reads the copy taken here, on the main thread, at each call.
        filterSource = new ArrayList<>(allItems);
        // One Filter is created lazily and reused; later calls only refresh filterSource.
        if (filter != null) return filter;
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Transaction> filteredItems = new ArrayList<>();
                if (filterMode == FILTER_MODE_ALL) {
                    // Hands back allItems itself rather than a copy, so after publishing, items
                    // and allItems are one list.
                    filteredItems = allItems;
                } else {
                    // Withdraw keeps type "d" and deposit keeps "c". bindRow shows "d" with the
                    // remove icon.
                    String type = (filterMode == FILTER_MODE_WITHDRAW) ? "d" : "c";
                    for (Transaction item : filterSource) {
                        // Keeps null entries so the summary row stays at position 0 in every mode.
                        if (item == null) {
                            filteredItems.add(null);
                        } else if (item.getType().equals(type)) {
                            filteredItems.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredItems;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces items wholesale; every position lookup, flagIndex included, then works
                // against this list.
                items = (List<Transaction>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) == null) ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items.get(position) == null) {
            // Without a summary the footer holder is left unbound and shows its inflated defaults.
            if (summary != null) {
                bindFooter((FooterHolder) holder);
            }
        } else {
            bindRow((RowHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_footer_item, parent, false);
            return new FooterHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_item, parent, false);
        return new RowHolder(view);
    }

    public final void bindFooter(FooterHolder holder) {
        holder.bindDetails(summary.getDetails());
    }

    /**
     * Fills a transaction row with the type icon, the absolute amount, the description, the time
     * and the balance, then applies the description's expand state. Type "d" gets the remove icon
     * and every other type gets the add icon.
     */
    public final void bindRow(RowHolder holder, int position) {
        Transaction item = items.get(position);
        final TextView descriptionText = holder.descriptionText;
        holder.amountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getType().equals("d") ? R.drawable.ic_remove : R.drawable.ic_add, 0);
        String amount = AmountFormatter.formatAmount(item.getAmount().abs());
        holder.amountText.setText(holder.amountText.getContext().getString(R.string.statement_amount, amount));
        holder.descriptionText.setText(item.getDescription());
        holder.transactionTime.setText(AmountFormatter.formatTime(item.getTime()));
        String balance = AmountFormatter.formatAmount(new BigDecimal(item.getBalance()));
        holder.transactionBalance.setText(holder.itemView.getContext().getString(R.string.statement_balance, balance));
        // expanded and overflowing are indexed by the transaction's index in allItems minus one,
        // skipping the summary entry.
        int flag = flagIndex(position);
        boolean isExpanded = expanded.get(flag);

        // Descriptions wider than the row can be expanded on click
        paint.setTextSize(descriptionText.getTextSize());
        // Measured with the numbers font at the TextView's size. Example: with contentWidth 984, a
        // 1200-pixel description overflows and gets an arrow, while a 700-pixel one stays
        // single-line with no drawable.
        int textWidth = (int) paint.measureText(item.getDescription());
        if (textWidth > contentWidth) {
            // Written here so that onClick knows whether the row may toggle; a row that has never
            // been bound keeps false.
            overflowing.set(flag, true);
            if (isExpanded) {
                descriptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_arrow_up);
                descriptionText.setSingleLine(false);
            } else {
                descriptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_arrow_down);
                descriptionText.setSingleLine(true);
            }
        } else {
            overflowing.set(flag, false);
            descriptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            descriptionText.setSingleLine(true);
        }

    }

    /**
     * Empties every list and both footer labels, but summary and filterMode are kept. Because
     * allItems ends up empty, the next setData adds a fresh null entry.
     */
    public void clear() {
        allItems.clear();
        items.clear();
        groupKeys.clear();
        overflowing.clear();
        expanded.clear();
        itemsByKey.clear();
        secondFooter = null;
        firstFooter = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindHeaderViewHolder(TextHolder holder, int position) {
        // The header id is narrowed to int before the comparison; NO_ID's value of -1 survives the
        // cast.
        if ((int) getHeaderId(position) != RecyclerView.NO_ID) {
            holder.showText(groupKeys.get((int) getHeaderId(position)));
        } else {
            holder.clearText();
        }
    }

    @Override
    public TextHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_group_item, parent, false);
        return new TextHolder(view);
    }

    /**
     * Only stores the labels; they reach the buttons at the footer's next bind.
     */
    public void setFooterLabels(FooterItem firstFooter, FooterItem secondFooter) {
        this.firstFooter = firstFooter;
        this.secondFooter = secondFooter;
    }

    /**
     * Sets the labels and makes sure the null summary entry comes first. It then records the
     * page's group keys and appends the page's transactions. A null summary returns after the
     * labels and the null entry, with no notify.
     */
    public void setData(StatementPage summary, FooterItem firstFooter, FooterItem secondFooter) {
        setFooterLabels(firstFooter,secondFooter);
        // The leading null entry is shown as the summary footer view
        if (allItems.isEmpty()) allItems.add(null);
        if (summary == null) return;
        this.summary = summary;
        // Keys are taken only when the first transaction is non-null; otherwise this page's rows
        // get header id -1. The first key skips the contains check, so a key carried over from an
        // earlier page can be listed twice, and indexOf picks the earlier one, so its id stays the
        // same.
        if (summary.getTransactions() != null && summary.getTransactions().size() != 0 && summary.getTransactions().get(0) != null) {
            groupKeys.add(summary.getTransactions().get(0).getGroupKey());
            for (Transaction item : summary.getTransactions()) {
                if (!groupKeys.contains(item.getGroupKey())) {
                    groupKeys.add(item.getGroupKey());
                }
            }
        }
        addItems(summary.getTransactions());
    }

    public static class TextHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        /**
         * The group layout's root must itself be a TextView, since itemView is cast directly.
         */
        public TextHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public void clearText() {
            textView.setText("");
        }

        public void showText(String text) {
            // Only the first element that wrapText returns is shown.
            textView.setText(AmountFormatter.wrapText(text)[0]);
        }
    }

    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.transactionTypeText)
        public TextView amountText;
        @BindView(R.id.transactionDescriptionText)
        public TextView descriptionText;
        @BindView(R.id.transaction_time)
        public TextView transactionTime;
        @BindView(R.id.transaction_balance)
        public TextView transactionBalance;

        public RowHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the four @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // NO_POSITION means the row is not mapped to an adapter position at the moment, so the
            // click is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            int flag = flagIndex(pos);
            // Only rows that overflowed at their last bind toggle; notifyItemChanged rebinds the
            // row to swap the arrow and the line mode.
            if (overflowing.get(flag)) {
                expanded.set(flag, !expanded.get(flag));
                notifyItemChanged(pos);
            }
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initializers run after super() has stored itemView, so these lookups search the
         * inflated footer.
         */
        public final LinearLayout detailsContainer = (LinearLayout) itemView.findViewById(R.id.detailsContainer);
        public final View tintView = itemView.findViewById(R.id.line);
        public final Button sortButton = (Button) itemView.findViewById(R.id.sort_button);
        public final Button leftButton = (Button) itemView.findViewById(R.id.filter_left_button);
        public final Button rightButton = (Button) itemView.findViewById(R.id.filter_right_button);

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            sortButton.setOnClickListener(this);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            // The sort button and the details title are only made visible here, when the session
            // enables them; nothing here hides them.
            if (SessionManager.getInstance().isSortEnabled()) {
                sortButton.setVisibility(View.VISIBLE);
            }
            if (SessionManager.getInstance().isDetailsEnabled()) {
                itemView.findViewById(R.id.detailsContainer_title).setVisibility(View.VISIBLE);
            }
        }

        public void bindDetails(ArrayList<Detail> details) {
            // The sort button's label shows the current filter mode.
            switch (filterMode) {
                case FILTER_MODE_ALL:
                    sortButton.setText(R.string.statement_filter_all);
                    break;
                case FILTER_MODE_DEPOSIT:
                    sortButton.setText(R.string.statement_filter_deposit);
                    break;
                case FILTER_MODE_WITHDRAW:
                    sortButton.setText(R.string.statement_filter_withdraw);
                    break;
            }

            // A color of 0 leaves the line's layout background unchanged.
            if (account.getColor()!= 0) {
                tintView.setBackgroundColor(account.getColor());
            }

            // Cleared first because a holder can be bound more than once, and otherwise detail
            // views would pile up.
            detailsContainer.removeAllViews();
            if (details != null) {
                for (Detail detail : details) {
                    // A detail is shown only if it is non-null, has a type and has a non-empty
                    // number.
                    final DetailView view = detail != null && detail.getType() != null &&
                            !TextUtils.isEmpty(detail.getNumber()) ? new DetailView(detailsContainer.getContext(), detail) : null;
                    if (view != null) {
                        detailsContainer.addView(view);
                    }
                }
            }

            // A null footer item falls back to the balance label or the total amount label.
            if (firstFooter != null) {
                leftButton.setText(firstFooter.getLabel());
            }else {
                leftButton.setText(R.string.statement_balance_label);
            }
            if (secondFooter != null) {
                rightButton.setText(secondFooter.getLabel());
            } else {
                rightButton.setText(R.string.statement_total_amount_label);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sort_button:
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.inflate(R.menu.filter_menu);
                    // Used to check the active mode in the popup.
                    int selectedID = 0;
                    switch (filterMode) {
                        case FILTER_MODE_ALL:
                            selectedID = R.id.all_filter;
                            break;
                        case FILTER_MODE_DEPOSIT:
                            selectedID = R.id.deposit_filter;
                            break;
                        case FILTER_MODE_WITHDRAW:
                            selectedID = R.id.withdraw_filter;
                            break;
                    }
                    popup.getMenu().findItem(selectedID).setChecked(true);
                    popup.setOnMenuItemClickListener(this::onFilterMenuItem);
                    popup.show();
                    break;
                case R.id.filter_left_button:
                    // Footer buttons only forward to the listener and change no adapter state.
                    listener.onFirstAction();
                    break;
                case R.id.filter_right_button:
                    listener.onSecondAction();
                    break;
            }
        }

        private boolean onFilterMenuItem(MenuItem item) {
            int newMode = FILTER_MODE_ALL;
            switch (item.getItemId()) {
                case R.id.all_filter:
                    newMode = FILTER_MODE_ALL;
                    break;
                case R.id.deposit_filter:
                    newMode = FILTER_MODE_DEPOSIT;
                    break;
                case R.id.withdraw_filter:
                    newMode = FILTER_MODE_WITHDRAW;
                    break;
                default:
                    // An unknown menu id returns false, so the click is not consumed.
                    return false;
            }
            // Picking the mode already active consumes the click without refiltering.
            if (newMode == filterMode) return true;
            applyFilterMode(newMode);
            return true;
        }

        public final class DetailView extends LinearLayout {

            public DetailView(Context context, final Detail detail) {
                super(context);
                // Inflates the card layout into this LinearLayout, so the findViewById calls
                // search its children.
                inflate(context, R.layout.card_item, this);
                TextView titleTextView = (TextView) findViewById(R.id.line_title);
                titleTextView.setText(detail.getLabel());
                TextView valueTextView = (TextView) findViewById(R.id.line_value);
                valueTextView.setText(detail.getValue());
                // Only type "number" shows the extra view; a click on it opens a dialog with the
                // detail's number, titled from its label.
                if (detail.getType() != null && detail.getType().equals("number")) {
                    View extra = findViewById(R.id.line_extra);
                    extra.setVisibility(View.VISIBLE);
                    extra.setOnClickListener(v -> AmountFormatter.showNumberDialog(v.getContext(), detail.getNumber(), context.getString(R.string.card_details_title, detail.getLabel())));
                }
            }
        }

    }

    /**
     * Maps a position in items to its flag index by finding the same object, by identity, in
     * allItems from index 1, then subtracting one. Example: with allItems [null, t1, t2, t3] and
     * withdraw items [null, t2], position 1 finds t2 at index 2 and returns 1. If the object is
     * not found, position − 1 is used. The search is linear in allItems.
     */
    private int flagIndex(int position) {
        Transaction item = items.get(position);
        for (int i = 1; i < allItems.size(); i++) {
            if (allItems.get(i) == item) return i - 1;
        }
        return position - 1;
    }

    private void applyFilterMode(int mode) {
        // Set before filtering because performFiltering reads it; getFilter also refreshes
        // filterSource from allItems.
        filterMode = mode;
        getFilter().filter("");
    }

    /**
     * Receives clicks from the footer's left and right buttons.
     */
    public interface ActionListener {
        void onFirstAction();

        void onSecondAction();
    }

}
