package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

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

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.presentation.ui.activity.component.ActivityComponent;
import ir.dradevo.kilid.presentation.ui.dialogs.LimitationDialog;
import ir.dradevo.kilid.presentation.ui.fragment.AccountSelectionFragment;
import ir.dradevo.kilid.presentation.ui.fragment.BaseFragment;
import ir.dradevo.kilid.presentation.ui.fragment.StatementFragment;
import ir.dradevo.kilid.presentation.ui.fragment.cheque.ChequeInquiryFragment;
import ir.dradevo.kilid.presentation.ui.fragment.cheque.ChequeListType;

import java.util.ArrayList;

import unnamed.ActivityScopeComponent;
import ir.dradevo.kilid.app.AppConfig;
import unnamed.ComponentProvider;
import unnamed.PaymentRequestPagerAdapter;
import unnamed.ViewUtils;

/**
 * Hosts the payment request pager with its tabs, an overflow menu and an add button. Badge counts
 * and page changes arrive as local broadcasts.
 */
public final class PaymentRequestContainerFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener, ViewPager.OnPageChangeListener {

  @BindView(2131296931)
  public TabLayout mTabLayout;

  @BindView(2131297724)
  public TextView firstLine;

  @BindView(2131297725)
  public TextView secondLine;

  @BindView(2131297303)
  public View overFlowMenu;

  public PopupMenu overflowPopupMenu;

  @BindView(2131296930)
  public ViewPager viewPager;

  @BindView(2131296383)
  public FloatingActionButton addPaymentRequestButton;

  public ActivityScopeComponent activityComponent;
  public Account account;
  public int initialPage;
  // Updates tab badges and switches pages on "BADGE_UPDATE_TAG" broadcasts
  public BroadcastReceiver badgeReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // The receiver stays registered until onDestroy, so a broadcast can arrive while the
      // fragment has no view. The bound views cannot be used then.
      if (getView() == null) return;

