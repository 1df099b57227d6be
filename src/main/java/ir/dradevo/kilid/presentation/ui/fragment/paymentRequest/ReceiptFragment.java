/*
 * Shows the receipt for one payment request. newInstance packs the account number and request id
 * into arguments, onCreate unpacks them, and onCreateView binds the views and calls loadReceipt.
 * loadReceipt asks the receipt service for the receipt, with this fragment as the callback. On
 * success, the receipt id is turned into a URL under the session base URL, loaded into the web
 * view and kept for sharing, and the share view is made visible. Sharing before that URL exists
 * retries the load instead.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;

import unnamed.ResultCallback;
import unnamed.SessionManager;
import unnamed.AppComponent;
import unnamed.ApiError;
import unnamed.ReceiptResponse;

/**
 * Shows a deposit receipt in a web view and lets the user share its link.
 */

public final class ReceiptFragment extends BaseFragment implements ResultCallback<ReceiptResponse> {

    public final static String TAG = ReceiptFragment.class.getName();

    @BindView(R.id.webView)
    public WebView mWebView;

    @BindView(R.id.title)
    public TextView mTitleTextView;

    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;

    @BindView(R.id.mShare)
    public View mShareView;

    /**
     * Read from the arguments in onCreate; it is null if the key was absent.
     */
    public String depositNumber;

    public String requestId;

    /**
     * Stays null until onSuccess, and shareReceipt uses that to choose between sharing and
     * reloading.
     */
    public String receiptUrl;

    public static ReceiptFragment newInstance(String depositNum, String requestId) {
        Bundle args = new Bundle();
        ReceiptFragment fragment = new ReceiptFragment();
        // These keys must match the ones read in onCreate.
        args.putString("accountNo", depositNum);
        args.putString("paymentRequestId", requestId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onError(ApiError error) {
        // The spinner is hidden before the shared error handling runs.
        mProgressBar.setVisibility(View.GONE);
        handleError(error);
    }

    @OnClick(R.id.toolbar_back)
    public void onBackClick() {
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, so a fragment created without newInstance fails here when it is
        // created.
        if (getArguments() == null) {
            throw new IllegalStateException("Invalid " + TAG + " instance opened, use newInstance");
        }
        depositNumber = getArguments().getString("accountNo");
        requestId = getArguments().getString("paymentRequestId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt, container, false);
        ButterKnife.bind(this, view);
        // Each view creation starts a fresh request, so coming back to the page reloads the
        // receipt.
        loadReceipt();
        return view;
    }

    @OnClick(R.id.mShare)
    public void onShareClick() {
        shareReceipt();
    }

    public final void loadReceipt() {
        AppComponent mainComponent = getBaseActivity().getServices();
        // The title shows the request id and is set before the request, so it is visible while the
        // receipt loads.
        mTitleTextView.setText(getString(R.string.str_receipt_title, requestId));
        mainComponent.receiptService().getReceipt(depositNumber, requestId, this);
    }

    @Override
    public void onSuccess(ReceiptResponse message) {
        // The response is ignored once the fragment has no view.
        if (getView() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // The URL is the base URL, then /receipts/, then the receipt id; for example, an id of 42
        // gives the base URL followed by /receipts/42.
        receiptUrl = SessionManager.getInstance().getBaseUrl() + "/receipts/" + message.getReceiptId();
        mWebView.loadUrl(receiptUrl);
        mShareView.setVisibility(View.VISIBLE);
    }

    public final void shareReceipt() {
        // Without a URL, the tap triggers another load instead of sharing, and the user must tap
        // again after it succeeds.
        if (TextUtils.isEmpty(receiptUrl)) {
            loadReceipt();
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent sharingIntent = ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setChooserTitle(R.string.str_share_dialog_labele)
                .setText(getString(R.string.str_share_content_text, receiptUrl))
                .createChooserIntent();
        // The chooser is started only if some activity can handle it; otherwise a message says no
        // sharing app is available.
        if (sharingIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(sharingIntent);
        } else {
            showMessage(R.string.str_there_is_not_any_share_ap);
        }
    }
}
