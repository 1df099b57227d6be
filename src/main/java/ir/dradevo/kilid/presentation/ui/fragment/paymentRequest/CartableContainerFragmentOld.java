/*
 * Shows one account's payment requests in a tabbed ViewPager, with the account alias and number in
 * a header, a create button and an overflow popup menu leading to related screens. newInstance
 * packs the account and the start page into the arguments, onCreate unpacks them, and onCreateView
 * builds the pager, tabs, create button and menu from them. A local broadcast receiver is
 * registered in onStart and removed in onDestroy. It updates tab badges and switches pages in
 * response to intents built by createBadgeUpdateIntent and createChangePageIntent. All navigation
 * goes through the NavHostFragment controller, and authorization checks on the account gate the
 * create and statement actions.
 */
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
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.view.base.BaseFragment;
import ir.dradevo.kilid.presentation.ui.dialogs.LimitationDialog;
import ir.dradevo.kilid.presentation.ui.fragment.cheque.ChequeInquiryFragment;
import ir.dradevo.kilid.presentation.ui.fragment.cheque.ChequeListType;

import org.koin.java.KoinJavaComponent;

import ir.dradevo.kilid.app.AppConfig;
import unnamed.LimitRepository;
import unnamed.PaymentRequestPagerAdapter;
import unnamed.StringResources;
import unnamed.UiResourceIds;
import unnamed.ViewUtils;

public final class CartableContainerFragmentOld extends BaseFragment implements PopupMenu.OnMenuItemClickListener, ViewPager.OnPageChangeListener {

  @BindView(R.id.fragment_payment_request_container_tab_layout)
  public TabLayout mTabLayout;

  @BindView(R.id.activity_payment_request_container_account_first_line_tv)
  public TextView firstLine;

  @BindView(R.id.activity_payment_request_container_account_second_line_tv)
  public TextView secondLine;

  @BindView(R.id.payment_request_container_fragment_over_flow_menu_btn)
  public View overFlowMenu;

  /**
   * Built by setupOverflowMenu during onCreateView and shown by openOverFollowMenu; item
   * visibility is fixed when it is built.
   */
  public PopupMenu overflowPopupMenu;

  @BindView(R.id.fragment_payment_request_container_view_pager)
  public ViewPager viewPager;

  @BindView(R.id.statuck_fab_create_payment_request)
  public FloatingActionButton addPaymentRequestButton;

  public Account account;
  /**
   * Index of the page shown first, read from the "page" argument and applied to the pager in
   * onCreateView.
   */
  public int initialPage;
  // Updates tab badges and switches pages on "BADGE_UPDATE_TAG" broadcasts
  public BroadcastReceiver badgeReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // A null view means the view was never created or has been destroyed, so the bound tab
      // layout and pager are not usable.
      if (getView() == null) return;

