/*
 * Shows one loan and lets the user pay toward it from a chosen account. The loan arrives
 * serialized in the arguments. The view puts a LoanHeaderView above a list of every account whose
 * type is not "loan", then refreshes the loan from LoanService. Choosing an account builds a
 * PaymentRequest from the amount typed in the header and submits it; success opens
 * PaymentRequestDetailsFragment. The header is drawn at once from the argument loan and drawn
 * again when the fetch returns.
 */
package ir.dradevo.kilid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.ui.adapter.LoanAdapter;
import ir.dradevo.kilid.ui.view.LoanHeaderView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.AccountService;
import unnamed.AmountFormatter;
import unnamed.BaseActivity;
import unnamed.ComponentResolver;
import unnamed.LoanInfo;
import unnamed.LoanService;
import unnamed.PaymentCallback;
import unnamed.PaymentItem;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import unnamed.PaymentRequestService;
import unnamed.PaymentStatus;

public final class LoanFragment extends BaseFragment implements LoanAdapter.OnAccountSelectedListener {

    @BindView(2131296324) public ListView mListView;

    public LoanHeaderView headerView;

    public LoanAdapter adapter;

    public LoanInfo loan;
    public PaymentRequest paymentRequest;
    public Account account;
    public LoanService loanService;
    public AccountService accountService;
    public PaymentRequestService paymentService;

    /**
     * The loan is stored as a Serializable under "LOAN_TAG", the same key onCreate reads back.
     */
    public static LoanFragment newInstance(LoanInfo loan) {
        Bundle args = new Bundle();
        LoanFragment fragment = new LoanFragment();
        args.putSerializable("LOAN_TAG", loan);
        fragment.setArguments(args);

        return fragment;
    }

    public final void showLoanHeader() {
        headerView.setViewData(loan);
        // The header and the account list are refreshed together, so each call resets the list
        // from the account service.
        filterAndShowAccounts(accountService.getAccounts(16));
    }

    /**
     * The chosen account is saved before submitting, because submitPaymentRequest reads it for the
     * request's account number.
     */
    @Override public void onAccountSelected(Account account) {
        this.account = account;
        submitPaymentRequest();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment cannot work without the loan argument, so a missing Bundle fails here at
        // once.
        if (getArguments() == null) {
            throw new IllegalStateException();
        }

        loan = (LoanInfo) getArguments().getSerializable("LOAN_TAG");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492994, mContainer, false);

        ButterKnife.bind(this, view);

        setupToolbar(view, 2131887558);

        BaseActivity.Component component = (BaseActivity.Component) ComponentResolver.resolve(getBaseActivity());

        loanService = component.getLoanService();
        accountService = component.getAccountService();
        paymentService = component.getPaymentRequestService();

        headerView = new LoanHeaderView(requireContext());

        // Passing false for isSelectable makes the header ignore list clicks, so only account rows
        // reach the adapter's selection callback.
        mListView.addHeaderView(headerView, null, false);

        adapter = new LoanAdapter(this);
        mListView.setAdapter(adapter);

        loadLoan();

        // Runs before loadLoan's callback arrives, so the header first shows the argument loan and
        // changes once the fetch succeeds.
        showLoanHeader();

        return view;
    }

    public final void submitPaymentRequest(){
        String amountString= headerView.getAmount();

        // strip Arabic thousands separators, commas and Arabic decimal separators
        if (amountString.equals("")) {
            amountString=null;
        } else {
            amountString = amountString.replace("\u066c", "").replace(",", "").replace("\u066b", "");
        }

        // Empty text and any amount whose integer part is zero are both rejected; for example, a
        // normalized "0.5" gives longValue 0 and shows the error. Text that is not a valid decimal
        // makes the BigDecimal constructor throw NumberFormatException.
        if (amountString == null || amountString.isEmpty() || new BigDecimal(
                AmountFormatter.normalize(amountString)
        ).longValue() == 0) {

            showErrorText(getString(2131886807));

        } else {

            amountString = AmountFormatter.normalize(amountString);

            final BigDecimal amount = new BigDecimal(amountString);

            // A new request is created for the selected account's number with status CREATED; the
            // loan and the amount are attached below.
            paymentRequest = new PaymentRequest(account.getNumber(), PaymentStatus.CREATED);

            PaymentItem item = new PaymentItem(getContext(), loan, amount);
            paymentRequest.addDetail(item);

            showLoading();

            paymentRequest.setAmount(amount);
            paymentRequest.setType(1);

            paymentService.submit(paymentRequest.getId(), paymentRequest,
                    new PaymentCallback<PaymentRequest>() {
                        @Override public void onSuccess(PaymentRequest response, int statusCode) {

                            // A response that arrives after the view is gone is dropped, and the
                            // loading state is left as it is.
                            if (getView() == null) return;

                            paymentRequest = response;

                            hideLoading();

                            showFragment(PaymentRequestDetailsFragment.newInstance(paymentRequest,
                                    account));
                        }

                        @Override public void onError(ApiError error) {
                            if (getView() == null) return;

                            hideLoading();

                            handleApiError(error);
                        }
                    });
        }

    }

    /**
     * Only accounts whose type is exactly "loan" are left out; an account with a null type is
     * kept, because "loan".equals(null) is false.
     */
    public final void filterAndShowAccounts(List<Account> accounts) {

        List<Account> displayingAccounts = new ArrayList<>();

        for (Account acc : accounts) {

            if (!"loan".equals(acc.getType())) {

                displayingAccounts.add(acc);
            }
        }

        adapter.setAccounts(displayingAccounts);
        adapter.notifyDataSetChanged();
    }

    public final void loadLoan() {

        showLoadingIndicator();
        showLoading();

        loanService.getLoan(loan.getId(), new ApiCallback<LoanInfo>() {
            @Override public void onSuccess(LoanInfo response) {
                if (getView() == null) {
                    return;
                }

                hideSpinner();
                hideLoading();

                if (response != null) {
                    // The response is given the original loan's id as its account id before it
                    // replaces the current loan.
                    response.setAccountId(loan.getId());
                }

                hideLoading();

                // A null response keeps the previous loan, so the header is redrawn with the data
                // it already had.
                if (response != null) loan = response;
                showLoanHeader();
            }

            @Override public void onError(ApiError error) {
                if (getView() == null) {
                    return;
                }

                hideSpinner();
                hideLoading();

                // A 404 marks the loan as not found inside the header; every other error goes
                // through the shared API error handling.
                if (error.getCode() == 404) {
                    headerView.setLoanNotFound(2131886808);
                } else {
                    handleApiError(error);
                }
            }
        });
    }
}
