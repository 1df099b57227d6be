/*
 * Attaches ReceiptFragment to its layout: it finds the web view, title, progress bar and share
 * view, and wires the share and toolbar back views to the fragment's handlers. unbind() clears
 * those fields and listeners, and throws if called twice.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.dradevo.kilid.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ReceiptFragment_ViewBinding implements Unbinder {
  public ReceiptFragment target;

  public View shareView;

  public View backView;

  public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The same view fills both a field and a click handler, so one lookup serves both and the
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.mShare, "field 'mShareView' and method 'onShareClick'");
    target.mShareView = view;
    this.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    // The back view is kept only in backView, not on the fragment, so unbind() can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onBackClick'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReceiptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitleTextView = null;
    target.mProgressBar = null;
    target.mShareView = null;

    // Listeners are removed here because their anonymous classes hold the fragment. The fragment
    // fields above are nulled first, and target was already cleared, so a later unbind() throws.
    this.shareView.setOnClickListener(null);
    this.shareView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
  }
}
