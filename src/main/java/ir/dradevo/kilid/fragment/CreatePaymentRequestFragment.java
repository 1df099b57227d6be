package ir.dradevo.kilid.fragment;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import ir.dradevo.kilid.R;

import ir.dradevo.kilid.customview.EmptyRecyclerView;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.ui.adapter.DestinationAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AmountFormatter;
import unnamed.AppComponent;
import unnamed.BankConfig;
import unnamed.BaseActivity;
import unnamed.BaseApplication;
import unnamed.Destination;
import unnamed.DestinationItem;
import unnamed.IbanChecker;
import unnamed.LookupManager;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import unnamed.PaymentRequestBus;
import unnamed.PaymentRequestStatus;
import unnamed.SessionManager;

/**
 * Edits the destination list of a payment request. Done validates every destination, then either
 * opens the details screen or goes back.
 */
public final class CreatePaymentRequestFragment extends BaseFragment implements DestinationAdapter.DestinationActionListener {


    @BindView(2131297189)
    public EmptyRecyclerView mRecyclerView;

    @BindView(2131296710)
    public View emptyPage;

    @BindView(R.id.title)
    public TextView title;

    @BindView(2131297261)
    public TextView sourceAccount;

    @BindView(2131296685)
    public ImageView mDoneImageView;

    public Account account;
    public PaymentRequest paymentRequest;
    public DestinationAdapter destinationAdapter;
    public boolean isEditMode;
    public ArrayList<BankConfig> bankConfigs;
    public boolean firstLoad = true;

