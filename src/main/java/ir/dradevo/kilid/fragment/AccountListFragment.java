/*
 * Shows the user's accounts in a pull-to-refresh list. A background task first fills the list from
 * the local repository, while loadAccounts asks the account service for a fresh list, sorts it,
 * stores the sort mode and then requests balances for those account numbers. applyBalanceUpdates
 * writes the balances into updatedAccounts by account number, gives the list to the adapter and
 * saves it back to the repository. The flags loading, loadFailed and refreshing are shared between
 * the cached load, the network callbacks and the refresh gesture, and an event-bus event marks
 * data as stale so onResume reloads. A popup menu switches the adapter's sort mode and turns drag
 * reordering and sticky headers on or off to match.
 */
package ir.dradevo.kilid.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.customview.EmptyRecyclerView;
import ir.dradevo.kilid.dialogs.SortHintDialog;
import ir.dradevo.kilid.lock.AppLockActivity;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.ui.adapter.AccountAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBalance;
import unnamed.AccountRepository;
import unnamed.AccountService;
import unnamed.AccountSorter;
import unnamed.AmountFormatter;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.AppComponent;
import unnamed.BalanceService;
import unnamed.BaseActivity;
import unnamed.StickyHeaderDecoration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import unnamed.DataChangedEvent;
import unnamed.DividerDecoration;
import unnamed.DragCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.Injector;
import unnamed.LoanInfo;
import unnamed.LockPrefs;
import org.greenrobot.eventbus.Subscribe;
import androidx.appcompat.widget.PopupMenu;
import unnamed.RequestExtras;
import unnamed.SelectionListener;
import unnamed.SessionManager;
import unnamed.SortPreferences;

/**
 * Acts as its own refresh listener, adapter action listener and selection listener, so swipes, row
 * actions and selection changes all come back to this class.
 */
public final class AccountListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AccountAdapter.AccountActionListener, SelectionListener {