      if (intent.hasExtra("count")) {
        int count = intent.getIntExtra("count", 0);
        // An intent that has a count but no page updates tab 2.
        final int page = intent.getIntExtra("page", 2);

        TabLayout.Tab tab = mTabLayout.getTabAt(page);
        if (tab != null && tab.getCustomView() != null) {
          View badgeView = tab.getCustomView().findViewById(R.id.tab_badge_rl);
          // The badge background is reset on every update, before its visibility is decided.
          badgeView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_login_list_hrizontal, null));
          TextView countView = tab.getCustomView().findViewById(R.id.tab_badge_count_tv);
          // Tab 0 never shows a badge, and a count of 0 hides it on any tab; for example, count 3
          // with page 1 shows "3" on tab 1, while count 3 with page 0 hides the badge.
          if (count == 0 || page == 0) {
            badgeView.setVisibility(View.GONE);
          } else {
            badgeView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
          }
        }
      }

      // One intent may carry both extras; the badge is updated first and the page switched after.
      // A change_page intent without a value goes to page 2.
      if (intent.hasExtra("change_page")) {
        int page = intent.getIntExtra("change_page", 2);
        viewPager.setCurrentItem(page);
      }

    }
  };


  /**
   * onCreate requires the arguments set here and throws when a fragment is created without them.
   */
  public static CartableContainerFragmentOld newInstance(Account account, int pageName) {
    Bundle args = new Bundle();
    CartableContainerFragmentOld fragment = new CartableContainerFragmentOld();
    args.putInt("page", pageName);
    args.putSerializable("account", account);
    fragment.setArguments(args);
    return fragment;
  }

  public static Intent createBadgeUpdateIntent(int count, int page) {
    // Both factories use the same action, so the single receiver filter catches both kinds; the
    // receiver tells them apart by which extras are present.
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


  @OnClick(R.id.statuck_fab_create_payment_request)
  public void addPaymentRequest() {
    // Action 16 is the same check that sets the create button's visibility in onCreateView and
    // onPageScrolled.
    if (account.isAuthorizedAction(16)) {
      // The config flag decides the flow: either the destination-info screen, given only the
      // account number, or the creation screen directly, given the account and an empty
      // PaymentRequest.
      if (AppConfig.Companion.isPaymentRequestDestinationEnabled())
        navigate(UiResourceIds.action_cartableContainerFragmentOld_to_paymentRequestDestinationInfoFragment, PaymentRequestDestinationInfoFragment.Companion.newInstance(account.getAccountNo()).getArguments());
      else
        navigate(UiResourceIds.action_cartableContainerFragmentOld_to_CreatePaymentRequestFragment, CreatePaymentRequestFragment.newInstance(account, new PaymentRequest(), false).getArguments());
    } else {
      showMessage(StringResources.permission_denied_for_create_payment_requests);
    }
  }

  public final void setupOverflowMenu() {
    // Returns without building the menu when the fragment is not attached to a context.
    if (getContext() == null) return;
    overflowPopupMenu = new PopupMenu(getContext(), overFlowMenu);
    overflowPopupMenu.inflate(R.menu.stuck_popupmenu_cartable_container);
    overflowPopupMenu.setOnMenuItemClickListener(this);

    MenuItem statementItem = overflowPopupMenu.getMenu().findItem(R.id.popupmenu_payment_request_add_statement);
    statementItem.setTitle(statementItem.getTitle());
    // The statement item starts hidden and is shown at the end only when the account authorizes
    // action 0.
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

    // Cheque inquiry is offered only for current-type accounts with the cheque service enabled;
    // account selection needs only the cheque service.
    if (account.getType() == Account.AccountType.TYPE_CURRENT && AppConfig.getInstance().isChequeServiceEnabled()){
      checkInquiryItem.setVisible(true);
    }else {
      checkInquiryItem.setVisible(false);
    }
    if (!AppConfig.getInstance().isDepositRulesEnabled()) {
      depositRulesItem.setVisible(false);
    }
    depositRulesItem.setTitle(depositRulesItem.getTitle());

    if (account.isAuthorizedAction(0)) statementItem.setVisible(true);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fails at once rather than leaving account null, since onCreateView and the click handlers
    // dereference it.
    if (getArguments() == null) {
      throw new IllegalStateException("invalid " + CartableContainerFragmentOld.class.getName() + " instance " +
          "created");
    }

    // A missing "page" reads as 0, the first page.
    initialPage = getArguments().getInt("page");
    // The account is read back from the arguments as the Serializable stored by newInstance.
    account = (Account) getArguments().getSerializable("account");
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_payment_request_container, container, false);
    ButterKnife.bind(this, rootView);

    // The adapter uses the child fragment manager, so its page fragments belong to this fragment.
    PaymentRequestPagerAdapter adapter = new PaymentRequestPagerAdapter(getChildFragmentManager(), account);
    viewPager.setAdapter(adapter);

    // The start page is set before this fragment is added as a page listener, so applying it does
    // not call onPageSelected.
    viewPager.setCurrentItem(initialPage);
    viewPager.addOnPageChangeListener(this);
    viewPager.setOffscreenPageLimit(1);

    // setupWithViewPager creates the tabs from the adapter, so the custom tab views can be
    // attached only after this call; each tab view is what the badge receiver later looks up.
    mTabLayout.setupWithViewPager(viewPager);
    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      if (tab != null)
        tab.setCustomView(adapter.getTabView(getContext(), i, mTabLayout));

    }

    // Without authorization the button is made INVISIBLE and disabled, so it keeps its layout
    // space but cannot be clicked.
    if (account.isAuthorizedAction(16)) {
      addPaymentRequestButton.setVisibility(View.VISIBLE);
      addPaymentRequestButton.setEnabled(true);
    } else {
      addPaymentRequestButton.setVisibility(View.INVISIBLE);
      addPaymentRequestButton.setEnabled(false);
    }

    // Runs after binding because the popup is anchored on overFlowMenu.
    setupOverflowMenu();

    firstLine.setText(account.getAlias());
    secondLine.setText(account.getAccountNo());

    return rootView;
  }

  @Override
  public void onDestroy() {
    // Because unregistering happens here rather than in onStop, badge broadcasts still reach the
    // receiver while the fragment is stopped.
    if (getContext() != null)
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(badgeReceiver);
    super.onDestroy();
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    // Handled items return true so the popup treats the click as consumed; any other id returns
    // false.
    switch (menuItem.getItemId()) {
      case R.id.popupmenu_payment_request_add_statement:
        // Without authorization, tapping the item shows a message instead of navigating.
        if (account.isAuthorizedAction(0)) {
          Bundle args = new Bundle();
          args.putSerializable("account", account);
          navigate(UiResourceIds.action_cartableContainerFragmentOld_to_statementFragment, args);
        } else
          showMessage(StringResources.permission_denied_for_statement);
        return true;

      case R.id.popupmenu_payment_request_add_limitation:
        // The limitation dialog gets its repository from Koin and is keyed by the account number.
        new LimitationDialog(getContext(), KoinJavaComponent.get(LimitRepository.class), account.getAccountNo()).show();
        return true;

      case R.id.popupmenu_payment_request_add_account_selection:
        Bundle selection = new Bundle();
        // The account-selection screen receives the cheque-transferred list type, a title resource
        // and the account.
        selection.putString("id", ChequeListType.CHEQUE_TRANSFERRED.name());
        selection.putInt("title", R.string.payment_request_cheque_transfer_list_page_title);
        selection.putSerializable("account", account);
        navigate(UiResourceIds.action_cartableContainerFragmentOld_to_accountSelectionFragment, selection);
        return true;

      case R.id.popupmenu_payment_request_add_deposit_rules:
        navigate(UiResourceIds.action_cartableContainerFragmentOld_to_depositRulesFragment, DepositRulesFragment.newInstance(account).getArguments());
        return true;

      case R.id.popupmenu_payment_request_add_check_inquiry:
        // The graph holds no action from this screen to the inquiry: it is opened as its destination.
        navigate(R.id.chequeInquiryFragment, ChequeInquiryFragment.newInstance(account, ChequeListType.CHEQUE_REMINDER.name(), R.string.payment_request_issued_cheque_list_page_title).getArguments());
        return true;

      // This menu id starts the same creation flow as the floating button, including its
      // authorization check.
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
    // This runs on every scroll frame, and position is the leftmost page in view, so while swiping
    // from page 2 to page 3 the button stays shown until the swipe settles.
    if (position == 2
            && account.isAuthorizedAction(16)) {
      addPaymentRequestButton.show();
    } else {
      addPaymentRequestButton.hide();
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Hides the keyboard on every page change so it does not stay open from the previous page.
    ViewUtils.hideKeyboard(getView());
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onStart() {
    super.onStart();
    if (getContext() != null) {
      // Unregistering first means a second onStart, for example after onStop without onDestroy,
      // does not register the receiver twice.
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(badgeReceiver);
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(badgeReceiver, new IntentFilter("BADGE_UPDATE_TAG"));
    }
  }

  @OnClick(R.id.payment_request_container_fragment_over_flow_menu_btn)
  public void openOverFollowMenu() {
    // Depends on setupOverflowMenu having built the popup during onCreateView.
    overflowPopupMenu.show();
  }

  @Override
  public String getGuideName() {
    return "cartable.html";
  }

  private void navigate(int actionId, Bundle args) {
    // The id may be either an action or a destination id, as the cheque-inquiry case shows.
    NavHostFragment.findNavController(this).navigate(actionId, args);
  }

}
