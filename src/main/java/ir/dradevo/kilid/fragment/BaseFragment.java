/*
 * Gives the app's fragments shared behavior: snackbars that check readiness first, the activity's
 * loading indicator, one progress dialog at a time, drawer control when hosted by RootActivity,
 * and navigation calls that all pass this fragment to NavigatorSupport. On start it wires the
 * back, profile and help buttons found in the subclass's layout. The help button appears only when
 * the subclass names a help page and the session's guide list contains the class's simple name.
 * The progress dialog is dismissed on stop.
 */
package ir.dradevo.kilid.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.dradevo.kilid.R;

import ir.dradevo.kilid.activity.RootActivity;
import ir.dradevo.kilid.dialogs.GuideDialog;

import unnamed.ApiError;
import unnamed.AuthRequest;
import unnamed.AuthResult;
import unnamed.BaseActivity;
import unnamed.Navigator;
import unnamed.NavigatorSupport;
import unnamed.RequestExtras;
import unnamed.SessionManager;

public abstract class BaseFragment extends Fragment implements Navigator {

    public ProgressDialog progressDialog;

    /**
     * Every snackbar helper and onError check this first, so messages sent after detach or before
     * the view exists are dropped without notice.
     */
    public final boolean isFragmentReady() {
        return isAdded() && getContext() != null && getView() != null;
    }

    public final void showError(ApiError error) {
        if (!isFragmentReady()) return;
        // Falls back to a fixed string resource when the error or its message is null.
        String errorMessage = error != null ?
                (error.getMessage() != null ?
                        error.getMessage() : getString(2131887309)) : getString(2131887309);

        showSnackbar(errorMessage);
    }

    public void hideLoading() {
        // Like showLoading, hiding needs only an activity.
        if (getBaseActivity() == null)
            return;
        getBaseActivity().hideLoading();
    }

    /**
     * Only a dialog that is showing is dismissed and its reference cleared.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setTitleRes(View view, int idRes) {
        ((TextView) view.findViewById(R.id.title)).setText(idRes);
    }

    public void setTitleFormatted(View view, int idRes, Object... args) {
        ((TextView) view.findViewById(R.id.title)).setText(getString(idRes, args));
    }

    public void setTitleText(View view, String title) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
    }

    @Override
    public void showMessage(int titleResource) {
        showSnackbar(titleResource);
    }

    /**
     * Does nothing unless the session uses a drawer and the host is RootActivity.
     */
    public void lockDrawerIfRoot() {
        if (SessionManager.getInstance().hasDrawer() && getBaseActivity() instanceof RootActivity)
            ((RootActivity) getBaseActivity()).lockDrawer();
    }

    /**
     * With a drawer on RootActivity the drawer is toggled; otherwise ProfileFragment is opened.
     * With no activity nothing happens.
     */
    public void openProfile() {
        if (getBaseActivity() != null) {
            if (SessionManager.getInstance().hasDrawer() && getBaseActivity() instanceof RootActivity)
                ((RootActivity) getBaseActivity()).toggleDrawer();
            else
                openFragment(new ProfileFragment());
        }
    }

    /**
     * Shows the error, then closes the progress dialog and the activity's loading indicator; all
     * three steps are skipped when the fragment is not ready.
     */
    public void onError(ApiError error) {
        if (!isFragmentReady())
            return;
        showError(error);
        dismissProgressDialog();
        hideLoading();
    }

    private void onBackClick(View view) {
        goBack();
    }

    private void onProfileClick(View view) {
        openProfile();
    }

    private void onHelpClick(View view) {
        showGuideDialog();
    }

    public final void showSnackbar(int messageResource) {
        if (!isFragmentReady())
            return;
        getBaseActivity().getServices().getSnackbars().make(getContext(), messageResource).show(getView());
    }

    public final void showSnackbar(String message) {
        if (!isFragmentReady())
            return;
        getBaseActivity().getServices().getSnackbars().make(message).show(getView());
    }

