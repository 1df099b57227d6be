/*
 * Binds UpdateFragment's update screen: status views, two store download buttons, a direct
 * download view, and text views for the version, the changes and the history. Both store buttons
 * call the same storeDownload method, so the call itself does not say which one was tapped.
 * Lookups throw if an id is missing or if a typed field finds a view of another class. unbind
 * clears every fragment field, detaches the two click listeners through this object's own
 * references, and throws on a second call.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class UpdateFragment_ViewBinding implements Unbinder {
	public UpdateFragment fragment;

	  public View playStoreDownloadView;
    public View bazaarDownloadView;

	public UpdateFragment_ViewBinding(final UpdateFragment fragment, View source) {
		this.fragment = fragment;

		// Bound as a plain View with no cast, so any view class at this id is accepted.
		fragment.mUpdatedView = Utils.findRequiredView(source, 2131298304, "field 'mUpdatedView'");
		fragment.mUpdateProgress = Utils.findRequiredView(source, 2131298303, "field 'mUpdateProgress'");
		fragment.mUpdateInfoView = Utils.findRequiredView(source, 2131298301, "field 'mUpdateInfoView'");
    View view;
    view = Utils.findRequiredView(source, 2131297779, "field 'mPlayStoreDownloadView' and method 'storeDownload'");
    fragment.mPlayStoreDownloadView = view;
    // Kept here so unbind can still detach the listener after it nulls mPlayStoreDownloadView.
    playStoreDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.storeDownload();
      }
    });
		// No click listener is attached here, so unbind has nothing to detach for this view.
		fragment.mDirectDownloadView = Utils.findRequiredView(source, 2131297042, "field 'mDirectDownloadView'");
    view = Utils.findRequiredView(source, 2131297778, "field 'mBazaarDownloadView' and method 'storeDownload'");
    fragment.mBazaarDownloadView = view;
    bazaarDownloadView = view;
    // Same handler as the other store button, but a separate listener instance, so each button is
    // detached on its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.storeDownload();
      }
    });
		fragment.mVersionChangesTextView = Utils.findRequiredViewAsType(source, 2131298312, "field 'mVersionChangesTextView'", TextView.class);
		fragment.mVersionInfoTextView = Utils.findRequiredViewAsType(source, 2131298313, "field 'mVersionInfoTextView'", TextView.class);
		fragment.mHistoryTextView = Utils.findRequiredViewAsType(source, 2131297239, "field 'mHistoryTextView'", TextView.class);
		fragment.mGreenDone = Utils.findRequiredView(source, 2131297215, "field 'mGreenDone'");
		fragment.mLatestVersionTextView = Utils.findRequiredViewAsType(source, 2131297370, "field 'mLatestVersionTextView'", TextView.class);
    fragment.mUpdateTextView = Utils.findRequiredViewAsType(source, 2131298302, "field 'mUpdateTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		UpdateFragment fragment = this.fragment;
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulled first, so a repeat unbind throws at the check above.
		this.fragment = null;

		fragment.mUpdatedView = null;
		fragment.mUpdateProgress = null;
		fragment.mUpdateInfoView = null;
		fragment.mPlayStoreDownloadView = null;
		fragment.mDirectDownloadView = null;
    fragment.mBazaarDownloadView = null;
		fragment.mVersionChangesTextView = null;
		fragment.mVersionInfoTextView = null;
		fragment.mHistoryTextView = null;
		fragment.mGreenDone = null;
		fragment.mLatestVersionTextView = null;
    fragment.mUpdateTextView = null;

		// Only these two views got listeners in the constructor, so they are the only ones
		// detached.
		playStoreDownloadView.setOnClickListener(null);
		playStoreDownloadView = null;

    bazaarDownloadView.setOnClickListener(null);
    bazaarDownloadView = null;
	}
}
