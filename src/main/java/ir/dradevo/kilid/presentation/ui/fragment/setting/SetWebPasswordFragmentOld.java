/*
 * A screen for setting a web password. The user types a password twice; `done` checks both fields
 * and, if they pass, navigates to the SET_PASSWORD destination with the current session.
 * `onDialogResult` sends the first field's text to the presenter as a change request when a
 * positive result arrives. Errors appear on the input layouts and are cleared as soon as the
 * matching field is edited. Each field shows a password visibility toggle only while it has focus.
 * The view fields are filled by binding in `onCreateView`, and the presenter is set in `onCreate`.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.activity.component.ActivityComponent;
import ir.dradevo.kilid.presentation.ui.fragment.BaseFragment;

import unnamed.ApiError;
import ir.dradevo.kilid.app.AppConfig;
import unnamed.ChangeWebPasswordRequest;
import unnamed.Components;
import unnamed.DialogResult;
import unnamed.KeyboardUtils;
import unnamed.Navigation;
import retrofit2.Response;
import unnamed.ResponseCallback;
import unnamed.Session;
import unnamed.SetWebPasswordPresenter;

public final class SetWebPasswordFragmentOld extends BaseFragment {

    /**
     * Set when the layout is bound in onCreateView; the binding's unbind sets them back to null.
     */
    @BindView(R.id.et_password)
    public EditText mPasswordEditText;

    @BindView(R.id.et_repeat_password)
    public EditText mRepeatPasswordEditText;

    @BindView(R.id.til_password)
    public TextInputLayout mPasswordTextInputLayout;

    @BindView(R.id.til_repeat_password)
    public TextInputLayout mRepeatPasswordTextInputLayout;

    /**
     * Taken from the activity component in onCreate, so it must be set before any dialog result is
     * handled.
     */
    public SetWebPasswordPresenter presenter;

    @Override
    public void onDialogResult(DialogResult dialogResult) {
        // A negative result sends nothing and leaves the screen as it is.
        if (dialogResult.isPositive()) {
            // Only the first field's text is sent; this method does not look at the repeat field
            // or run validateInput again.
            ChangeWebPasswordRequest request = new ChangeWebPasswordRequest(
                    mPasswordEditText.getText().toString()
            );
            // The callbacks can run after the fragment's view is gone, so each one returns early
            // when getView() is null instead of showing a message or navigating.
            presenter.changeWebPassword(request, new ResponseCallback<Response<Void>>() {
                @Override
                public void onSuccess(Response<Void> result) {

                    // check if view has been destroyed
                    if (getView() == null) return;

                    showSuccess(R.string.the_web_password_has_been_changed);
                    goBack();
                }

                @Override
                public void onError(ApiError error) {

                    // check if view has been destroyed
                    if (getView() == null) return;

                    showError(R.string.there_was_an_error_changing_the_web_password);
                }
            });
        }
    }

    /**
     * Navigation happens only when every check passes; on failure the error is already shown on
     * the input layout.
     */
    public final void done() {
        if (validateInput()) {
            navigate(new Navigation(Session.current(), Navigation.Destination.SET_PASSWORD));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one error is set per
     * call. For example, an empty password reports only the empty-field error, even if the repeat
     * field differs.
     */
    public final boolean validateInput() {
        String password = mPasswordEditText.getText().toString();
        String repeatPassword = mRepeatPasswordEditText.getText().toString();

        if (password.isEmpty()) {
            mPasswordTextInputLayout.setError(getString(R.string.validate_please_enter_password));
            return false;
        }

        // String.matches must match the whole password, not just part of it.
        if (!password.matches(AppConfig.instance().passwordPattern())) {
            mPasswordTextInputLayout.setError(getString(R.string.authenticate_invalid_password));
            return false;
        }

        // Checked last, so with password "abc1" and repeat "abc2" the error goes on the repeat
        // layout only if "abc1" has already passed the pattern.
        if (!repeatPassword.equals(password)) {
            mRepeatPasswordTextInputLayout.setError(getString(R.string.authenticate_two_password));
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the component found for the activity is of another
        // type.
        ActivityComponent component = (ActivityComponent) Components.find(getBaseActivity());
        presenter = component.presenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set_web_password, container, false);
        // Binding must come before the focus listeners below, because it fills the EditText fields
        // they are set on.
        ButterKnife.bind(this, v);
        setupToolbar(v, R.string.title_set_web_password);

        mPasswordEditText.setOnFocusChangeListener((v1, hasFocus) -> updatePasswordEndIcon(v1, hasFocus));
        mRepeatPasswordEditText.setOnFocusChangeListener((v1, hasFocus) -> updateRepeatPasswordEndIcon(v1, hasFocus));

        return v;
    }

    /**
     * The parameter v is not used; the toggle shows while the field has focus and is removed when
     * focus leaves.
     */
    private void updatePasswordEndIcon(View v, boolean hasFocus) {
        if (hasFocus) {
            mPasswordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        } else {
            mPasswordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }

    private void updateRepeatPasswordEndIcon(View v, boolean hasFocus) {
        if (hasFocus) {
            mRepeatPasswordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        } else {
            mRepeatPasswordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        // Hides the keyboard before leaving, while getView() still returns the fragment's view.
        KeyboardUtils.hide(getView());
        goBack();
    }

    @OnTextChanged(R.id.et_password)
    public void onPasswordChange() {
        // Turning error display off removes any message left from the last validateInput as soon
        // as the user edits the field.
        mPasswordTextInputLayout.setErrorEnabled(false);
    }

    @OnClick(R.id.btn_done)
    public void onDone() {
        KeyboardUtils.hide(getView());
        done();
    }

    @OnEditorAction(R.id.et_repeat_password)
    public boolean onEditorAction(TextView view, int actionId) {
        KeyboardUtils.hide(view);
        // The keyboard is hidden for every editor action, but done runs only for IME_ACTION_DONE.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            done();
            return true;
        }
        // Returning false leaves other editor actions to the default handling.
        return false;
    }

    @OnTextChanged(R.id.et_repeat_password)
    public void onRepeatPasswordChange() {
        mRepeatPasswordTextInputLayout.setErrorEnabled(false);
    }
}