    public final void showSnackbarAbove(int resourceId) {
        if (!isFragmentReady())
            return;
        // Anchors on a view looked up in the activity rather than in this fragment's view, and
        // stays up longer than showSnackbar.
        getBaseActivity().getServices().getSnackbars().make(getContext(), resourceId).showLong(getBaseActivity().findViewById(2131296780));
    }

    public void showGuideDialog() {
        GuideDialog.newInstance(getHelpPageName()).show(getChildFragmentManager(), "guide");
    }

    public void showLoading() {
        if (getBaseActivity() != null)
         getBaseActivity().showLoading();
    }

    public final void showSnackbarWithAction(int messageResource) {
        if (!isFragmentReady())
            return;
        getBaseActivity().getServices().getSnackbars().make(getContext(), messageResource).showLong(getView());
    }

    public final void showSnackbarWithAction(String message) {
        if (!isFragmentReady())
            return;
        getBaseActivity().getServices().getSnackbars().make(message).showLong(getView());
    }

    /**
     * Returns at once if a dialog is already showing, so repeated calls keep a single dialog. The
     * user cannot cancel it; dismissProgressDialog or onStop closes it.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) return;

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(2131887560);
        progressDialog.setMessage(getString(2131887562));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showProgressDialog(int messageId) {
        if (progressDialog != null && progressDialog.isShowing()) return;

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(2131887560);
        progressDialog.setMessage(getString(messageId));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NavigatorSupport gets the result first; only results it does not handle reach the
        // default Fragment handling.
        if (!handleActivityResult(requestCode, resultCode))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any loading indicator left on the activity whenever a fragment is created.
        hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the listeners are set again each time the fragment becomes
        // visible; each button is optional in the layout.
        View contentView = this.getView();
        if (contentView != null) {
            if (contentView.findViewById(2131296422) != null)
                contentView.findViewById(2131296422).setOnClickListener(this::onBackClick);
            if (contentView.findViewById(2131297361) != null)
                contentView.findViewById(2131297361).setOnClickListener(this::onProfileClick);
            if (getHelpPageName() != null) {
                if (SessionManager.getInstance().getGuidePages().contains(this.asFragment().getClass().getSimpleName())) {
                    View btnHelp = contentView.findViewById(2131296803);
                    if (btnHelp != null) {
                        btnHelp.setVisibility(View.VISIBLE);
                        btnHelp.setOnClickListener(this::onHelpClick);
                    }
                }
            }
            // Touches are dropped while another window covers this view.
            contentView.setFilterTouchesWhenObscured(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    public void unlockDrawerIfRoot() {
        if (SessionManager.getInstance().hasDrawer() && getBaseActivity() instanceof RootActivity)
            ((RootActivity) getBaseActivity()).unlockDrawer();
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The cast is unchecked, so every hosting activity must extend BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public boolean canGoBack() {
        return NavigatorSupport.canGoBack(this);
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void showPopup(String message, int options, RequestExtras context, View anchor) {
        NavigatorSupport.showPopup(this, message, options, context, anchor);
    }

    public String getHelpPageName() {
        // Null keeps the help button hidden; subclasses return a page name to enable it.
        return null;
    }

    @Override
    public void addFragment(Fragment fragment, boolean fromSnapshot) {
        NavigatorSupport.addFragment(this, fragment, fromSnapshot);
    }

    @Override
    public void onAuthResult(AuthResult result) {
        NavigatorSupport.onAuthResult(this, result);
    }

    @Override
    public void goBack() {
        NavigatorSupport.goBack(this);
    }

    @Override
    public void openFragment(Fragment fragment) {
        NavigatorSupport.openFragment(this, fragment);
    }

    @Override
    public void startAuth(AuthRequest request) {
        NavigatorSupport.startAuth(this, request);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode) {
        return NavigatorSupport.handleActivityResult(this, requestCode, resultCode);
    }
}
