/*
 * Shows a list of accounts in a RecyclerView. Each row gets a colour indicator, its balance, an
 * optional refresh button, its alias, a default star and a strip of action entries built for that
 * account. setAccounts and setSortMode store or re-sort the shared accounts list, then ask for a
 * full rebind. onBindViewHolder hands each row to bindAccount, which calls addMenuItems; that asks
 * the holder for a capped menu list and creates one view per entry. A tap reads the entry's MenuId
 * tag and forwards the row's account to the AccountActionListener. Drag moves reorder the list and
 * save the order through AccountPreferences, and sort mode 3 reads that order back.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.model.AccountMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also supplies sticky header ids and views, and reacts to item-move callbacks on the same
 * accounts list it binds from.
 */
public final class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder>, ItemTouchListener {
    /**
     * The holder calls disableSwipe on it while its row is selected and enableSwipe when the
     * selection clears.
     */
    public final SwipeStateListener cardListener;
    public final AccountListAdapter.AccountActionListener actionListener;
    public Typeface typeface;
    /**
     * One animation instance, built once by initAnimation, shared by every row's refresh icon.
     */
    public RotateAnimation spinAnimation;
    /**
     * Display density in scale units, for example 2.0 or 2.625; dpiBucket maps it to a bucket and
     * iconSize maps that bucket to a pixel size.
     */
    public float density = 0.0F;

    public int viewMode = 0;

    /**
     * Picks the comparator in sortAccounts: 0 cif, 1 type, 2 pending count, 3 saved order, 4
     * balance. getViewMode also returns it, and bindAccount compares that result to 1.
     */
    public int sortMode;


    /**
     * Reads the stored sort mode but does not sort, because the list stays empty until
     * setAccounts.
     */
    public AccountListAdapter(SwipeStateListener cardListener, AccountActionListener actionListener, int viewMode, float density, Typeface typeface) {
        this.cardListener = cardListener;
        this.actionListener = actionListener;
        this.sortMode = AccountPreferences.getSortMode();
        this.viewMode = viewMode;
        this.density = density;
        this.typeface = typeface;
        initAnimation();
    }

    /**
     * Static accessors through which the inner holder reaches the enclosing adapter's listener and
     * list.
     */
    public static AccountActionListener getActionListener(AccountListAdapter adapter) {
        return adapter.actionListener;
    }

    public static SwipeStateListener getCardListener(AccountListAdapter adapter) {
        return adapter.cardListener;
    }

    public static Account getAccountAt(AccountListAdapter adapter, int position) {
        return adapter.getAccount(position);
    }

    /**
     * Holds one row's views and builds that row's action strip. hiddenMenus is refilled on every
     * bind, so it always belongs to the account last bound to this holder.
     */
    public final class AccountViewHolder
            extends RecyclerView.ViewHolder
            implements ItemSelectionListener {
        public ImageView defaultStar;
        public TextView accountNumber;
        public TextView alias;
        public TextView balance;
        public ImageView indicator;
        public TextView newRequestCount;
        public FrameLayout badgeContainer;
        public View actionHolder;
        public CardView card;
        public ConstraintLayout topSection;
        public LinearLayout menuArea;
        public LinearLayout refreshButton;
        public ImageView refreshIcon;
        public AccountListAdapter.AccountActionListener listener;
        /**
         * Overflow entries moved out of the visible strip by trimMenus, cleared at each
         * buildMenuList and handed to onMore.
         */
        public List<AccountMenu> hiddenMenus = new ArrayList<>();


        public AccountViewHolder(View itemView, AccountListAdapter.AccountActionListener listener) {
            super(itemView);
            this.defaultStar = itemView.findViewById(UiResourceIds.star_for_default_account);
            this.accountNumber = itemView.findViewById(UiResourceIds.account_list_account_number);
            this.alias = itemView.findViewById(UiResourceIds.account_list_account_alias);
            this.balance = itemView.findViewById(UiResourceIds.account_list_balance);
            this.indicator = itemView.findViewById(UiResourceIds.account_indicator);
            this.newRequestCount = itemView.findViewById(UiResourceIds.account_list_new_payment_request_number);
            this.badgeContainer = itemView.findViewById(UiResourceIds.badge_container);
            this.actionHolder = itemView.findViewById(UiResourceIds.action_holder);
            this.card = itemView.findViewById(UiResourceIds.container);
            this.topSection = itemView.findViewById(UiResourceIds.top_section);
            menuArea = itemView.findViewById(UiResourceIds.account_menu_area);
            refreshButton = itemView.findViewById(UiResourceIds.btnRefreshBalance);
            refreshIcon = itemView.findViewById(UiResourceIds.imgRefreshBalance);
            this.listener = listener;
        }


        /**
         * Each click handler skips NO_POSITION, which a holder reports when it is not bound to a
         * current adapter position; otherwise getAccount would be called with -1.
         */
        public void onTashilatClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                getActionListener(AccountListAdapter.this).onTashilat(getAccountAt(AccountListAdapter.this, getAdapterPosition()));
        }


