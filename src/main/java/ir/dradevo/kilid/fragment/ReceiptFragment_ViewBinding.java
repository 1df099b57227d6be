/*
 * Binds a ReceiptFragment to its layout. The web view, title and progress bar become fragment
 * fields, and the share view becomes both a field and the trigger for onShareClick. The toolbar
 * back view triggers onBackClick. Both clicked views are held so that unbind can detach their
 * debouncing listeners, and unbind throws if it is called a second time.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class ReceiptFragment_ViewBinding implements Unbinder {
    public ReceiptFragment target;

    public View shareClickView;

    public View backClickView;

    public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // The share field is declared as a plain View, so no cast follows this lookup.
        view = Utils.findRequiredView(source, R.id.mShare, "field 'mShareView' and method 'onShareClick'");
        target.mShareView = view;
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareClick();
            }
        });
        // The back view is bound only to a method, so it is stored in backClickView alone.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onBackClick'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        ReceiptFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
        target.mTitleTextView = null;
        target.mProgressBar = null;
        // Clearing this field does not detach the listener; that happens through shareClickView
        // below, which holds the same view.
        target.mShareView = null;

        shareClickView.setOnClickListener(null);
        shareClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
