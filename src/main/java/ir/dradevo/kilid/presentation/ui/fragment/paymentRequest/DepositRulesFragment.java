/*
 * Lists the deposit rules of one account. onCreateView binds the views, sets a title with the
 * account number, attaches an initially empty list to PaymentConditionsAdapter, and starts
 * loadRules with a callback stored in a field. rulesPending tracks a request that has not yet
 * answered. onStop cancels the request and records in reloadRules whether it was still pending,
 * and onStart then issues it again with the same callback. Both callback branches clear
 * rulesPending and return early once the UI is gone.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;

import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.adapter.PaymentConditionsAdapter;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.PaymentCondition;
import unnamed.DepositRulesService;
import unnamed.ResponseCallback;

public final class DepositRulesFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public EmptyRecyclerView mRecyclerView;

    @BindView(R.id.emptyView)
    public ScrollView emptyView;

    public Account account;
    /**
     * Set in onCreateView. onStop calls cancel on it, and onStart reuses it for a reload.
     */
    public DepositRulesService rulesRequest;
    public ArrayList<PaymentCondition> rules;
    public PaymentConditionsAdapter adapter;
    /**
     * Kept in a field so that onStart can pass the same callback to the reload.
     */
    private ResponseCallback<ArrayList<PaymentCondition>> rulesCallback;
    /**
     * True from each loadRules call until either callback runs.
     */
    private boolean rulesPending;
    /**
     * Set in onStop from rulesPending and cleared when onStart reissues the request.
     */
    private boolean reloadRules;

    public static DepositRulesFragment newInstance(Account account) {
        Bundle args = new Bundle();
        DepositRulesFragment fragment = new DepositRulesFragment();
        args.putSerializable("ACCOUNT_TAG", account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            // Arguments are set only by newInstance; without them the account is unknown.
            throw new IllegalStateException("Invalid " + DepositRulesFragment.class.getName() + " instance created");
        }
        account = (Account) getArguments().getSerializable("ACCOUNT_TAG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_rules, container, false);
        ButterKnife.bind(this, view);
        setTitleFormatted(view, R.string.deposit_rules, account.getAccountNo());
        AppComponent component = getBaseActivity().getServices();

        // The list starts empty; the loaded list is handed to the adapter later through
        // setConditions.
        rules = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new PaymentConditionsAdapter(rules);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // While the list is empty, the empty view shows the loading message.
        mRecyclerView.setEmptyView(emptyView, R.string.loading_msg);
        mRecyclerView.setHasFixedSize(true);
        rulesRequest = component.depositRulesService();
        showLoading();
        // The request starts here, in onCreateView. A screen returning from onStop reloads in
        // onStart if the request was still pending when it stopped.
        rulesCallback = new ResponseCallback<ArrayList<PaymentCondition>>() {
            @Override
            public void onSuccess(ArrayList<PaymentCondition> rules) {
                // Cleared before the UI check, so a result that arrives after the view is gone
                // still counts as finished and onStart will not reload.
                rulesPending = false;
                if (!isUiAvailable()) {
                    return;
                }
                DepositRulesFragment.this.rules = rules;
                adapter.setConditions(DepositRulesFragment.this.rules);
                hideLoading();
                // An empty result replaces the loading text on the empty view with the no-rules
                // message.
                if (rules.isEmpty()) {
                    mRecyclerView.setEmptyText(getString(R.string.no_deposit_rules));
                }
            }

            @Override
            public void onError(ApiError error) {
                rulesPending = false;
                if (!isUiAvailable()) {
                    return;
                }
                // The base fragment handles the error, and then the empty view shows an error text
                // in place of the loading message.
                DepositRulesFragment.super.handleError(error);
                mRecyclerView.setEmptyText(getString(R.string.deposit_rules_error));
                hideLoading();
            }
        };
        rulesPending = true;
        rulesRequest.loadRules(account.getAccountNo(), rulesCallback);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only after a stop that interrupted a request, because on the first start
        // reloadRules is still false. For example, a stop while pending sets reloadRules to true
        // and cancels; the next start clears the flag, sets pending and issues the request again.
        if (reloadRules && rulesRequest != null && rulesCallback != null) {
            reloadRules = false;
            rulesPending = true;
            rulesRequest.loadRules(account.getAccountNo(), rulesCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling when the screen stops drops the request; its callbacks return once the view is
        // gone. A request still pending is issued again in onStart.
        reloadRules = rulesPending;
        rulesRequest.cancel();
    }
}
