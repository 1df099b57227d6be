/*
 * Binds the detail fragment to its inflated layout. The constructor looks up a container, a
 * progress bar and three buttons under the given root, assigns them to the fragment's fields and
 * sends each button's clicks to a fragment method. unbind reverses all of this and may run only
 * once.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class BaratDetailFragment_ViewBinding implements Unbinder {
  public BaratDetailFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the listener after clearing
   * that field.
   */
  public View viewConfirmButton;

  public View viewDeclineButton;

  public View viewDownloadButton;

  public BaratDetailFragment_ViewBinding(final BaratDetailFragment target, View source) {
    this.target = target;

    target.baratContainer = Utils.findRequiredViewAsType(source, R.id.baratContainer, "field 'baratContainer'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    // If the id is missing, this throws IllegalStateException naming this field and method. A
    // layout without the button therefore fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmSign'");
    target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
    viewConfirmButton = view;
    // The debouncing listener drops a second click that arrives before its reset runs on the main
    // thread, so one tap triggers confirmSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.declineButton, "field 'declineButton' and method 'declineSign'");
    target.declineButton = Utils.castView(view, R.id.declineButton, "field 'declineButton'", Button.class);
    viewDeclineButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadButton, "field 'downloadButton' and method 'onDownloadClick'");
    target.downloadButton = Utils.castView(view, R.id.downloadButton, "field 'downloadButton'", Button.class);
    viewDownloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaratDetailFragment target = this.target;
    // target is cleared first, so a second unbind fails here instead of nulling the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baratContainer = null;
    target.progressBar = null;
    target.confirmButton = null;
    target.declineButton = null;
    target.downloadButton = null;

    viewConfirmButton.setOnClickListener(null);
    viewConfirmButton = null;
    viewDeclineButton.setOnClickListener(null);
    viewDeclineButton = null;
    viewDownloadButton.setOnClickListener(null);
    viewDownloadButton = null;
  }
}