        public void onPaymentBillClick() {
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                getActionListener(AccountListAdapter.this).onPaymentBill(getAccountAt(AccountListAdapter.this, getAbsoluteAdapterPosition()));
        }

        public void onCartableClick() {
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                getActionListener(AccountListAdapter.this).onCartable(getAccountAt(AccountListAdapter.this, getAbsoluteAdapterPosition()));
        }

        public void onCloseClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                getActionListener(AccountListAdapter.this).onCloseAccount(getAccountAt(AccountListAdapter.this, getAdapterPosition()));
        }

        public void onPaymentOrderClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                getActionListener(AccountListAdapter.this).onPaymentOrder(getAccountAt(AccountListAdapter.this, getAdapterPosition()));
        }

        public void onStatementClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                getActionListener(AccountListAdapter.this).onStatement(getAccountAt(AccountListAdapter.this, getAdapterPosition()));
        }

        /**
         * Passes the holder's own hiddenMenus list, so the receiver sees whatever the next rebind
         * of this holder puts in it.
         */
        public void onMoreClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                getActionListener(AccountListAdapter.this).onMore(hiddenMenus, getAccountAt(AccountListAdapter.this, getAdapterPosition()));
        }

        /**
         * Adds one entry and, unless it is the last, a divider after it. Five entries therefore
         * get four dividers, and nothing trails the final one.
         */
        public final void addMenuRow(final AccountMenu menu, boolean lastItem, Account account) {
            LinearLayout item;

            item = createMenuLayout(menu, account);

            applyRipple(item);
            menuArea.addView(item);

            if (!lastItem) {
                menuArea.addView(createDivider());
            }

        }

        /**
         * Resolves the theme's selectableItemBackground attribute to a resource id, so the entry
         * shows the theme's standard pressed feedback; being clickable and focusable makes that
         * feedback appear.
         */
        public final void applyRipple(View item) {
            item.setClickable(true);
            item.setFocusable(true);
            TypedValue outValue = new TypedValue();
            item.getContext().getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground, outValue, true
            );
            item.setBackgroundResource(outValue.resourceId);
        }

        /**
         * CARTABLE and MORE entries use the inflated badge container with icon, title and counter,
         * and their titles are fixed strings here rather than menu.getTitle. Every other entry
         * gets a plain icon plus its title.
         */
        public final void fillMenuLayout(LinearLayout item, AccountMenu menu, Account account) {
            item.setGravity(Gravity.CENTER);
            if (menu.getId().equals(MenuId.CARTABLE) || menu.getId().equals(MenuId.MORE)) {
                View container = LayoutInflater
                        .from(menuArea.getContext())
                        .inflate(LayoutResources.badge_container, item, false);

                ImageView image = container.findViewById(UiResourceIds.icon);
                TextView title = container.findViewById(UiResourceIds.title);

                // A width of 0 with both start and end tied to the parent makes ConstraintLayout
                // stretch the icon between the parent's edges; the height is iconSize pixels.
                ConstraintLayout.LayoutParams params =
                        new ConstraintLayout.LayoutParams(
                                0,
                                iconSize()
                        );
                if (menu.getId().equals(MenuId.CARTABLE)) {
                    image.setImageResource(DrawableIds.ic_cartable);
                    title.setText("کارتابل");
                } else {
                    image.setImageResource(DrawableIds.ic_more_more);
                    title.setText("سایر");
                }

                // anchor to parent
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setAdjustViewBounds(true);
                image.setLayoutParams(params);
                image.requestLayout();

                // Tint badge background
                FrameLayout badge = container.findViewById(UiResourceIds.badge_container);
                ((GradientDrawable) badge.getBackground().mutate()).setColor(account.getParsedColor());

                TextView count = container.findViewById(UiResourceIds.badge_counter);

                String badgeText = menu.getBadge();

                // An empty badge hides the counter. MORE is always created with an empty badge, so
                // only CARTABLE can show a count, taken from badgeText.
                if (!badgeText.equals("")) {
                    count.setText(badgeText);
                } else {
                    container.findViewById(UiResourceIds.badge_container).setVisibility(View.GONE);
                }

                item.addView(container);
            } else {
                item.addView(createMenuIcon(menu));
                item.addView(createTitle(menu.getTitle()));
            }
        }

        // Pending count, capped at "+99"
        public final String badgeText(Account account) {
            // For example, a count of 150 gives "+99", 42 gives "42", and null or 0 gives the
            // empty string, which hides the badge.
            Integer badgeCount = account.getCount();
            String badgeText = "";
            if (badgeCount != null && account.getCount() > 0) {
                int count = account.getCount();
                if (count > 99) {
                    badgeText = "+";
                    count = 99;
                }
                badgeText = badgeText + count;
            }
            return badgeText;
        }

        /**
         * Text size is 12 dip, but the 16 bottom margin is in raw pixels, as are all the margins
         * set in this holder.
         */
        public final TextView createTitle(String title) {
            ViewGroup.MarginLayoutParams titleParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            titleParam.setMargins(0, 0, 0, 16);
            TextView item = new TextView(menuArea.getContext());
            item.setTypeface(AccountListAdapter.this.typeface);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            item.setText(title);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(titleParam);

            return item;
        }

        /**
         * A 2-pixel white bar, as tall as the strip minus 8 pixels at the top and bottom.
         */
        private View createDivider() {
            View divider = new View(menuArea.getContext());
            ViewGroup.MarginLayoutParams dividerParam = new LinearLayout.LayoutParams(
                    2,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            dividerParam.setMargins(0, 8, 0, 8);
            divider.setLayoutParams(dividerParam);
            divider.setBackgroundColor(Color.WHITE);
            return divider;
        }

        /**
         * A square of iconSize pixels. Its 16-pixel top margin balances the title's 16-pixel
         * bottom margin.
         */
        public final ImageView createMenuIcon(AccountMenu menu) {

            ImageView image = new ImageView(menuArea.getContext());
            image.setImageResource(menu.getIcon());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setAdjustViewBounds(true);

            ViewGroup.MarginLayoutParams iconParam = new LinearLayout.LayoutParams(
                    iconSize(),
                    iconSize()
            );
            iconParam.setMargins(0, 16, 0, 0);
            image.setLayoutParams(iconParam);

            return image;
        }

        /**
         * Weight 1 with zero-sized siblings makes every entry take an equal share of the strip.
         * The MenuId tag set here is what onMenuClick later casts and switches on.
         */
        public final LinearLayout createMenuLayout(AccountMenu menu, Account account) {
            LinearLayout item = new LinearLayout(menuArea.getContext());
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
            ));
            item.setGravity(Gravity.CENTER);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setTag(menu.getId());

            item.setOnClickListener(this::onMenuClick);

            fillMenuLayout(item, menu, account);

            return item;
        }

        /**
         * Covers all seven MenuId values, and each case reuses the matching position-checked click
         * handler.
         */
        public final void onMenuClick(View v) {
            switch ((MenuId) v.getTag()) {
                case CLOSE_ACCOUNT: {
                    onCloseClick();
                    break;
                }
                case PAYMENT_BILL: {
                    onPaymentBillClick();
                    break;
                }
                case CARTABLE: {
                    onCartableClick();
                    break;
                }
                case STATEMENT: {
                    onStatementClick();
                    break;
                }
                case PAYMENT_ORDER: {
                    onPaymentOrderClick();
                    break;
                }
                case TASHILAT: {
                    onTashilatClick();
                    break;
                }
                case MORE: {
                    onMoreClick();
                    break;
                }
            }
        }

        // ---------- Build Menus --------------
        public final ArrayList<AccountMenu> buildMenuList(Account account) {
            // Non-loan entries are added in a fixed order: close, bill, cartable, statement,
            // payment order. That order decides which ones trimMenus pushes into the overflow.
            ArrayList<AccountMenu> result = new ArrayList<>();

            // A loan account shows its single TASHILAT entry only when it has both 8 and 0.
            // Otherwise the action area is hidden and the list stays empty. A recycled row shows
            // it again first.
            actionHolder.setVisibility(View.VISIBLE);
            if (Account.AccountType.TYPE_LOAN.equals(account.getType())) {
                if (!account.isAuthorizedAction(8) || !account.isAuthorizedAction(0)) {
                    actionHolder.setVisibility(View.INVISIBLE);
                } else {
                    result.add(new AccountMenu(MenuId.TASHILAT, "جزییات", DrawableIds.ic_tashilat, "", Color.TRANSPARENT));
                }
            } else {
                if (account.isClosable()) {
                    result.add(new AccountMenu(MenuId.CLOSE_ACCOUNT, "بستن حساب", DrawableIds.ic_close_account, "", Color.TRANSPARENT));
                }

                // Bill payment needs action 16, the app-wide flag, and a type other than
                // TYPE_LONG_TERM or TYPE_AYANDE_SAZ.
                if (account.isAuthorizedAction(16) && AppConfig.instance.isBillPaymentEnabled() && !account.getType().equals(Account.AccountType.TYPE_LONG_TERM) && !account.getType().equals(Account.AccountType.TYPE_AYANDE_SAZ))
                    result.add(new AccountMenu(MenuId.PAYMENT_BILL, "پرداخت قبض", DrawableIds.ic_bill, "", Color.TRANSPARENT));
                if (account.isAuthorizedAction(8)) {
                    result.add(new AccountMenu(MenuId.CARTABLE, "کارتابل", DrawableIds.ic_cartable, badgeText(account), account.getParsedColor()));
                }

                if (account.isAuthorizedAction(0)) {
                    result.add(new AccountMenu(MenuId.STATEMENT, "صورتحساب", DrawableIds.ic_invoice, "", Color.TRANSPARENT));
                }

                if (account.isAuthorizedAction(16)) {
                    result.add(new AccountMenu(MenuId.PAYMENT_ORDER, "دستور پرداخت", DrawableIds.ic_order_payment, "", Color.TRANSPARENT));
                }
            }
            // Cleared before trimming so a recycled holder does not carry overflow entries from
            // the account it showed before.
            hiddenMenus.clear();
            prepareMenus(result, account);
            return result;
        }

        /**
         * In either view mode the visible strip is capped at four entries through trimMenus.
         */
        public final void prepareMenus(ArrayList<AccountMenu> result, Account account) {

            if (AccountListAdapter.this.viewMode == 1) {
                trimMenus(result, 4, account);
            } else {
                trimMenus(result, 4, account);
            }
        }

        /**
         * Worked case with five entries and keepFirst 4: size - keepFirst + 1 = 2 entries are
         * taken from the front (close, then bill). The reverse turns hiddenMenus into [bill,
         * close], and MORE is put first, leaving MORE, cartable, statement, order. One extra entry
         * is removed so that MORE fits within keepFirst. A list of four or fewer is left untouched
         * and gets no MORE.
         */
        public final void trimMenus(ArrayList<AccountMenu> result, int keepFirst, Account account) {
            int size = result.size();

            if (size > keepFirst) {

                // The bound uses the size captured before the loop, and each pass removes index 0,
                // so the remaining entries keep shifting forward.
                for (int i = 0; i < size - keepFirst + 1; i++) {
                    hiddenMenus.add(result.get(0));
                    result.remove(0);
                }

                Collections.reverse(hiddenMenus);

                result.add(0, new AccountMenu(MenuId.MORE, "سایر", DrawableIds.ic_more, "", account.getParsedColor()));
            }
        }

        /**
         * Sizes are raw pixels per bucket. A density of 2.625 falls in XXHDPI and gives 72 pixels;
         * 1.0 falls in MDPI and gives 24.
         */
        public final int iconSize() {
            int result;
            switch (dpiBucket(AccountListAdapter.this.density)) {

                case LDPI:
                case MDPI:
                    result = 24;
                    break;
                case HDPI:
                    result = 36;
                    break;
                case XHDPI:
                    result = 48;
                    break;
                case XXHDPI:
                    result = 72;
                    break;
                case XXXHDPI:
                    result = 96;
                    break;
                default:
                    result = 40;
            }
            return result;
        }

        /**
         * Each upper bound is inclusive: 1.5 is HDPI while 1.51 is XHDPI. A NaN density fails
         * every comparison and falls through to MDPI.
         */
        public final ScreenDensity dpiBucket(float density) {

            if (density <= 0.75) {
                return ScreenDensity.LDPI;
            } else if (density > 0.75 && density <= 1) {
                return ScreenDensity.MDPI;
            } else if (density > 1 && density <= 1.5) {
                return ScreenDensity.HDPI;
            } else if (density > 1.5 && density <= 2) {
                return ScreenDensity.XHDPI;
            } else if (density > 2 && density <= 3) {
                return ScreenDensity.XXHDPI;
            } else if (density > 3) {
                return ScreenDensity.XXXHDPI;
            }

            return ScreenDensity.MDPI;
        }


        /**
         * onItemCleared and onItemSelected undo each other: selection greys the card and blocks
         * swiping, clearing turns it white again and re-enables swiping.
         */
        @Override
        public void onItemCleared() {
            this.card.setCardBackgroundColor(Color.WHITE);
            AccountListAdapter.getCardListener(AccountListAdapter.this).enableSwipe();
        }

        @Override
        public void onItemSelected() {
            this.card.setCardBackgroundColor(Color.LTGRAY);
            AccountListAdapter.getCardListener(AccountListAdapter.this).disableSwipe();
        }
    }

    public enum MenuId {MORE, PAYMENT_BILL, CARTABLE, STATEMENT, PAYMENT_ORDER, TASHILAT, CLOSE_ACCOUNT}

    public enum ScreenDensity {LDPI, MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI}

    /**
     * Header row showing the type name of the account at the header's position.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(UiResourceIds.tv_data);
        }
    }

    /**
     * Receives each menu action with the row's account. Only the refresh callback also gets the
     * position that was bound.
     */
    public interface AccountActionListener {
        void onPaymentBill(Account account);

        void onPaymentOrder(Account account);

        void onCartable(Account account);

        void onStatement(Account account);

        void onTashilat(Account account);

        void onCloseAccount(Account account);

        void onMore(List<AccountMenu> menus, Account account);

        void onRefreshBalance(Account account, int position);
    }

    /**
     * viewType is ignored, so every regular row is an account row; header views come only from
     * onCreateHeaderViewHolder.
     */
    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.row_account_list, parent, false);
        return new AccountViewHolder(v, this.actionListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AccountViewHolder.
        this.bindAccount((AccountViewHolder) holder, position);
    }


    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.row_payment_request_header_account_list, parent, false);
        HeaderViewHolder vh = new HeaderViewHolder(v);
        return vh;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((HeaderViewHolder) holder, position);
    }

    /**
     * Accounts present in the saved order sort by their index in it. Accounts missing from it come
     * before all listed ones and sort by cif among themselves. For example, order [B, A] with C
     * unlisted gives C, B, A. A null or empty order falls back to plain cif order.
     */
    public static int compareByCifWithOrder(List<?> accountNos, Account a1, Account a2) {
        if (accountNos == null || accountNos.size() == 0) {
            return a1.getCif().compareTo(a2.getCif());
        }
        int cad1 = accountNos.indexOf(a1.getAccountNo());
        int cad2 = accountNos.indexOf(a2.getAccountNo());
        if (cad1 == -1 && cad2 == -1) {
            return a1.getCif().compareTo(a2.getCif());
        } else if (cad1 == -1) {
            return -1;
        } else if (cad2 == -1) {
            return 1;
        } else {
            return cad1 == cad2 ? 0 : (cad1 < cad2 ? -1 : 1);
        }
    }


    /**
     * Descending, so accounts with more pending items come first. A null count counts as 0.
     */
    public static int compareByCount(Account account1, Account account2) {
        return Integer.compare(account2.getCount() == null ? 0 : account2.getCount(), account1.getCount() == null ? 0 : account1.getCount());
    }

    public static int compareByCif(Account account1, Account account2) {
        return account1.getCif().compareTo(account2.getCif());
    }

    /**
     * Ascending by typeId, so accounts of the same type sit next to each other; getHeaderId also
     * uses typeId.
     */
    public static int compareByType(Account account1, Account account2) {
        if (account1.getType().typeId == account2.getType().typeId) return 0;
        return account1.getType().typeId < account2.getType().typeId ? -1 : 1;
    }

    /**
     * Descending: with balances of 500 and 1200, the second compareTo the first is positive, so
     * 1200 comes first. A null balance sorts after any present one, and a pair whose conversion
     * throws compares as equal.
     */
    public static int compareByBalance(Account account1, Account account2) {

        if (account2.getBalance() == null && account1.getBalance() == null) {
            return 0;
        } else if (account2.getBalance() == null) {
            return -1;
        } else if (account1.getBalance() == null) {
            return 1;
        } else {
            try {
                return Long.valueOf(account2.getBalance()).compareTo(Long.valueOf(account1.getBalance()));
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    /**
     * setAccounts keeps the caller's list itself, so sorting and drag moves reorder that same list
     * object.
     */
    public ArrayList<Account> accounts = new ArrayList<>();

    /**
     * Sorts before notifying, so the first bind already sees the chosen order.
     */
    public void setAccounts(ArrayList<Account> list) {
        this.accounts = list;
        this.sortAccounts();
        this.notifyDataSetChanged();
    }

    public final Account getAccount(int position) {
        return this.accounts.get(position);
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Positions outside the list get header id 0 instead of throwing.
        return position < this.accounts.size() && position >= 0 ? (long) this.getAccount(position).getType().typeId : 0L;
    }

    /**
     * Returns sortMode; bindAccount compares it to 1 to drop the type name from the alias line.
     */
    public int getViewMode() {
        return this.sortMode;
    }

    /**
     * Collections.sort is stable, so ties keep their previous order. An unknown mode leaves the
     * list as it is. Mode 3 rereads the saved order on every sort.
     */
    public void sortAccounts() {
        List<?> reorderedList;
        switch (this.sortMode) {
            case 0:
                Collections.sort(this.accounts, (account1, account2) -> compareByCif(account1, account2));
                break;
            case 1:
                Collections.sort(this.accounts, (account1, account2) -> compareByType(account1, account2));
                break;
            case 2:
                Collections.sort(this.accounts, (account1, account2) -> compareByCount(account1, account2));
                break;
            case 3:
                reorderedList = AccountPreferences.getAccountOrder();
                Collections.sort(
                        this.accounts,
                        (account1, account2) -> compareByCifWithOrder(
                                reorderedList, account1, account2
                        )
                );
                break;
            case 4:
                Collections.sort(this.accounts, (account1, account2) -> compareByBalance(account1, account2));
        }
    }

    /**
     * Re-sorts the current list and rebinds every row.
     */
    public void setSortMode(int mode) {
        this.sortMode = mode;
        this.sortAccounts();
        this.notifyDataSetChanged();
    }


    /**
     * Going from 360 to 0 degrees about the view's centre turns the icon one full turn every 500
     * ms at constant speed, repeating without end.
     */
    public final void initAnimation() {
        spinAnimation =
                new RotateAnimation(
                        360f, 0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );

        spinAnimation.setDuration(500);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setInterpolator(new LinearInterpolator());
    }


    /**
     * persianName is passed to setText as a string resource id, the same value bindAccount
     * resolves through getString.
     */
    public void bindHeader(HeaderViewHolder holder, int position) {
        Account account = getAccount(position);
        holder.label.setText(account.getType().persianName);
    }

    /**
     * Every branch below sets both states of each view (shown and hidden, text and empty), because
     * a recycled holder still shows the previous account's values.
     */
    public void bindAccount(AccountViewHolder holder, int position) {
        Account account = this.getAccount(position);
        // A parsed color of 0 clears the indicator's filter.
        if (account.getParsedColor() != 0) {

            holder.indicator.setColorFilter(
                    account.getParsedColor(),
                    PorterDuff.Mode.SRC_ATOP
            );
        } else {
            holder.indicator.clearColorFilter();
        }

        // Without action 0 the balance text is blanked and the refresh button is removed from the
        // layout.
        if (!account.isAuthorizedAction(0)) {
            holder.balance.setText("");
            holder.refreshButton.setVisibility(View.GONE);
        } else {
            if (account.getCurrency() != null && account.getBalance() != null) {
                holder.balance.setText(account.getBalance() + " " + account.getCurrency());
            } else {
                holder.balance.setText("");
            }
            if (AppConfig.getInstance().isBalanceRefreshEnabled()) {

                // Loan and foreign-currency rows keep the button's space (INVISIBLE), while the
                // disabled-flag case removes it (GONE).
                if (account.getType() == Account.AccountType.TYPE_LOAN
                        || account.getType() == Account.AccountType.TYPE_FOREIGN_CURRENCY) {
                    holder.refreshButton.setVisibility(View.INVISIBLE);

                } else {
                    holder.refreshButton.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams params =
                            (ConstraintLayout.LayoutParams) holder.balance.getLayoutParams();
                    params.setMarginStart(0);
                    holder.balance.setLayoutParams(params);

                    // The listener captures this bind's holder, account and position.
                    holder.refreshButton.setOnClickListener(v -> {
                        onRefreshClicked(holder, account, position, v);
                    });
                }
            } else {
                holder.refreshButton.setVisibility(View.GONE);
            }
        }

        holder.accountNumber.setText(account.getAccountNo());

        if (this.getViewMode() != 1) {
            holder.alias.setText(account.getAlias() + " - " +
                    holder.alias.getContext().getResources().getString(account.getType().persianName));
        } else {
            holder.alias.setText(account.getAlias());
        }

        if (account.isDefault()) {
            holder.defaultStar.setVisibility(View.VISIBLE);
        } else {
            holder.defaultStar.setVisibility(View.GONE);
        }

        // Clearing first stops a recycled row from piling up entries from earlier binds.
        holder.menuArea.removeAllViews();
        addMenuItems(holder, account);
    }

    /**
     * Notifies the listener before starting the shared spin on this row's icon.
     */
    public final void onRefreshClicked(AccountViewHolder holder, Account account, int position, View v) {
        holder.listener.onRefreshBalance(account, position);
        holder.refreshIcon.startAnimation(spinAnimation);
    }


    /**
     * Rejects -1 positions before touching the list. The order is saved after every single move,
     * and sort mode 3 reads it back.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        if (fromPosition == -1 || toPosition == -1)
            return false;

        // Removing and reinserting keeps the entries in between in order, matching the move.
        accounts.add(toPosition, accounts.remove(fromPosition));
        // Example: [A, B, C, D] moving 0 to 2 removes A to give [B, C, D], then inserts it at 2 to
        // give [B, C, A, D].
        notifyItemMoved(fromPosition, toPosition);
        AccountPreferences.saveAccountOrder(accounts);
        return true;
    }

    /**
     * An empty list returns early, leaving the strip empty because bindAccount has already cleared
     * it. Only the final entry is flagged as last, so it gets no divider.
     */
    public final void addMenuItems(AccountViewHolder holder, Account account) {
        ArrayList<AccountMenu> result = holder.buildMenuList(
                account
        );

        if (result.size() == 0) {
            return;
        }

        for (int i = 0; i < result.size(); i++) {
            AccountMenu item = result.get(i);
            holder.addMenuRow(
                    item, i == result.size() - 1,
                    account
            );
        }
    }

    /**
     * Swipes leave the list and the preferences unchanged.
     */
    @Override
    public void onItemSwiped(int index) {
    }
}