    public static CreatePaymentRequestFragment newInstance(Account account, PaymentRequest request,
                                                           boolean isEdit) {
        Bundle args = new Bundle();
        CreatePaymentRequestFragment fragment = new CreatePaymentRequestFragment();
        args.putSerializable("ACCOUNT_TAG", account);
        // A null request is replaced by a new one holding a single empty DestinationItem, so the
        // list always starts with one row to fill in.
        if (request == null) {
            request = new PaymentRequest();
            ArrayList<Destination> list = new ArrayList<>();
            request.setDestinations(list);
            request.getDestinations().add(new DestinationItem());
        }
        args.putSerializable("PAYMENT_REQUEST_TAG", request);
        args.putBoolean("IS_EDIT_MODE", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance, which always sets arguments.
        if (getArguments() == null) {
            throw new IllegalStateException();
        }
        account = (Account) getArguments().getSerializable("ACCOUNT_TAG");
        paymentRequest = (PaymentRequest) getArguments().getSerializable("PAYMENT_REQUEST_TAG");
        isEditMode = getArguments().getBoolean("IS_EDIT_MODE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492971, container, false);
        ButterKnife.bind(this, view);
        AppComponent component = getHostActivity().getServices();
        LookupManager lookupManager = component.lookupManager();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        final PaymentRequestBus paymentRequestBus = component.paymentRequestBus();
        // Configs may be absent. In that case bankConfigs stays null, and the adapter receives
        // null.
        if (((BaseApplication) getHostActivity().getApplication()).getConfigs() != null) {
            bankConfigs = ((BaseApplication) getHostActivity().getApplication()).getConfigs().getBanks();
        }
        destinationAdapter = new DestinationAdapter(account, lookupManager, paymentRequest, paymentRequestBus, this, bankConfigs);
        mRecyclerView.setEmptyView(emptyPage, 2131886803);
        mRecyclerView.setAdapter(destinationAdapter);
        lookupManager.register(this);
        // Unnamed requests get a fixed title. Named ones have their name formatted into the title.
        if (paymentRequest.getName() == null) {
            title.setText(2131886440);
        } else {
            title.setText(getString(2131886524, paymentRequest.getName()));
        }
        sourceAccount.setText(account.getNames());
        return view;
    }

    @OnClick(2131296685)
    public void done() {
        submitRequest();
    }

    public final void submitRequest() {
        List<Destination> destinations = destinationAdapter.getDestinations();
        boolean[] validationResultArr = new boolean[1];
        // Validation can pass only when there is at least one destination. An empty list fails
        // before the loop.
        validationResultArr[0] = destinations.size() > 0;
        int index = 0;
        int resId = 0;
        // The loop stops at the first invalid destination, leaving index and resId pointing at it
        // for the message and the scroll. Example: if the third destination fails, index is 2 and
        // the message shows 3.
        while (true) {
            boolean[] validationResultArr2 = new boolean[1];
            if (index >= destinations.size()) {
                break;
            }
            resId = validateDestination(destinations.get(index));
            validationResultArr2[0] = resId == 0;
            if (validationResultArr2[0]) {
                index++;
            } else {
                validationResultArr[0] = false;
                break;
            }
        }
        if (validationResultArr[0]) {
            showLoading();
            if (paymentRequest == null) {
                paymentRequest = new PaymentRequest();
            }
            // Status, source account and a cleared id are written on every submit, in edit mode
            // too.
            paymentRequest.setDestinations(destinations);
            paymentRequest.setStatus(PaymentRequestStatus.NOT_SAVED);
            paymentRequest.setSourceAccount(account.getAccountNumber());
            paymentRequest.setId(null);
            // An unnamed request outside edit mode goes to the details screen. Edit mode, or a
            // named request, goes back.
            if (paymentRequest.getName() == null) {
                if (isEditMode) {
                    hideLoading();
                    goBack();
                } else {
                    showFragment(PaymentRequestDetailsFragment.newInstance(paymentRequest, account), false);
                }
            } else {
                hideLoading();
                goBack();
            }
            AmountFormatter.hideKeyboard(getView());
            hideLoading();
            return;
        }
        hideLoading();
        showMessage(getString(resId, index + 1));
        scrollToItem(index);
    }

    @Override
    public void onFavoriteSelected(Destination destination) {
        openFragment(FavoritesFragment.createWithDestination(destination, account.getAccountNumber()));
    }

    // Returns the string resource of the first validation error, or 0 when the destination is valid.
    public final int validateDestination(Destination destination) {
        String accountNumber = destination.getNumber();
        // The number must not be null. An empty number is rejected before any format checks.
        if (accountNumber.isEmpty()) {
            return 2131886497;
        }
        // Only numbers recognised as an IBAN are checked, and the check runs on the normalized
        // form.
        if (AmountFormatter.isIban(accountNumber) && !IbanChecker.isValid(AmountFormatter.normalize(accountNumber))) {
            return 2131886498;
        }
        // Card numbers are rejected when the session does not support cards, before the card
        // number itself is checked.
        if (AmountFormatter.isCardNumber(accountNumber)) {
            if (!SessionManager.getInstance().isCardSupported()) {
                return 2131886490;
            }
            if (!AmountFormatter.isValidCardNumber(accountNumber)) {
                return 2131886489;
            }
        }
        // Whatever the number type, a destination with an empty title gets the same resource.
        if (destination.getTitle().isEmpty() && !AmountFormatter.isAccountNumber(accountNumber) && !AmountFormatter.isIban(accountNumber)) {
            if (SessionManager.getInstance().isCardSupported() && AmountFormatter.isValidCardNumber(accountNumber)) {
                return 2131886497;
            }
            return 2131886497;
        } else if (destination.getTitle() == null) {
            return 2131886497;
        } else {
            if (destination.getTitle().isEmpty()) {
                return 2131886497;
            }
            // Paying into the source account itself is rejected.
            if (accountNumber.equals(account.getAccountNumber())) {
                return 2131886494;
            }
            if (destination.getAmount() == null) {
                return 2131886485;
            }
            // The amount must be strictly positive. compareTo ignores scale, so 0.00 is rejected
            // just like 0.
            if (destination.getAmount().compareTo(BigDecimal.ZERO) <= 0) {
                return 2131886486;
            }
            // An owner name is needed only for IBAN destinations, and only when the session
            // requires it.
            if (SessionManager.getInstance().isOwnerNameRequired() && AmountFormatter.isIban(accountNumber) && TextUtils.isEmpty(destination.getOwnerName())) {
                return 2131886493;
            }
            if (destination.isBankCodeRequired() && destination.getBankCode() == null) {
                return 2131886501;
            }
            // The bank name check comes last, so passing it is the only way to get 0.
            if (!destination.isBankNameRequired() || !destination.getBankShortName().isEmpty()) {
                return 0;
            }
            return 2131887038;
        }
    }

    @Override
    public void scrollToItem(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void onDestinationRemoved(int position) {
        super.showMessageRes(position);
    }

    @Override
    public void showError(String message) {
        super.showMessage(message);
    }

    @Override
    public String getHelpPage() {
        return "create.html";
    }
}
