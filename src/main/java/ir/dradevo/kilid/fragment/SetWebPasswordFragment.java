/*
 * Lets the user set a web password. The user enters it twice, the fragment checks both fields
 * locally, then asks for user authentication, and only a successful auth result sends the password
 * to the server. Control runs from done() (the done button or the keyboard's done action on the
 * repeat field) to validateInputs(), then dispatch of an AuthRequest, then onAuthResult(), then
 * interactor.setWebPassword(), whose callback either shows a success message and goes back or
 * shows an error. The view fields are filled by ButterKnife.bind in onCreateView, and interactor
 * is set earlier, in onCreate.
 */
package ir.dradevo.kilid.fragment;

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

import unnamed.AuthRequest;
import unnamed.AuthResult;
import unnamed.AppError;
import unnamed.ComponentProvider;
import unnamed.BaseActivity;
import unnamed.KeyboardUtils;
import unnamed.LockPrefs;
import unnamed.ResultCallback;
import retrofit2.Response;
import unnamed.SessionManager;
import unnamed.WebPasswordInteractor;
import unnamed.WebPasswordRequest;

public final class SetWebPasswordFragment extends BaseFragment {

  /**
   * Set in onCreate and used only once a successful auth result arrives.
   */
  public WebPasswordInteractor interactor;
  @BindView(R.id.password) public EditText mPasswordEditText;
  @BindView(R.id.passwordTextInputLayout) public TextInputLayout mPasswordTextInputLayout;
  @BindView(R.id.repeatPassword) public EditText mRepeatPasswordEditText;
  @BindView(R.id.repeatPasswordTextInputLayout) public TextInputLayout mRepeatPasswordTextInputLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The cast expects the host activity's component to be a BaseActivity.Component; any other
    // component type throws ClassCastException here.
    interactor = ((BaseActivity.Component) ComponentProvider.get(getHostActivity())).webPasswordInteractor();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_edit_web_password, container, false);
    // Must run before the focus listeners below, because the EditText fields stay null until bind
    // assigns them.
    ButterKnife.bind(this, view);
    setupToolbar(view, R.string.web_password_creation);
    // The show/hide password toggle appears only while a field has focus; losing focus sets
    // END_ICON_NONE, so the icon disappears.
    mPasswordEditText.setOnFocusChangeListener((v, isFocused) -> updatePasswordEndIcon(v,isFocused));
    mRepeatPasswordEditText.setOnFocusChangeListener((v,isFocused)-> updateRepeatPasswordEndIcon(v,isFocused));
    return view;
  }

  private void updatePasswordEndIcon(View v, boolean isFocused) {
    mPasswordTextInputLayout.setEndIconMode(isFocused ? TextInputLayout.END_ICON_PASSWORD_TOGGLE : TextInputLayout.END_ICON_NONE);
  }

  private void updateRepeatPasswordEndIcon(View v, boolean isFocused) {
    mRepeatPasswordTextInputLayout.setEndIconMode(isFocused ? TextInputLayout.END_ICON_PASSWORD_TOGGLE : TextInputLayout.END_ICON_NONE);
  }

  @OnClick(R.id.back)
  public void onBack() {
    KeyboardUtils.hideKeyboard(getView());
    goBack();
  }

  @OnClick(R.id.done)
  public void onDone() {
    KeyboardUtils.hideKeyboard(getView());
    done();
  }

  /**
   * Bound to the repeat field for every IME action. The keyboard is hidden in each case, but only
   * IME_ACTION_DONE submits and returns true to consume the event. Any other action returns false
   * and falls through to default handling.
   */
  @OnEditorAction(R.id.repeatPassword)
  public boolean onEditorAction(TextView view, int action) {
    KeyboardUtils.hideKeyboard(view);
    if (action == EditorInfo.IME_ACTION_DONE) {
      done();
      return true;
    }
    return false;
  }

  @OnTextChanged(R.id.password)
  public void onPasswordChange() {
    // Any edit clears the error that validateInputs may have set, so a stale message disappears as
    // soon as the user types.
    mPasswordTextInputLayout.setErrorEnabled(false);
  }

  @OnTextChanged(R.id.repeatPassword)
  public void onRepeatPasswordChange() {
    mRepeatPasswordTextInputLayout.setErrorEnabled(false);
  }

  @Override
  public void onAuthResult(AuthResult result) {
    // A failed auth result does nothing here, and the password is not sent.
    if (result.isSuccessful()) {
      // The password is read from the field now, not when done() ran, so any text typed while
      // authentication was pending is what gets sent.
      WebPasswordRequest webPasswordRequest = new WebPasswordRequest(mPasswordEditText.getText().toString());
      interactor.setWebPassword(webPasswordRequest, new ResultCallback<Response<Void>>() {
        @Override
        public void onSuccess(Response<Void> result) {
          // The response can arrive after the view is destroyed; a null view skips the UI work so
          // no message is shown on a dead screen.
          if (getView() == null) return;
          showMessage(R.string.operation_completed_successfully);
          goBack();
        }

        @Override
        public void onError(AppError error) {
          if (getView() == null) return;
          showError(R.string.error_try_again);
        }
      });
    }
  }

  public final void done() {
    if (validateInputs()) {
      // The password is not sent from here; the outcome of this auth request comes back later
      // through onAuthResult.
      dispatch(new AuthRequest(LockPrefs.getAuthMethod(), 3));
    }
  }

  /**
   * Checks run in order and stop at the first failure, so at most one error is shown: empty
   * password, then format, then match. For example, a non-empty password that fails the regex gets
   * a format error on the first layout, and the repeat field is never compared. String.matches
   * needs the whole string to match the pattern from SessionManager.
   */
  public final boolean validateInputs() {
    String password = mPasswordEditText.getText().toString();
    String repeatPassword= mRepeatPasswordEditText.getText().toString();
    if (password.isEmpty()) {
      mPasswordTextInputLayout.setError(getString(R.string.error_empty_input));
      return false;
    }
    if (!password.matches(SessionManager.getInstance().getWebPasswordRegex())) {
      mPasswordTextInputLayout.setError(getString(R.string.web_error_password_format));
      return false;
    }
    if (!repeatPassword.equals(password)) {
      mRepeatPasswordTextInputLayout.setError(getString(R.string.web_error_password_match));
      return false;
    }

    return true;
  }
}