    @BindView(2131296319)
    public EmptyRecyclerView mRecyclerView;
    @BindView(2131296710)
    public View emptyPageContainer;
    @BindView(2131297443)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(2131296318)
    public TextView accountLastTimeUpdate;
    public AccountAdapter adapter;
    /**
     * Starts empty so onCreateView can hand it to the adapter before any load finishes; it is
     * replaced by the cached list after a failed fetch, or by updatedAccounts once balances are
     * merged.
     */
    public List<Account> accounts = new ArrayList<>();
    /**
     * True while LoadAccountsTask reads the repository; a failed fetch changes the empty-view text
     * only when this is false.
     */
    public boolean loading = false;
    /**
     * Set by a failed account or balance fetch. Once it is set, the cached result from
     * LoadAccountsTask also stops the spinners and is kept in accounts.
     */
    public boolean loadFailed = false;
    public SharedPreferences preferences;
    public AccountRepository accountRepository;
    public BalanceService balanceService;
    public AccountService accountService;
    public StickyHeaderDecoration itemDecoration;
    public DragCallback groupAdapter;
    /**
     * Keeps onStart from registering on the event bus twice and onDetach from unregistering when
     * nothing was registered.
     */
    public boolean busRegistered = false;
    /**
     * True from loadAccounts until either of its callbacks runs; onRefresh and onResume skip a new
     * fetch while it is set.
     */
    public boolean refreshing;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Set by DataChangedEvent; onResume reloads at most once and then clears it.
     */
    public boolean dataChanged = false;
    /**
     * The account objects from the latest successful fetch; applyBalanceUpdates matches balances
     * against these objects and writes into them.
     */
    public ArrayList<Account> updatedAccounts;
    public AccountSorter accountSorter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492951, container, false);
        ButterKnife.bind(this, rootView);
        // The repository, sorter and both services come from the activity's component and must be
        // assigned before anything below uses them.
        AppComponent component = (BaseActivity.ActivityComponent) Injector.from(getBaseActivity());
        accountRepository = component.getAccountRepository();
        accountSorter = component.getAccountSorter();
        accountService = component.getAccountService();
        balanceService = component.getBalanceService();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Clears the balance service's listener, since this fragment receives balances through the
        // callback passed to fetchBalances.
        balanceService.setListener(null);
        // With an invalid session and the lock disabled, the bare view is returned with no list
        // setup and no loading. With the lock enabled, the activity starts the lock screen with
        // request code 10 and setup here continues.
        if (!component.getSession().isValid()) {
            if (!LockPrefs.isLockEnabled())
                return rootView;
            Intent intent = new Intent(getContext(), AppLockActivity.class);
            intent.putExtra("send_sms", true);
            intent.putExtra("type", 10);
            getActivity().startActivityForResult(intent, 10);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // The fragment is passed twice: once as the row action listener and once as the selection
        // listener.
        adapter = new AccountAdapter(this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // A single sticky-header instance is created here and later added or removed by sort mode;
        // removeItemDecoration works only when given this same instance.
        itemDecoration = new StickyHeaderDecoration(adapter);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getResources()).setSize(2131165311).build());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(emptyPageContainer, 2131886803);
        // The callback allows drag and not swipe, but the touch helper has no effect until it is
        // attached, which happens only for sort mode 3.
        groupAdapter = new DragCallback(adapter);
        groupAdapter.setSwipeEnabled(false);
        groupAdapter.setDragEnabled(true);
        itemTouchHelper = new ItemTouchHelper(groupAdapter);
        // Shows whatever list the fragment already holds, for example when the view is recreated
        // while the fragment is kept.
        if (accounts != null)
            adapter.setAccounts((ArrayList<Account>) accounts);
        // Makes the decorations match the stored sort mode: mode 3 attaches drag reordering and
        // mode 1 adds sticky headers.
        if (adapter.getSortMode() == 3)
            itemTouchHelper.attachToRecyclerView(mRecyclerView);
        if (adapter.getSortMode() == 1)
            mRecyclerView.addItemDecoration(itemDecoration);
        if (SessionManager.getInstance().isDashboardEnabled())
            rootView.findViewById(2131297372).setVisibility(View.VISIBLE);
        // The cached read and the network fetch run side by side. Both call adapter.setAccounts,
        // so the list shows whichever result arrives last.
        startLoadTask();
        logScreenView();
        loadAccounts();
        return rootView;
    }

    @Subscribe
    public void onDataChanged(DataChangedEvent event) {
        dataChanged = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!busRegistered) {
            if (getBaseActivity() != null) {
                getBaseActivity().getServices().getEventBus().register(this);
            }
        }
       busRegistered = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if an event arrived, the fragment is attached with a context, and no fetch
        // is running. The flag is cleared in every case, so one event triggers at most one reload.
        if (dataChanged && isAdded() && getContext() != null) {
            if (!refreshing) {
                loadAccounts();
            }
        }
        dataChanged = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the flag after unregistering so a later onStart registers again.
        if (busRegistered) {
            if (getBaseActivity() != null) {
                getBaseActivity().getServices().getEventBus().unregister(this);
                busRegistered = false;
            }
        }
    }

    public final void startLoadTask() {
        // The task holds only a weak reference, so a fragment destroyed during the read is not
        // kept alive by it.
        new LoadAccountsTask(this).execute();
    }

    /**
     * Sets refreshing to block further fetches until a callback runs. The swipe layout is disabled
     * unless the user started this fetch by pulling, so no new pull can begin meanwhile.
     */
    public final void loadAccounts() {
        refreshing = true;
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setEnabled(false);
        showLoading();
        mRecyclerView.setEmptyText(2131886803);
        accountService.fetchAccounts(new ApiCallback<ArrayList<Account>>() {
            @Override
            public void onSuccess(final ArrayList<Account> accountList) {
                // Results that arrive while the fragment has no view are dropped without touching
                // the UI.
                if (!isFragmentReady())
                    return;
                swipeRefreshLayout.setEnabled(true);
                refreshing = false;
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);
                // The sort mode returned by the sorter is persisted through store.
                int sortMode = accountSorter.sort(accountList);
                accountSorter.store(getContext(), sortMode);
                saveLastUpdateTime();
                // An empty result only changes the empty-view text; the adapter keeps its previous
                // items and no balance request is made.
                if (accountList.isEmpty()) {
                    mRecyclerView.setEmptyText(2131886528);
                    hideLoading();
                } else {
                    adapter.setAccounts(accountList);
                    // Writes the list without balances to the repository off the main thread;
                    // after balances arrive, SaveAccountsTask saves the same objects again with
                    // balances set.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveToRepository(accountList);
                        }
                    }).start();
                    fetchBalances(accountList);
                }
                updatedAccounts = accountList;
            }

            private void saveToRepository(ArrayList<Account> accounts) {
                accountRepository.save(accounts);
            }

            @Override
            public void onError(ApiError error) {
                if (!isFragmentReady())
                    return;
                swipeRefreshLayout.setEnabled(true);
                refreshing = false;
                hideLoading();
                // Recording the failure makes a later cached result from LoadAccountsTask stop the
                // spinners and be kept in accounts.
                loadFailed = true;
                // While the cached read is still running, the empty-view text is left unchanged.
                if (!loading)
                    mRecyclerView.setEmptyText(2131886528);
                showSnackbar(error.getMessage());
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void fetchBalances(List<Account> accounts) {
        // Collects account numbers in list order, so three accounts give a three-element array,
        // all sent in one balance request.
        String[] accountIds = new String[accounts.size()];
        for (int i = 0; i < accounts.size(); i++) {
            accountIds[i] = accounts.get(i).getNumber();
        }
        balanceService.fetchBalances(accountIds, new ApiCallback<ArrayList<AccountBalance>>() {
            @Override
            public void onSuccess(ArrayList<AccountBalance> balances) {
                if (!isFragmentReady())
                    return;
                applyBalanceUpdates(balances);
            }

            @Override
            public void onError(ApiError error) {
                // Set before the readiness check, so the failure is recorded even when the
                // fragment has no view.
                loadFailed = true;
                if (!isFragmentReady())
                    return;
                hideLoading();
                if (isFragmentReady() && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Each balance is written to every account with the same number, so a number listed twice gets
     * the balance on both entries, and a balance with no matching account is ignored. The merged
     * list then becomes accounts, the adapter re-sorts it, it is saved in the background and the
     * update time is refreshed.
     */
    public final void applyBalanceUpdates(ArrayList<AccountBalance> balances) {
        // Without a view nothing is merged, shown or saved.
        if (getView() == null)
            return;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        for (AccountBalance balance : balances) {
            for (Account account : updatedAccounts) {
                if (account.getNumber().equals(balance.getAccountNumber())) {
                    account.setBalance(balance.getBalance());
                }
            }
        }
        accounts = updatedAccounts;
        adapter.setAccounts((ArrayList<Account>) accounts);
        adapter.sortAccounts();
        new SaveAccountsTask(accountRepository, accounts).execute();
        saveLastUpdateTime();
    }

    /**
     * Sets the crash-reporting user id to the national code read from the lock preferences.
     */
    public final void logScreenView() {
        String nationalCode = LockPrefs.getNationalCode();
        FirebaseCrashlytics.getInstance().setUserId(nationalCode);
    }

    /**
     * Updates the label only when a time was saved; until then it keeps the text from the layout.
     */
    public final void refreshLastUpdateLabel() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (preferences.contains("LAST_UPDATE_TIME")) {
            accountLastTimeUpdate.setText(preferences.getString("LAST_UPDATE_TIME", ""));
        }
    }

    @OnClick({2131297390})
    public void onSortClick(View view) {
        if (getContext() == null)
            return;
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.inflate(2131558404);
        switch (adapter.getSortMode()) {
            case 0:
                popup.getMenu().findItem(2131296989).setChecked(true);
                break;
            case 1:
                popup.getMenu().findItem(2131296994).setChecked(true);
                break;
            case 2:
                popup.getMenu().findItem(2131296990).setChecked(true);
                break;
            case 3:
                popup.getMenu().findItem(2131296991).setChecked(true);
                break;
            case 4:
                popup.getMenu().findItem(2131296988).setChecked(true);
                break;
        }
        popup.setOnMenuItemClickListener(menuItem -> handleSortSelection(menuItem));
        popup.show();
    }

    /**
     * Maps the chosen item to a sort mode; the item for mode 3 also attaches the drag helper.
     * Choosing the current mode returns true with nothing changed, and an unknown item returns
     * false so the menu handles it.
     */
    private boolean handleSortSelection(MenuItem item) {
        int sortMode = adapter.getSortMode();
        switch (item.getItemId()) {
            case 2131296988:
                sortMode = 4;
                break;
            case 2131296989:
                sortMode = 0;
                break;
            case 2131296990:
                sortMode = 2;
                break;
            case 2131296991:
                itemTouchHelper.attachToRecyclerView(mRecyclerView);
                sortMode = 3;
                break;
            case 2131296994:
                sortMode = 1;
                break;
            default:
                return false;
        }
        if (sortMode == adapter.getSortMode())
            return true;

        // Mode 1 shows sticky headers with drag off; the decoration is removed before it is added
        // so it is never attached twice.
        if (sortMode == 1) {
            mRecyclerView.removeItemDecoration(itemDecoration);
            groupAdapter.setDragEnabled(false);
            mRecyclerView.addItemDecoration(itemDecoration);
        } else {
            // Mode 3 drops the headers and enables drag, and shows the sort hint dialog when the
            // lock preferences ask for it.
            if (sortMode == 3) {
                mRecyclerView.removeItemDecoration(itemDecoration);
                groupAdapter.setDragEnabled(true);
                if (LockPrefs.shouldShowSortHint()) {
                    new SortHintDialog(getContext()).show();
                }
            } else {
                // Any other mode drops both the headers and drag.
                mRecyclerView.removeItemDecoration(itemDecoration);
                groupAdapter.setDragEnabled(false);
            }
        }
        // Persists the mode first, then has the adapter reorder its rows.
        SortPreferences.setSortMode(sortMode);
        adapter.applySortMode(sortMode);
        return true;
    }

    @OnClick({2131297361})
    public void onSettingClick() {
        openProfile();
    }

    @Override
    public void onStatement(Account account) {
        // Opens the statement only for accounts with capability 0; otherwise a message is shown.
        if (account.hasCapability(0)) {
            openFragment(StatementFragment.newInstance(account));
        } else {
            showSnackbar(2131887057);
        }

    }

    @Override
    public void onPaymentRequests(Account account) {
        // Loan accounts open the loan screen whatever their capabilities; other accounts need
        // capability 8 to open payment requests.
        if ("loan".equals(account.getType())) {
            openFragment(LoanFragment.newInstance(new LoanInfo(account.getNumber(), account.getTitle())));
        } else if (account.hasCapability(8)) {
            openFragment(PaymentRequestContainerFragment.newInstance(account, 2));
        } else {
            if (getContext() != null)
                showSnackbar(2131887058);
        }
    }

    @Override
    public void onCreatePaymentRequest(Account account) {
        if (account.hasCapability(16)) {
            openFragment(CreatePaymentRequestFragment.newInstance(account, new RequestExtras(), false));
        } else {
            showSnackbar(2131887056);
        }
    }

    @Override
    public void onSelectionStarted() {
        // Pull-to-refresh is off while rows are selected, so no reload can start during a
        // selection.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onSelectionEnded() {
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // A pull during a running fetch is ignored; that fetch's callback then stops the spinner.
        if (!refreshing) {
            loadAccounts();
        }
    }

    /**
     * Runs after the account fetch and again after the balance merge. It writes the formatted
     * current time and then refreshes the label from the same preferences; apply() saves in the
     * background but updates the in-memory values at once, so the label reads the new time.
     */
    public final void saveLastUpdateTime() {
        if (getView() != null) {
            hideLoading();
            swipeRefreshLayout.setRefreshing(false);
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("LAST_UPDATE_TIME", AmountFormatter.formatNow(getContext()));
        editor.apply();
        refreshLastUpdateLabel();
    }

    @OnClick({2131297372})
    public void onDashboardClick() {
        openFragment(DashBoardTabHolderFragment.newInstance());
    }

    /**
     * Static, so it holds no reference to the fragment; it saves the given list on a background
     * thread.
     */
    public static class SaveAccountsTask extends AsyncTask<Void, Void, Void> {
        public final AccountRepository repository;
        public final List<Account> accounts;

        public SaveAccountsTask(AccountRepository repository, List<Account> accounts) {
            this.repository = repository;
            this.accounts = accounts;
        }

        @Override
        public Void doInBackground(Void... params) {
            repository.save(accounts);

            return null;
        }
    }

    @Override
    public String getHelpPageName() {
        return "deposit.html";
    }

    /**
     * Reads the cached accounts in the background and applies them on the main thread, checking
     * the weak reference each time.
     */
    public static class LoadAccountsTask extends AsyncTask<Void, Void, Object> {
        public final WeakReference<AccountListFragment> fragmentRef;

        public LoadAccountsTask(AccountListFragment accountsFragment) {
            fragmentRef = new WeakReference<>(accountsFragment);
        }

        @Override
        public Object doInBackground(Void... params) {
            AccountListFragment fragment = fragmentRef.get();
            if (fragment == null)
                return null;
            // Set on the background thread and read by the fetch error callback on the main
            // thread.
            fragment.loading = true;

            return fragment.accountRepository.load();
        }

        @Override
        public void onPostExecute(Object result) {
            // A result that is not a list, including null when the fragment is gone, only clears
            // loading, and also stops the spinners if a fetch has failed.
            if (result instanceof ArrayList) {
                AccountListFragment accountListFragment = fragmentRef.get();
                if (accountListFragment == null || accountListFragment.getContext() == null)
                    return;
                accountListFragment.loading = false;
                // After a failed fetch the cached list is kept in accounts and the spinners stop;
                // otherwise accounts is left for the fetch to replace.
                if (accountListFragment.loadFailed && accountListFragment.getView() != null) {
                    accountListFragment.hideLoading();
                    accountListFragment.swipeRefreshLayout.setRefreshing(false);
                    accountListFragment.accounts = (ArrayList<Account>) result;
                }
                // The adapter receives the cached list whenever a view exists, even if a fetch has
                // already delivered its list.
                if (accountListFragment.getView() != null) {
                    accountListFragment.adapter.setAccounts(((ArrayList<Account>) result));
                    accountListFragment.refreshLastUpdateLabel();
                }
            } else {
                AccountListFragment accountListFragment = fragmentRef.get();
                if (accountListFragment == null || accountListFragment.getContext() == null)
                    return;
                if (accountListFragment.loadFailed && accountListFragment.getView() != null) {
                    accountListFragment.hideLoading();
                    accountListFragment.swipeRefreshLayout.setRefreshing(false);
                }
                accountListFragment.loading = false;
            }

        }
    }
}
