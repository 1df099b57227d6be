/*
 * Drives a RecyclerView of accounts. Each row shows number, alias, balance, a default star, a
 * count badge and a strip of action buttons, and rows are grouped under sticky headers keyed by
 * account type id. setAccounts and setSortMode reorder the shared accounts list with one of five
 * comparators, then redraw. Drag moves change the list directly and hand the new order to
 * AccountSettings, which sort mode 3 reads back. On each bind the ViewHolder builds MenuAction
 * entries from the account's authorized action codes and folds any overflow behind a MORE entry.
 * It then turns each entry into a clickable button whose tag routes the click to
 * AccountActionListener.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import ir.dradevo.kilid.common.domain.model.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AccountSettings;
import unnamed.AppContext;
import unnamed.ItemTouchHelperAdapter;
import unnamed.ItemTouchViewHolder;
import unnamed.MenuAction;
import unnamed.StickyHeaderAdapter;

/**
 * The same accounts list serves as the source for row views, sticky headers and drag-and-drop
 * moves.
 */
public final class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> implements
        StickyHeaderAdapter<AccountAdapter.HeaderViewHolder>, ItemTouchHelperAdapter {

    /**
     * These are the most actions a row's strip shows before collapseActions folds the rest behind
     * MORE. The compact limit applies when viewType is 1.
     */
    private static final int MAX_VISIBLE_ACTIONS_NORMAL = 4;
    private static final int MAX_VISIBLE_ACTIONS_COMPACT = 3;
    public final AccountActionListener listener;
    /**
     * Backing list for rows, headers and drag moves. setAccounts swaps in the caller's own list
     * object, and sorting and moves reorder it in place.
     */
    public ArrayList<Account> accounts = new ArrayList<>();
    /**
     * Picks the comparator in sortAccounts, with 0 to 4 as the handled values. It starts as
     * whatever AccountSettings.loadSortMode returns.
     */
    public int sortMode;
    public int viewType = 0;
    /**
     * Display density scale, used only to choose icon pixel sizes. At the default of 0 it falls in
     * the LDPI bucket.
     */
    public float density = 0.0f;
    /**
     * Told when any row's drag highlight starts and ends.
     */
    public final ItemTouchViewHolder callback;
    public Typeface typeface;

    public AccountAdapter(final ItemTouchViewHolder callback, AccountActionListener listener, final int viewType, float den, Typeface typeFace) {
        this.callback = callback;
        this.listener = listener;
        this.sortMode = AccountSettings.loadSortMode();
        this.viewType = viewType;
        this.density = den;
        this.typeface = typeFace;
    }

    /**
     * Sorts ascending by account type id, the same key getHeaderId returns, so sort mode 1 keeps
     * each header's rows together.
     */
    public static int compareByAccountType(final Account lhs, final Account rhs) {
        if (lhs.getAccountTypeId() == rhs.getAccountTypeId()) return 0;
        return (lhs.getAccountTypeId() < rhs.getAccountTypeId()) ? -1 : 1;
    }

    // Accounts missing from the saved order come first; without a saved order, sort by CIF.
    public static int compareByOrder(final List<String> order, final Account lhs, final Account rhs) {
        if (order == null || order.size() == 0) return lhs.getCif().compareTo(rhs.getCif());

        // indexOf is a linear scan of the saved order on every comparison. Example with order [B,
        // A]: A at index 1 sorts after B at 0, and an unsaved C at -1 sorts before both.
        final int lhsPos = order.indexOf(lhs.getAccountNo());
        final int rhsPos = order.indexOf(rhs.getAccountNo());

        if (lhsPos == -1 && rhsPos == -1) return lhs.getCif().compareTo(rhs.getCif());
        if (lhsPos == -1) return -1;
        if (rhsPos == -1) return 1;
        if (lhsPos == rhsPos) return 0;
        return (lhsPos < rhsPos) ? -1 : 1;
    }

    public static int compareByCif(Account x, Account y) {
        return x.getCif().compareTo(y.getCif());
    }

    /**
     * Orders by count, largest first. A null count counts as 0.
     */
    public static int compareByCount(Account x, Account y) {
        // The arguments are swapped so larger counts come first, and Integer.compare cannot
        // overflow the way a subtraction could. Counts 5, null and 12 sort as 12, 5, null.
        return Integer.compare(y.getCount() == null ? 0 : y.getCount(), x.getCount() == null ? 0 : x.getCount());
    }

    // Descending by balance; accounts without a balance go last.
    public static int compareByBalance(Account x, Account y) {
        if (y.getBalance() == null && x.getBalance() == null) return 0;
        if (y.getBalance() == null) return -1;
        if (x.getBalance() == null) return 1;

        // Balances are converted with Long.valueOf. If that throws, the pair counts as equal
        // rather than aborting the whole sort.
        try {
            return Long.valueOf(y.getBalance()).compareTo(Long.valueOf(x.getBalance()));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The header text is the type name of the account at this position, which has the type id
        // that getHeaderId reports.
        Account account = getAccount(position);
        holder.title.setText(account.getTypeNameStringRes());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so the visibility and text checks below set a value on both
        // branches rather than only the non-default one.
        Account account = getAccount(position);

        // A parsed colour of 0 means no custom colour, and the indicator's tint is cleared. The
        // badge background must be a GradientDrawable or the cast fails.
        if (account.getParsedColor() != 0) {
            holder.account_customized_color.setColorFilter(account.getParsedColor(), PorterDuff.Mode.SRC_ATOP);
            ((GradientDrawable) holder.badgeContainer.getBackground().mutate()).setColor(account.getParsedColor());
        } else {
            holder.account_customized_color.clearColorFilter();
        }

        // Action code 0 gates the balance text. An account without it shows an empty balance.
        if (account.isAuthorizedAction(0)) {
            holder.balance.setText(account.getDisplayBalance());
        } else {
            holder.balance.setText("");
        }

        // The badge shows only when getCountText is non-empty and action code 8 is authorized. The
        // code 8 check runs second so it can hide a badge the count just made visible.
        final String countLabel = ViewHolder.getCountLabel(holder, account);
        if (!countLabel.equals("")) {
            holder.newPaymentStatementNumber.setText(countLabel);
            holder.badgeContainer.setVisibility(View.VISIBLE);
        } else {
            holder.badgeContainer.setVisibility(View.GONE);
        }

        if (!account.isAuthorizedAction(8)) {
            holder.badgeContainer.setVisibility(View.GONE);
        }

        holder.number.setText(account.getAccountNo());
        // Sort mode 1 orders rows by account type, the same key the sticky headers use, so the
        // alias shows alone there. In every other mode the type name is appended after " - ".
        if (getSortMode() != 1) {
            holder.alias.setText(account.getAlias() + " - " + holder.alias.getContext().getResources().getString(account.getTypeNameStringRes()));
        } else {
            holder.alias.setText(account.getAlias());
        }

        if (account.isDefault()) {
            holder.star_for_default_account.setVisibility(View.VISIBLE);
        } else {
            holder.star_for_default_account.setVisibility(View.GONE);
        }

        // Clearing the strip first keeps buttons from this recycled holder's previous bind from
        // piling up beside the new ones.
        holder.account_menu_area.removeAllViews();
        bindActions(holder, account);

    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        final View header = LayoutInflater.from(parent.getContext()).inflate(2131493250, parent, false);
        return new HeaderViewHolder(header);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every row inflates the same layout. The adapter's viewType field, not this parameter,
        // decides how many actions a row shows.
        final View row = LayoutInflater.from(parent.getContext()).inflate(2131493201, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Re-sorts under the new mode and redraws every row and header.
     */
    public void setSortMode(final int sortMode) {
        this.sortMode = sortMode;
        sortAccounts();
        this.notifyDataSetChanged();
    }

    public void sortAccounts() {
        // Collections.sort is stable, so accounts that compare equal keep their previous relative
        // order. A mode outside 0 to 4 leaves the list unchanged.
        switch (sortMode) {
            case 0:
                Collections.sort(accounts, (lhs, rhs) -> compareByCif(lhs, rhs));
                break;
            case 1:
                Collections.sort(accounts, (lhs, rhs) -> compareByAccountType(lhs, rhs));
                break;
            case 2:
                Collections.sort(accounts, (lhs, rhs) -> compareByCount(lhs, rhs));
                break;
            case 3:
                // The saved order is read once per sort and captured by the comparator, so it is
                // not fetched again for each comparison.
                final List<String> order = AccountSettings.getOrderedAccountNos();
                Collections.sort(accounts, (lhs, rhs) -> compareByOrder(order, lhs, rhs));
                break;
            case 4:
                Collections.sort(accounts, (lhs, rhs) -> compareByBalance(lhs, rhs));
                break;
        }
    }

    public void setAccounts(final ArrayList<Account> accounts) {
        // The caller's list is kept and sorted in place, so the caller's own list is reordered
        // too.
        this.accounts = accounts;
        sortAccounts();
        this.notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(final int position) {
        // Out-of-range positions return 0 instead of reaching getAccount, which would throw.
        if (position >= accounts.size() || position < 0) return 0;
        return getAccount(position).getAccountTypeId();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move runs only when both positions are valid. The new order is saved after every move.
        if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
            // Example: moving 0 to 2 in [A, B, C, D] removes A, leaving [B, C, D], then inserts it
            // at 2, giving [B, C, A, D].
            accounts.add(toPosition, accounts.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            AccountSettings.saveAccountOrder(accounts);
            return true;
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Holds a sticky header's single title view, found once when the header is created.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;

        public HeaderViewHolder(final View view) {
            super(view);
            title = view.findViewById(2131298247);
        }
    }

    /**
     * Buckets a display density scale into the standard Android density classes. getDensityBucket
     * produces a bucket and getIconSize turns it into a pixel size.
     */
    public enum ScreenDensity {
        LDPI, MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI
    }


    /**
     * Identifies an action button. It is stored as the button's view tag and switched on in
     * dispatchClick.
     */
    public enum ActionType {
        MORE, PAYMENT_BILL, CARTABLE, STATEMENT, PAYMENT_ORDER, TASHILAT
    }

    /**
     * As an inner class, the holder reads the adapter's listener, callback, density, viewType and
     * typeface directly. ButterKnife fills its view fields in the constructor.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        @BindView(2131296335)
        public ImageView account_customized_color;
        @BindView(2131296342)
        public TextView number;
        @BindView(2131296341)
        public TextView alias;
        @BindView(2131296343)
        public TextView balance;
        @BindView(2131296344)
        public TextView newPaymentStatementNumber;
        @BindView(2131296637)
        public FrameLayout badgeContainer;
        @BindView(2131296346)
        public LinearLayout account_menu_area;
        @BindView(2131296447)
        public View actionHolder;
        @BindView(2131296939)
        public CardView mCardView;
        @BindView(2131298173)
        public ConstraintLayout top_section;
        @BindView(2131298048)
        public ImageView star_for_default_account;
        @BindView(2131296334)
        public ImageView accountIcon;
        /**
         * Holds the actions hidden behind MORE for the account last bound here, in reverse of
         * their build order. buildActions clears and refills it on every bind, and onMoreClick
         * passes this same list object to the listener, so its contents change when the holder is
         * rebound.
         */
        public List<MenuAction> collapsedActions = new ArrayList<>();

        public ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * These static helpers forward to instance methods and are what the adapter's bindActions
         * calls.
         */
        public static String getCountLabel(ViewHolder viewHolder, Account account) {
            return viewHolder.getCountText(account);
        }

        public static ArrayList buildActionsFor(ViewHolder viewHolder, Account account) {
            return viewHolder.buildActions(account);
        }

        public static void addActionTo(ViewHolder viewHolder, MenuAction menuItem, boolean isLast, Account account) {
            viewHolder.addMenuButton(menuItem, isLast, account);
        }

        /**
         * The tag set in createActionLayout picks the handler. Each handler then fetches the
         * account at the holder's current position, not the account it was bound with.
         */
        private void dispatchClick(final View view) {
            ActionType actionType = (ActionType) view.getTag();
            switch (actionType) {
                case PAYMENT_BILL:
                    onPaymentBillClick();
                    break;
                case CARTABLE:
                    onCartableClick();
                    break;
                case STATEMENT:
                    onStatementClick();
                    break;
                case PAYMENT_ORDER:
                    onPaymentOrderClick();
                    break;
                case MORE:
                    onMoreClick();
                    break;
                case TASHILAT:
                    onTashilatClick();
                    break;
            }
        }

        @Override
        public void onItemSelected() {
            // Grey marks the card as picked up for dragging until onItemClear restores white.
            mCardView.setCardBackgroundColor(Color.LTGRAY);
            callback.onItemSelected();
        }

        public final void makeClickable(View menuButton) {
            menuButton.setClickable(true);
            menuButton.setFocusable(true);
            TypedValue outValue = new TypedValue();
            // Resolving selectableItemBackground from the theme gives the button the platform's
            // standard press feedback.
            menuButton.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            menuButton.setBackgroundResource(outValue.resourceId);
        }


        public final void addMenuItem(final LinearLayout menuButton, final MenuAction menuItem, Account account) {
            menuButton.setGravity(Gravity.CENTER);
            // Cartable and More use an inflated layout that carries a count badge. Every other
            // action gets a plain icon above a text label.
            if (menuItem.getType().equals(ActionType.CARTABLE) || menuItem.getType().equals(ActionType.MORE)) {

                View view = LayoutInflater.from(account_menu_area.getContext())
                        .inflate(2131492909, menuButton, false);
                ImageView actionIconImageView = view.findViewById(R.id.icon);
                TextView actionTitleTextView = view.findViewById(R.id.title);
                // A width of 0 with start and end pinned to the parent makes the icon span the
                // parent's width, at getIconSize pixels high.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, getIconSize());
                if (menuItem.getType().equals(ActionType.CARTABLE)) {
                    actionIconImageView.setImageResource(2131231164);
                    actionTitleTextView.setText("کارتابل");
                } else {
                    actionIconImageView.setImageResource(2131231308);
                    actionTitleTextView.setText("سایر");
                }
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                actionIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                actionIconImageView.setAdjustViewBounds(true);
                actionIconImageView.setLayoutParams(layoutParams);
                actionIconImageView.requestLayout();
                FrameLayout badgeContainer = view.findViewById(2131296637);
                ((GradientDrawable) badgeContainer.getBackground().mutate()).setColor(account.getParsedColor());
                TextView badgeCount = view.findViewById(2131296639);
                // The More entry's badge shows the account's count as well, not the number of
                // collapsed actions.
                String countText = getCountText(account);
                if (!countText.equals("")) {
                    badgeCount.setText(countText);
                } else {
                    view.findViewById(2131296637).setVisibility(View.GONE);
                }
                menuButton.addView(view);


            } else {
                final ImageView actionIcon = createIconView(menuItem);
                menuButton.addView(actionIcon);
                final TextView label = createLabelView(menuItem.getTitle());
                menuButton.addView(label);
            }
        }

        public final void addMenuButton(final MenuAction menuItem, boolean isLast, final Account account) {
            final LinearLayout menuButton = createActionLayout(menuItem, account);
            makeClickable(menuButton);
            account_menu_area.addView(menuButton);
            // Dividers go only between buttons, so n actions yield n - 1 dividers.
            if (!isLast) {
                View divider = createDivider();
                account_menu_area.addView(divider);
            }
        }


        // Keeps the last two actions visible and moves the rest behind a leading "more" entry.
        public final void collapseActions(final ArrayList<MenuAction> actions, final int max, Account account) {
            // Example with max 3 and [BILL, CARTABLE, STATEMENT, ORDER]: size 4 exceeds 3, so two
            // passes take BILL and then CARTABLE from the front. The reverse gives [CARTABLE,
            // BILL], and the strip becomes [MORE, STATEMENT, ORDER]. This method only appends to
            // collapsedActions, so the caller must clear it first.
            final int size = actions.size();
            if (size > max) {
                for (int i = 0; i < size - 2; i++) {
                    collapsedActions.add(actions.get(0));
                    actions.remove(0);
                }

                Collections.reverse(collapsedActions);
                actions.add(0, new MenuAction(ActionType.MORE, "سایر", 2131231307, getCountText(account), account.getParsedColor()));
            }
        }

        public final ArrayList<MenuAction> buildActions(final Account account) {
            ArrayList<MenuAction> actions = new ArrayList<MenuAction>();
            // Reset to visible, because a recycled holder may still be hidden from a loan account
            // it showed earlier.
            actionHolder.setVisibility(View.VISIBLE);
            // Loan accounts get one details action, and only when codes 8 and 0 are both
            // authorized. Otherwise the action area is hidden and the list stays empty.
            if ("loan".equals(account.getType())) {
                if (account.isAuthorizedAction(8) &&
                        account.isAuthorizedAction(0)) {
                    actions.add(new MenuAction(ActionType.TASHILAT, "جزییات", 2131231518, "", 0));
                } else {
                    actionHolder.setVisibility(View.INVISIBLE);
                }
            } else {
                // Other accounts add up to four actions in a fixed order: bill payment, cartable,
                // statement, payment order. Bill payment also needs the app-wide switch and is
                // skipped for the two long-term types.
                if (account.isAuthorizedAction(16)) {
                    if (AppContext.instance.isPaymentBillEnabled()) {
                        if (!account.getType().equals("saving-long-term") && !account.getType().equals("ayandehsaz-long-term")) {
                            actions.add(new MenuAction(ActionType.PAYMENT_BILL, "پرداخت قبض", 2131231153, "", 0));
                        }
                    }
                }
                if (account.isAuthorizedAction(8)) {
                    actions.add(new MenuAction(ActionType.CARTABLE, "کارتابل", 2131231164, getCountText(account), account.getParsedColor()));
                }
                if (account.isAuthorizedAction(0)) {
                    actions.add(new MenuAction(ActionType.STATEMENT, "صورتحساب", 2131231284, "", 0));
                }
                if (account.isAuthorizedAction(16)) {
                    actions.add(new MenuAction(ActionType.PAYMENT_ORDER, "دستور پرداخت", 2131231448, "", 0));
                }
            }
            // Cleared here because collapseActions only appends to it.
            collapsedActions.clear();
            collapseByViewType(actions, account);
            return actions;
        }

        public final String getCountText(Account account) {
            String countText = "";
            // Null, zero and negative counts give an empty label. Counts above 99 cap at "+99", so
            // 150 gives "+99" while 7 gives "7".
            if (account.getCount() != null && account.getCount() > 0) {

                int count = account.getCount();
                if (count > 99) {
                    countText = "+";
                    count = 99;
                }

                countText += count;
            }
            return countText;
        }

        public final int getIconSize() {
            // The values are pixels. From MDPI upward each one is 24dp at the bucket's nominal
            // scale; for example XHDPI at 2.0 returns 48 px.
            switch (getDensityBucket(density)) {
                case LDPI:
                case MDPI:
                    return 24;
                case HDPI:
                    return 36;
                case XHDPI:
                    return 48;
                case XXHDPI:
                    return 72;
                case XXXHDPI:
                    return 96;
                default:
                    return 40;
            }
        }

        public final ScreenDensity getDensityBucket(final float density) {
            // Each range includes its upper bound, so 1.5 maps to HDPI and 2.625 to XXHDPI. A NaN
            // density fails every test and falls through to MDPI.
            if (density <= 0.75) {
                return ScreenDensity.LDPI;
            } else if (density > 0.75 && density <= 1) {
                return ScreenDensity.MDPI;
            } else if (density > 1 && density <= 1.5) {
                return ScreenDensity.HDPI;
            } else if (density > 1.5 && density <= 2.0) {
                return ScreenDensity.XHDPI;
            } else if (density > 2.0 && density <= 3.0) {
                return ScreenDensity.XXHDPI;
            } else if (density > 3.0) {
                return ScreenDensity.XXXHDPI;
            }
            return ScreenDensity.MDPI;
        }

        public final View createDivider() {
            final View divider = new View(account_menu_area.getContext());
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 8, 0, 8);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(Color.WHITE);
            return divider;
        }

        public final LinearLayout createActionLayout(final MenuAction menuItem, Account account) {
            final LinearLayout menuButton = new LinearLayout(account_menu_area.getContext());
            // Every button gets weight 1, so the strip is split evenly among the actions shown.
            menuButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            menuButton.setGravity(Gravity.CENTER);
            menuButton.setOrientation(LinearLayout.VERTICAL);
            // dispatchClick reads this tag to route the click.
            menuButton.setTag(menuItem.getType());
            menuButton.setOnClickListener(v -> dispatchClick(v));
            addMenuItem(menuButton, menuItem, account);
            return menuButton;
        }

        public final ImageView createIconView(final MenuAction menuItem) {
            final ImageView actionIcon = new ImageView(account_menu_area.getContext());
            actionIcon.setImageResource(menuItem.getIconRes());
            actionIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            actionIcon.setAdjustViewBounds(true);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getIconSize(), getIconSize());
            layoutParams.setMargins(0, 16, 0, 0);
            actionIcon.setLayoutParams(layoutParams);
            return actionIcon;
        }

        public final TextView createLabelView(final String title) {
            final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setMargins(0, 0, 0, 16);
            final TextView label = new TextView(account_menu_area.getContext());
            label.setTypeface(typeface);
            // The text size is in dip, so it follows screen density but not the user's font scale.
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            label.setText(title);
            label.setGravity(Gravity.CENTER);
            label.setLayoutParams(layout);
            return label;
        }

        public final void collapseByViewType(final ArrayList<MenuAction> actions, Account account) {
            // Compact view type 1 allows three actions, so a non-loan account with all four
            // collapses to MORE plus two. With the normal limit of four, the at most four actions
            // buildActions creates never collapse.
            if (viewType == 1) {
                collapseActions(actions, MAX_VISIBLE_ACTIONS_COMPACT, account);
            } else {
                collapseActions(actions, MAX_VISIBLE_ACTIONS_NORMAL, account);
            }
        }

        @Override
        public void onItemClear() {
            // Ends the drag highlight set in onItemSelected.
            mCardView.setCardBackgroundColor(Color.WHITE);
            callback.onItemClear();
        }

        public void onStatementClick() {
            // NO_POSITION means the holder has no current item, so the click is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onStatement(getAccount(getAdapterPosition()));
            }
        }

        public void onCartableClick() {
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onCartable(getAccount(getAbsoluteAdapterPosition()));
            }
        }

        public void onPaymentOrderClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onPaymentOrder(getAccount(getAdapterPosition()));
            }
        }

        public void onMoreClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onMore(collapsedActions, getAccount(getAdapterPosition()));
            }
        }

        public void onPaymentBillClick() {
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onPaymentBill(getAccount(getAbsoluteAdapterPosition()));
            }
        }

        public void onTashilatClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onTashilat(getAccount(getAdapterPosition()));
            }
        }
    }

    /**
     * There is no bounds check: an out-of-range position throws IndexOutOfBoundsException from
     * ArrayList.
     */
    public final Account getAccount(final int position) {
        return this.accounts.get(position);
    }


    /**
     * Actions are built from the account being bound. An empty result leaves the strip blank.
     */
    public final void bindActions(ViewHolder viewHolder, Account account) {
        ArrayList menuItems = ViewHolder.buildActionsFor(viewHolder, account);

        if (menuItems.size() == 0) {
            return;
        }

        for (int i = 0; i < menuItems.size(); i++) {
            MenuAction menuItem = (MenuAction) menuItems.get(i);
            // isLast tells addMenuButton to leave out the divider after the final button.
            ViewHolder.addActionTo(viewHolder, menuItem, i == menuItems.size() - 1, account);
        }
    }

    /**
     * Receives row action clicks. Each call gets the account at the clicked holder's current
     * adapter position.
     */
    public interface AccountActionListener {

        void onPaymentBill(Account account);

        void onCartable(Account account);

        void onTashilat(Account account);

        void onStatement(Account account);

        void onPaymentOrder(Account account);

        void onMore(List<MenuAction> collapsedActions, Account account);
    }

    public int getSortMode() {
        return sortMode;
    }
}
