/*
 * Binds a detail fragment's container, progress bar and three buttons to views in an inflated
 * root. Each button's taps go to a fragment method through ButterKnife's debouncing listener.
 * Every lookup is required and throws IllegalStateException when an id is missing or the view has
 * the wrong type, so the constructor must run after the layout exists. unbind() reverses this
 * once: it nulls the fragment's view fields and detaches the three click listeners held in this
 * object.
 */
package ir.dradevo.kilid.fragment.vitrin;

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
   * Kept here rather than read back from the fragment, because unbind() nulls target.confirmButton
   * before it detaches this view's listener.
   */
  public View confirmButtonView;

  public View declineButtonView;

  public View downloadButtonView;

  public BaratDetailFragment_ViewBinding(final BaratDetailFragment target, View source) {
    this.target = target;

    target.baratContainer = Utils.findRequiredViewAsType(source, R.id.baratContainer, "field 'baratContainer'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    // One lookup serves both the field and the click handler; the description names both, so an
    // error for a missing id shows which binding failed.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmButton' and method 'confirmSign'");
    target.confirmButton = Utils.castView(view, R.id.confirm, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    // The debouncing listener ignores further taps on any debounced view until the main thread
    // runs its queued re-enable, so a fast double tap calls confirmSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.declineButton, "field 'declineButton' and method 'declineSign'");
    target.declineButton = Utils.castView(view, R.id.declineButton, "field 'declineButton'", Button.class);
    declineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.declineSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadButton, "field 'downloadButton' and method 'onDownloadClick'");
    target.downloadButton = Utils.castView(view, R.id.downloadButton, "field 'downloadButton'", Button.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaratDetailFragment target = this.target;
    // The first call sets target to null, so a repeated unbind() fails here instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baratContainer = null;
    target.progressBar = null;
    target.confirmButton = null;
    target.declineButton = null;
    target.downloadButton = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    declineButtonView.setOnClickListener(null);
    declineButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
