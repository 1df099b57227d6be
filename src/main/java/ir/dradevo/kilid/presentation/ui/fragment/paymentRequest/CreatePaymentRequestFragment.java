/*
 * Builds or edits a payment request made of one or more destinations. newInstance packs the
 * account, the request and an edit flag into arguments; when no request is given, it creates one
 * holding a single empty TransferDestination. onCreate reads the arguments back, and onCreateView
 * passes them, with the event bus, the user service and the bank config reasons, to
 * PaymentDestinationAdapter, which holds the editable rows. Tapping done runs submitRequest, which
 * checks each row with validateDestination. On the first failure it shows that message and scrolls
 * to the row; otherwise it fills the request and either opens the OTP screen or goes back.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import ir.dradevo.kilid.R;

import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue;
import ir.dradevo.kilid.common.domain.model.Status;
import ir.dradevo.kilid.common.domain.model.TransferDestination;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

import unnamed.AmountFormatter;
import unnamed.AppComponent;
import unnamed.IbanChecker;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import unnamed.PaymentDestinationAdapter;
import unnamed.SessionManager;
import unnamed.UserService;
import unnamed.StringResources;
import unnamed.UiResourceIds;

public final class CreatePaymentRequestFragment extends BaseFragment implements PaymentDestinationAdapter.DestinationListener {


    @BindView(R.id.recyclerView)
    public EmptyRecyclerView mRecyclerView;

    @BindView(R.id.emptyView)
    public View emptyPage;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.source_account)
    public TextView sourceAccount;

    @BindView(R.id.done)
    public ImageView mDoneImageView;

    public Account account;
    public PaymentRequest paymentRequest;
    public PaymentDestinationAdapter destinationAdapter;
    /**
     * Read from the arguments. For a request without a description, it decides between going back
     * and opening the OTP screen.
     */
    public boolean isEditMode;
    public ArrayList<ReasonKeyValue> bankConfigs;
    public boolean firstLoad = true;

    public static CreatePaymentRequestFragment newInstance(Account account, PaymentRequest request,
                                                           boolean isEdit) {
        Bundle args = new Bundle();
        CreatePaymentRequestFragment fragment = new CreatePaymentRequestFragment();
        args.putSerializable("account", account);
        // A null request becomes a new one with one empty TransferDestination, so the adapter
        // starts with a single row to fill in.
        if (request == null) {
            request = new PaymentRequest();
            ArrayList<PaymentDestination> list = new ArrayList<>();
            request.setDestinations(list);
            request.getDestinations().add(new TransferDestination());
        }
        args.putSerializable("paymentRequest", request);
        args.putBoolean("isEditMode", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            throw new IllegalStateException();
        }
        account = (Account) getArguments().getSerializable("account");
        paymentRequest = (PaymentRequest) getArguments().getSerializable("paymentRequest");
        // getBoolean returns false when the key is absent.
        isEditMode = getArguments().getBoolean("isEditMode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_payment_request, container, false);
        ButterKnife.bind(this, view);
        // Services come from the hosting base activity, while the event bus is fetched from Koin.
        AppComponent component = getBaseActivity().getServices();
        EventBus eventBus = KoinJavaComponent.get(EventBus.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        final UserService userService = component.userService();
        // The reasons of the bank's configs may be absent. In that case bankConfigs stays null,
        // and the adapter receives null.
        bankConfigs = UserInfo.getConfigReasons();
        destinationAdapter = new PaymentDestinationAdapter(account, eventBus, paymentRequest, userService, this, bankConfigs);
        // While the adapter has no rows, the empty page shows the loading message.
        mRecyclerView.setEmptyView(emptyPage, R.string.loading_msg);
        mRecyclerView.setAdapter(destinationAdapter);
        // A request without a description gets the create title; one with a description gets the
        // edit title, with the description inserted into the string.
        if (paymentRequest.getDescription() == null) {
            title.setText(R.string.create_payment_request);
        } else {
            title.setText(getString(R.string.edit_payment_request, paymentRequest.getDescription()));
        }
        sourceAccount.setText(account.getDepositName());
        return view;
    }

    @OnClick(R.id.done)
    public void done() {
        submitRequest();
    }

    public final void submitRequest() {
        List<PaymentDestination> destinations = destinationAdapter.getDestinationList();
        // An empty list is never valid, and its message is destination_empty. For destinations
        // [ok, bad], index moves from 0 to 1 and validateDestination returns a nonzero resource at
        // 1. The loop then breaks with valid false, the message is formatted with 2 and the list
        // scrolls to position 1.
        boolean valid = destinations.size() > 0;
        int index = 0;
        int resId = StringResources.destination_empty;
        while (true) {
            if (index >= destinations.size()) {
                break;
            }
            resId = validateDestination(destinations.get(index));
            if (resId == 0) {
                index++;
            } else {
                valid = false;
                break;
            }
        }
        if (valid) {
            showLoading();
            if (paymentRequest == null) {
                paymentRequest = new PaymentRequest();
            }
            paymentRequest.setDestinations(destinations);
            paymentRequest.setStatus(Status.NOT_SAVED);
            paymentRequest.setSource(account.getAccountNo());
            // The id is cleared and the status set to NOT_SAVED before leaving the screen, in edit
            // mode or not.
            paymentRequest.setId(null);
            // There are three exits: a request with a description goes back; one without a
            // description goes back in edit mode and otherwise opens the OTP request screen with
            // the request and the account.
            if (paymentRequest.getDescription() == null) {
                if (isEditMode) {
                    hideLoading();
                    goBack();
                } else {
                    NavHostFragment.findNavController(this).navigate(CartableDirections.INSTANCE.toOtpRequestDetail(paymentRequest, account, null, false));
                }
            } else {
                hideLoading();
                goBack();
            }
            // After whichever branch ran, the keyboard is hidden and loading is hidden once more.
            AmountFormatter.hideKeyboard(getView());
            hideLoading();
            return;
        }
        hideLoading();
        // resId holds the failing row's message, and index + 1 fills its placeholder as a
        // one-based row number.
        showMessage(getString(resId, index + 1));
        onDestinationValidated(index);
    }

    // The favourites give the picked deposit's number back; the row then asks the bank for its owner.
    @Override
    public void onDestinationClicked(PaymentDestination destination, int position) {
        // The result listener is registered before navigating so the favorites screen's answer,
        // under the key FAVORITE_DESTINATION, reaches the row at this position. The arguments tell
        // that screen which request key to use and to return the value under "number".
        getParentFragmentManager().setFragmentResultListener("FAVORITE_DESTINATION", this,
                (key, result) -> destinationAdapter.setAccountNumber(result.getString("number"), position));
        Bundle args = new Bundle();
        args.putString("resultValue", "number");
        args.putString("requestKey", "FAVORITE_DESTINATION");
        args.putBoolean("clickable", true);
        NavHostFragment.findNavController(this).navigate(UiResourceIds.action_global_favoriteDepositFragment, args);
    }

    // Returns the string resource of the first validation error, or 0 when the destination is valid.
    public final int validateDestination(PaymentDestination destination) {
        // The checks run in a fixed order and the first failure wins. For example, a card number
        // while cards are unsupported returns destination_card_not_spported before its digits are
        // checked. The number must not be null, because isEmpty is called on it.
        String accountNumber = destination.getAccountNo();
        if (accountNumber.isEmpty()) {
            return StringResources.destination_empty;
        }
        // Only numbers shaped like an IBAN get the checksum test, and they are normalized first.
        if (AmountFormatter.isIban(accountNumber) && !IbanChecker.isValid(AmountFormatter.normalize(accountNumber))) {
            return StringResources.destination_invalid_iban;
        }
        if (AmountFormatter.isCardNumber(accountNumber)) {
            if (!SessionManager.getInstance().isCardSupported()) {
                return StringResources.destination_card_not_spported;
            }
            if (!AmountFormatter.isValidCardNumber(accountNumber)) {
                return StringResources.destination_invalid;
            }
        }
        // With no receiver name, a number that is neither an account number nor an IBAN gives
        // destination_empty.
        if (TextUtils.isEmpty(destination.getReceiverName()) && !AmountFormatter.isAccountNumber(accountNumber) && !AmountFormatter.isIban(accountNumber)) {
            if (SessionManager.getInstance().isCardSupported() && AmountFormatter.isValidCardNumber(accountNumber)) {
                return StringResources.destination_empty;
            }
            return StringResources.destination_empty;
        } else if (destination.getReceiverName() == null) {
            return StringResources.destination_empty;
        } else {
            if (destination.getReceiverName().isEmpty()) {
                return StringResources.destination_empty;
            }
            // A destination equal to the source account number is refused.
            if (accountNumber.equals(account.getAccountNo())) {
                return StringResources.destination_destination_same_as_source;
            }
            if (destination.getAmount() == null) {
                return StringResources.destination_amount_empty;
            }
            // Amounts of zero or below fail. compareTo compares numeric value, so 0.00 also counts
            // as zero.
            if (destination.getAmount().compareTo(BigDecimal.ZERO) <= 0) {
                return StringResources.destination_amount_invalid;
            }
            if (SessionManager.getInstance().isOwnerNameRequired() && AmountFormatter.isIban(accountNumber) && TextUtils.isEmpty(destination.getReceiverName())) {
                return StringResources.destination_iban_not_found;
            }
            // The bank comes from the number itself (its IBAN's bank code), so no bank is asked for.
            return 0;
        }
    }

    @Override
    public void onDestinationValidated(int position) {
        // Scrolls the list so the row that failed validation is visible.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void showErrorResource(int messageId) {
        super.showErrorMessage(messageId);
    }

    @Override
    public void showError(String message) {
        super.showMessage(message);
    }

    @Override
    public String getGuideName() {
        return "create.html";
    }
}
