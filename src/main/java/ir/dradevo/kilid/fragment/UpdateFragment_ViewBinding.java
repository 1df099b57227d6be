/*
 * Binds UpdateFragment's status, progress, info and download views to its fields. Both store
 * download views get click listeners that call the same storeDownload() method, so the callback
 * alone cannot tell which one was tapped. All other views are only assigned. unbind nulls every
 * field, then detaches the two listeners using the views kept in this class.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class UpdateFragment_ViewBinding implements Unbinder {
  public UpdateFragment target;

  /**
   * Only the two views that carry listeners are kept, because unbind needs them to remove those
   * listeners.
   */
  public View playStoreDownloadView;
  public View bazaarDownloadView;

  public UpdateFragment_ViewBinding(final UpdateFragment target, View source) {
    this.target = target;

    View view;
    target.mUpdatedView = Utils.findRequiredView(source, R.id.updated, "field 'mUpdatedView'");
    target.mUpdateProgress = Utils.findRequiredView(source, R.id.updateProgress, "field 'mUpdateProgress'");
    target.mUpdateInfoView = Utils.findRequiredView(source, R.id.updateInfoLayout, "field 'mUpdateInfoView'");
    // This view is both a fragment field and a click source, as its description says.
    view = Utils.findRequiredView(source, R.id.playStoreDownloadView, "field 'mPlayStoreDownloadView' and method 'storeDownload'");
    target.mPlayStoreDownloadView = view;
    playStoreDownloadView = view;
    // Debounced, so rapid repeated taps do not call storeDownload several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeDownload();
      }
    });
    // The direct download view gets no listener here; only the field is assigned.
    target.mDirectDownloadView = Utils.findRequiredView(source, R.id.directDownloadView, "field 'mDirectDownloadView'");
    view = Utils.findRequiredView(source, R.id.bazaarDownloadView, "field 'mBazaarDownloadView' and method 'storeDownload'");
    target.mBazaarDownloadView = view;
    bazaarDownloadView = view;
    // Same handler as the other store view, with the tapped view not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeDownload();
      }
    });
    target.mVersionChangesTextView = Utils.findRequiredViewAsType(source, R.id.versionChanges, "field 'mVersionChangesTextView'", TextView.class);
    target.mVersionInfoTextView = Utils.findRequiredViewAsType(source, R.id.versionInfoTextView, "field 'mVersionInfoTextView'", TextView.class);
    target.mHistoryTextView = Utils.findRequiredViewAsType(source, R.id.history, "field 'mHistoryTextView'", TextView.class);
    // Bound as a plain View with no type check, like the other findRequiredView results.
    target.mGreenDone = Utils.findRequiredView(source, R.id.greenTick, "field 'mGreenDone'");
    target.mLatestVersionTextView = Utils.findRequiredViewAsType(source, R.id.latestVersionTextView, "field 'mLatestVersionTextView'", TextView.class);
    target.mUpdateTextView = Utils.findRequiredViewAsType(source, R.id.update, "field 'mUpdateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdatedView = null;
    target.mUpdateProgress = null;
    target.mUpdateInfoView = null;
    target.mPlayStoreDownloadView = null;
    target.mDirectDownloadView = null;
    target.mBazaarDownloadView = null;
    target.mVersionChangesTextView = null;
    target.mVersionInfoTextView = null;
    target.mHistoryTextView = null;
    target.mGreenDone = null;
    target.mLatestVersionTextView = null;
    target.mUpdateTextView = null;

    // Listeners are detached through this class's own references, which are still set even though
    // the fragment's fields were nulled above.
    playStoreDownloadView.setOnClickListener(null);
    playStoreDownloadView = null;
    bazaarDownloadView.setOnClickListener(null);
    bazaarDownloadView = null;
  }
}
