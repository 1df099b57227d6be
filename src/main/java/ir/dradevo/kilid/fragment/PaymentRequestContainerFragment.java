/*
 * Shows one account's payment requests as tabbed pages, with a floating add button and an overflow
 * menu whose entries depend on account permissions and session flags. newInstance packs the
 * account and starting page into arguments. onCreate reads them back before onCreateView builds
 * the pager, the tabs, the add button and the menu. A local broadcast receiver, registered from
 * onStart to onStop, updates tab badges and switches pages when it receives intents built by the
 * two static factories, which share one action string. Permission 16 controls the add button and
 * adding; permission 0 controls the statement entry.
 */
package ir.dradevo.kilid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.dialogs.LimitationDialog;
import ir.dradevo.kilid.common.domain.model.Account;

import java.util.ArrayList;

import unnamed.AmountFormatter;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ChequeServiceType;
import unnamed.ComponentLocator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import unnamed.PaymentRequestPagerAdapter;
import androidx.appcompat.widget.PopupMenu;
import unnamed.SessionManager;

public final class PaymentRequestContainerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    @BindView(R.id.btn_add_payment_request)
    public FloatingActionButton addPaymentRequestButton;

    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;

    @BindView(R.id.menu)
    public View overFlowMenu;

    @BindView(R.id.first_line)
    public TextView firstLine;

    @BindView(R.id.second_line)
    public TextView secondLine;

    /**
     * Starting tab index, read from the PAGE_NAME argument in onCreate.
     */
    public int initialPage;
    public Account account;
    /**
     * Set in onCreateView and later passed to LimitationDialog, so the menu must not be used
     * before the view exists.
     */
    public AppComponent component;
    /**
     * Built by setupOverflowMenu from onCreateView and shown by openOverFollowMenu.
     */
    public PopupMenu overflowPopupMenu;

    /**
     * The argument keys written here must match the ones onCreate reads; onCreate throws if a
     * fragment is created without arguments.
     */
    public static PaymentRequestContainerFragment newInstance(Account account, int initialPage) {
        Bundle args = new Bundle();
        PaymentRequestContainerFragment fragment = new PaymentRequestContainerFragment();
        args.putInt("PAGE_NAME", initialPage);
        args.putSerializable("ACCOUNT", account);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Badge intent: count is the number to show and page is the tab index. If page is missing, the
     * receiver falls back to tab 2.
     */
    public static Intent createBadgeUpdateIntent(int quantity, int requestType) {
        Intent intent = new Intent("BADGE_UPDATE_TAG");
        intent.putExtra("count", quantity);
        intent.putExtra("page", requestType);
        return intent;
    }

    /**
     * Uses the same action as the badge intent, so the same receiver handles both. The extras
     * decide the branch, and one intent carrying both extras would take both branches.
     */
    public static Intent createChangePageIntent(int requestType) {
        Intent intent = new Intent("BADGE_UPDATE_TAG");
        intent.putExtra("change_page", requestType);
        return intent;
    }

    public BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the view is gone, when the bound tab layout and pager
            // can no longer be used.
            if (getView() == null) {
                return;
            }
            if (intent.hasExtra("count")) {
                int quantity = intent.getIntExtra("count", 0);
                int page = intent.getIntExtra("page", 2);
                // The page value is used directly as a tab index. getTabAt returns null for an
                // out-of-range index, and the null check skips it.
                TabLayout.Tab tab = mTabLayout.getTabAt(page);
                if (tab != null && tab.getCustomView() != null) {
                    View badge = tab.getCustomView().findViewById(R.id.badge);
                    TextView badgeCount = tab.getCustomView().findViewById(R.id.badge_count);
                    // Tab 0 never shows a badge. For example, count 3 for page 1 shows "3", while
                    // count 0, or any count for page 0, hides the badge.
                    if (quantity == 0 || page == 0) {
                        badge.setVisibility(View.GONE);
                    } else {
                        badge.setVisibility(View.VISIBLE);
                        badgeCount.setText(String.valueOf(quantity));
                    }
                }
            }
            if (intent.hasExtra("change_page")) {
                int page = intent.getIntExtra("change_page", 2);
                viewPager.setCurrentItem(page);
            }
        }
    };

    @Override
    public String getHelpPageName() {
        return "cartable.html";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance supplies arguments, so a fragment created any other way fails here
        // instead of later on a null account.
        if (getArguments() == null) {
            throw new IllegalStateException("invalid " + PaymentRequestContainerFragment.class.getName() + " instance created");
        }
        initialPage = getArguments().getInt("PAGE_NAME");
        account = (Account) getArguments().getSerializable("ACCOUNT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_requests, container, false);
        ButterKnife.bind(this, view);
        // The host activity's component holder supplies the app component; the cast fails if the
        // host is not a BaseActivity.ComponentHolder.
        component = ((BaseActivity.ComponentHolder) ComponentLocator.locate(getHostActivity())).getAppComponent();
        PaymentRequestPagerAdapter adapter = new PaymentRequestPagerAdapter(getChildFragmentManager(), account);
        viewPager.setAdapter(adapter);
        // The page listener is added after this jump, so the initial placement does not reach
        // onPageScrolled or onPageSelected.
        viewPager.setCurrentItem(initialPage);
        viewPager.addOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive, so neighbouring lists are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        // Creates the tabs from the adapter; the custom-view loop below relies on these tabs
        // already existing.
        mTabLayout.setupWithViewPager(viewPager);

        // Each tab gets an adapter-built view, which the receiver later searches for the badge and
        // badge_count ids.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.createTabView(getContext(), i, mTabLayout));
            }
        }

        if (account.hasPermission(16)) {
            addPaymentRequestButton.setVisibility(View.VISIBLE);
            addPaymentRequestButton.setEnabled(true);
        } else {
            // INVISIBLE rather than GONE keeps the button's layout space, and disabling it also
            // blocks clicks.
            addPaymentRequestButton.setVisibility(View.INVISIBLE);
            addPaymentRequestButton.setEnabled(false);
        }

        setupOverflowMenu();

        firstLine.setText(account.getName());
        secondLine.setText(account.getNumber());
        return view;
    }

    @Override
    public void onDestroy() {
        // Also unregistered here in case onStop did not run. LocalBroadcastManager ignores an
        // unregister for a receiver it no longer holds.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(badgeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the ids handled here. Any other id returns false so the menu can pass
        // the click elsewhere.
        switch (item.getItemId()) {
            case R.id.menu_item_statement:
                // Permission is checked again at click time even though setupOverflowMenu shows
                // this entry only for permission 0.
                if (account.hasPermission(0)) {
                    openFragment(StatementFragment.newInstance(account));
                } else {
                    showMessage(2131887057);
                }
                break;
            case R.id.menu_item_set_deposit_boundaries:
                new LimitationDialog(getContext(), component, account.getNumber()).show();
                break;
            case R.id.menu_create_payment_request:
                // Reuses the add button's handler, so the menu entry gets the same permission-16
                // check.
                addPaymentRequest();
                break;
            case R.id.menu_cheque_reminder:
                openFragment(ChequeInquiryFragment.newInstance(account, ChequeServiceType.CHEQUE_REMINDER.name(), R.string.reminder_cheque));
                break;
            case R.id.menu_transfer_cheque:
                openFragment(AccountSelectionFragment.newInstance(ChequeServiceType.CHEQUE_TRANSFERRED.name(), R.string.cheque_transfer, new ArrayList<>(), account));
                break;
            case R.id.menu_item_deposit_rules:
                openFragment(DepositRulesFragment.newInstance(account));
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during scrolling with the index of the left-most visible page. For
        // example, while swiping from tab 2 back to tab 1 the position becomes 1 and the button
        // hides. It shows again only when tab 2 is reported and permission 16 is held.
        if (position == 2 && account.hasPermission(16)) {
            addPaymentRequestButton.show();
        } else {
            addPaymentRequestButton.hide();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Closes any keyboard opened on the previous page.
        AmountFormatter.hideKeyboard(getView());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Wired to the button by the generated binding, and also called from the overflow menu entry.
     */
    @OnClick(R.id.btn_add_payment_request)
    public void addPaymentRequest() {
        if (account.hasPermission(16)) {
            openFragment(CreatePaymentRequestFragment.newInstance(account, new PaymentRequest(), false));
        } else {
            showMessage(2131887056);
        }
    }

    @OnClick(R.id.menu)
    public void openOverFollowMenu() {
        overflowPopupMenu.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getContext() != null) {
            // Registered only while the fragment is started, so badge and page-change broadcasts
            // sent while it is stopped are not received.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(badgeReceiver, new IntentFilter("BADGE_UPDATE_TAG"));
        }
    }

    @Override
    public void onStop() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(badgeReceiver);
        }
        super.onStop();
    }

    /**
     * Returns early with no context, which leaves overflowPopupMenu unset. Titles are re-read and
     * re-set as found, and visibility is decided per entry from the session flags and the account.
     */
    public final void setupOverflowMenu() {
        if (getContext() == null) {
            return;
        }
        overflowPopupMenu = new PopupMenu(getContext(), overFlowMenu);
        overflowPopupMenu.inflate(R.menu.overflow_menu);
        overflowPopupMenu.setOnMenuItemClickListener(this);

        MenuItem statementMenuItem = overflowPopupMenu.getMenu().findItem(R.id.menu_item_statement);
        statementMenuItem.setTitle(statementMenuItem.getTitle());
        // Hidden here and shown again at the end of this method only when the account has
        // permission 0.
        statementMenuItem.setVisible(false);

        MenuItem limitationMenuItem = overflowPopupMenu.getMenu().findItem(R.id.menu_item_set_deposit_boundaries);
        limitationMenuItem.setTitle(limitationMenuItem.getTitle());

        MenuItem menuTransfer = overflowPopupMenu.getMenu().findItem(R.id.menu_transfer_cheque);
        menuTransfer.setTitle(menuTransfer.getTitle());

        // The transfer entry's visibility simply follows the cheque-service flag.
        if (SessionManager.getInstance().isChequeServiceEnabled()) {
            menuTransfer.setVisible(true);
        } else {
            menuTransfer.setVisible(false);
        }

        MenuItem depositRulesMenuItem = overflowPopupMenu.getMenu().findItem(R.id.menu_item_deposit_rules);

        MenuItem chequeInqMenuItem = overflowPopupMenu.getMenu().findItem(R.id.menu_cheque_reminder);
        chequeInqMenuItem.setVisible(false);

        // The reminder entry appears only for accounts of type "current" while the cheque service
        // is on. getType must not return null here.
        if (account.getType().equals("current") && SessionManager.getInstance().isChequeServiceEnabled()) {
            chequeInqMenuItem.setVisible(true);
        } else {
            chequeInqMenuItem.setVisible(false);
        }

        // Only hides the entry. When deposit rules are enabled, it keeps whatever visibility the
        // menu resource gives it.
        if (!SessionManager.getInstance().isDepositRulesEnabled()) {
            depositRulesMenuItem.setVisible(false);
        }

        depositRulesMenuItem.setTitle(depositRulesMenuItem.getTitle());

        if (account.hasPermission(0)) {
            statementMenuItem.setVisible(true);
        }
    }
}