      if (intent.hasExtra("count")) {
        int count = intent.getIntExtra("count", 0);
        // Without a "page" extra, the badge update goes to tab 2.
        final int page = intent.getIntExtra("page", 2);

        TabLayout.Tab tab = mTabLayout.getTabAt(page);
        if (tab != null && tab.getCustomView() != null) {
          View badgeView = tab.getCustomView().findViewById(R.id.tab_badge_rl);
          badgeView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_login_list_hrizontal, null));
          TextView countView = tab.getCustomView().findViewById(R.id.tab_badge_count_tv);
          // Tab 0 never shows a badge, whatever the count. A count of 0 hides the badge on any
          // tab.
          if (count == 0 || page == 0) {
            badgeView.setVisibility(View.GONE);
          } else {
            badgeView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
          }
        }
      }

      // This is checked separately from "count", so one intent may update a badge and then switch
      // page.
      if (intent.hasExtra("change_page")) {
        int page = intent.getIntExtra("change_page", 2);
        viewPager.setCurrentItem(page);
      }

    }
  };


  /**
   * The only supported way to create this fragment, because onCreate rejects an instance without
   * arguments.
   */
  public static PaymentRequestContainerFragment newInstance(Account account, int pageName) {
    Bundle args = new Bundle();
    PaymentRequestContainerFragment fragment = new PaymentRequestContainerFragment();
    args.putInt("PAGE_NAME", pageName);
    args.putSerializable("ACCOUNT", account);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Uses the same action as createChangePageIntent, so one receiver registration handles both
   * kinds.
   */
  public static Intent createBadgeUpdateIntent(int count, int page) {
    Intent intent = new Intent("BADGE_UPDATE_TAG");
    intent.putExtra("count", count);
    intent.putExtra("page", page);
    return intent;
  }

  public static Intent createChangePageIntent(int page) {
    Intent intent = new Intent("BADGE_UPDATE_TAG");
    intent.putExtra("change_page", page);
    return intent;
  }


  @OnClick(2131296383)
  public void addPaymentRequest() {
    // Permission 16 gates creating a payment request here, in the button's visibility in
    // onCreateView and in onPageScrolled. These checks must stay in step.
    if (account.hasPermission(16)) {
      if (AppConfig.Companion.isPaymentRequestDestinationEnabled())
        navigateTo(PaymentRequestDestinationInfoFragment.Companion.newInstance(account.getNumber()));
      else
        navigateTo(CreatePaymentRequestFragment.newInstance(account, new PaymentRequest(), false));
    } else {
      showMessage(2131887131);
    }
  }

  /**
   * Needs account to be set, so it must run after onCreate. It returns without building the menu
   * when no context is attached.
   */
  public final void setupOverflowMenu() {
    if (getContext() == null) return;
    overflowPopupMenu = new PopupMenu(getContext(), overFlowMenu);
    overflowPopupMenu.inflate(R.menu.stuck_popupmenu_cartable_container);
    overflowPopupMenu.setOnMenuItemClickListener(this);

    MenuItem statementItem = overflowPopupMenu.getMenu().findItem(R.id.popupmenu_payment_request_add_statement);
    statementItem.setTitle(statementItem.getTitle());
    statementItem.setVisible(false);

    MenuItem limitationItem = overflowPopupMenu.getMenu().findItem(R.id.popupmenu_payment_request_add_limitation);
    limitationItem.setTitle(limitationItem.getTitle());

    MenuItem accountSelectionItem = overflowPopupMenu.getMenu().findItem(R.id.popupmenu_payment_request_add_account_selection);
    accountSelectionItem.setTitle(accountSelectionItem.getTitle());
    if (AppConfig.getInstance().isChequeServiceEnabled()) {
      accountSelectionItem.setVisible(true);

    }else {
      accountSelectionItem.setVisible(false);
    }

    MenuItem depositRulesItem = overflowPopupMenu.getMenu().findItem(R.id.popupmenu_payment_request_add_deposit_rules);
    MenuItem checkInquiryItem = overflowPopupMenu.getMenu().findItem(R.id.popupmenu_payment_request_add_check_inquiry);
    checkInquiryItem.setVisible(false);

    // The cheque inquiry entry appears only for "current" accounts while the cheque service is
    // enabled. getType() must not be null.
    if (account.getType().equals("current") && AppConfig.getInstance().isChequeServiceEnabled()){
      checkInquiryItem.setVisible(true);
    }else {
      checkInquiryItem.setVisible(false);
    }
    if (!AppConfig.getInstance().isDepositRulesEnabled()) {
      depositRulesItem.setVisible(false);
    }
    depositRulesItem.setTitle(depositRulesItem.getTitle());

    // The statement entry stays hidden unless the account has permission 0.
    if (account.hasPermission(0)) statementItem.setVisible(true);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() == null) {
      throw new IllegalStateException("invalid " + PaymentRequestContainerFragment.class.getName() + " instance " +
          "created");
    }

    // A missing "PAGE_NAME" reads as 0, the first page.
    initialPage = getArguments().getInt("PAGE_NAME");
    account = (Account) getArguments().getSerializable("ACCOUNT");
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_payment_request_container, container, false);
    ButterKnife.bind(this, rootView);

    activityComponent = ((ActivityComponent) ComponentProvider.get(getBaseActivity())).getComponent();
    PaymentRequestPagerAdapter adapter = new PaymentRequestPagerAdapter(getChildFragmentManager(), account);
    viewPager.setAdapter(adapter);

    // This is set before the listener is added, so the initial jump does not reach this fragment's
    // page callbacks.
    viewPager.setCurrentItem(initialPage);
    viewPager.addOnPageChangeListener(this);
    // Keeps one page on each side of the current one alive.
    viewPager.setOffscreenPageLimit(1);

    // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views must be set after
    // it. The badge receiver looks up its badge views inside these custom views.
    mTabLayout.setupWithViewPager(viewPager);
    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      if (tab != null)
        tab.setCustomView(adapter.getTabView(getContext(), i, mTabLayout));

    }

    if (account.hasPermission(16)) {
      addPaymentRequestButton.setVisibility(View.VISIBLE);
      addPaymentRequestButton.setEnabled(true);
    } else {
      // INVISIBLE keeps the button's space in the layout. Disabling it also blocks clicks.
      addPaymentRequestButton.setVisibility(View.INVISIBLE);
      addPaymentRequestButton.setEnabled(false);
    }

    setupOverflowMenu();

    firstLine.setText(account.getName());
    secondLine.setText(account.getNumber());

    return rootView;
  }

  @Override
  public void onDestroy() {
    if (getContext() != null)
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(badgeReceiver);
    super.onDestroy();
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.popupmenu_payment_request_add_statement:
        if (account.hasPermission(0))
          navigateTo(StatementFragment.newInstance(account));
        else
          showMessage(2131887132);
        return true;

      case R.id.popupmenu_payment_request_add_limitation:
        new LimitationDialog(getContext(), activityComponent, account.getNumber()).show();
        return true;

      case R.id.popupmenu_payment_request_add_account_selection:
        navigateTo(AccountSelectionFragment.newInstance(ChequeListType.CHEQUE_TRANSFERRED.name(),
                R.string.payment_request_cheque_transfer_list_page_title,
                new ArrayList<>(),
                account));
        return true;

      case R.id.popupmenu_payment_request_add_deposit_rules:
        navigateTo(DepositRulesFragment.newInstance(account));
        return true;

      case R.id.popupmenu_payment_request_add_check_inquiry:
        navigateTo(ChequeInquiryFragment.newInstance(account, ChequeListType.CHEQUE_REMINDER.name(), R.string.payment_request_issued_cheque_list_page_title));
        return true;

      // This menu id runs the same permission-checked flow as the add button.
      case 2131296677:
        addPaymentRequest();
        return true;

      default:
        break;
    }

    return false;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Called repeatedly while swiping. The button is shown only on page 2 and only with permission
    // 16.
    if (position == 2
            && account.hasPermission(16)) {
      addPaymentRequestButton.show();
    } else {
      addPaymentRequestButton.hide();
    }
  }

  @Override
  public void onPageSelected(int position) {
    ViewUtils.hideKeyboard(getView());
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onStart() {
    super.onStart();
    if (getContext() != null)
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(badgeReceiver, new IntentFilter("BADGE_UPDATE_TAG"));
  }

  @OnClick(2131297303)
  public void openOverFollowMenu() {
    overflowPopupMenu.show();
  }

  @Override
  public String getHelpPage() {
    return "cartable.html";
  }

}
