/*
 * Connects SetWebPasswordFragment to its inflated layout. The constructor looks up each required
 * view, assigns the typed views to the fragment's fields and attaches listeners that forward
 * events to the fragment's handler methods; unbind undoes all of this. Each view that carries a
 * listener is also kept in a field here, so unbind can remove that exact listener. Once unbind has
 * nulled target, a second call throws IllegalStateException.
 */
package ir.dradevo.kilid.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;

public final class SetWebPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes it the marker for whether the bindings are still live.
   */
  public SetWebPasswordFragment target;

  public View passwordEditView;
  public TextWatcher passwordTextWatcher;
  public View repeatPasswordEditView;
  public TextWatcher repeatPasswordTextWatcher;
  public View backView;
  public View doneView;

  public SetWebPasswordFragment_ViewBinding(final SetWebPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the description string appears in that error
    // message.
    view = Utils.findRequiredView(source, R.id.password, "field 'mPasswordEditText' and method 'onPasswordChange'");
    target.mPasswordEditText = Utils.castView(view, R.id.password, "field 'mPasswordEditText'", EditText.class);
    passwordEditView = view;
    // Only onTextChanged forwards to the fragment, so each change to the text clears the password
    // error; the before and after hooks do nothing.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

      }

      @Override
      public void afterTextChanged(Editable p0) {

      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    // One view serves as a field, an editor-action source and a text-change source, which is why
    // three targets are named in the description.
    view = Utils.findRequiredView(source, R.id.repeatPassword, "field 'mRepeatPasswordEditText', method 'onEditorAction', and method 'onRepeatPasswordChange'");
    target.mRepeatPasswordEditText = Utils.castView(view, R.id.repeatPassword, "field 'mRepeatPasswordEditText'", EditText.class);
    repeatPasswordEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The KeyEvent is dropped: the fragment decides from the action id alone, and its boolean
        // result decides whether the event is consumed.
        return target.onEditorAction(p0, p1);
      }
    });
    repeatPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onRepeatPasswordChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

      }

      @Override
      public void afterTextChanged(Editable p0) {

      }
    };
    ((TextView) view).addTextChangedListener(repeatPasswordTextWatcher);
    // These two layouts get no listeners, so they are only assigned to the fragment and not kept
    // here.
    target.mPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'mPasswordTextInputLayout'", TextInputLayout.class);
    target.mRepeatPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.repeatPasswordTextInputLayout, "field 'mRepeatPasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  public void unbind() {
    SetWebPasswordFragment target = this.target;
    // Reading target into a local and checking it first makes a second unbind fail with a clear
    // message instead of a NullPointerException on the view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordEditText = null;
    target.mRepeatPasswordEditText = null;
    target.mPasswordTextInputLayout = null;
    target.mRepeatPasswordTextInputLayout = null;
    ((TextView) passwordEditView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordEditView = null;
    ((TextView) repeatPasswordEditView).setOnEditorActionListener(null);
    ((TextView) repeatPasswordEditView).removeTextChangedListener(repeatPasswordTextWatcher);
    repeatPasswordTextWatcher = null;
    repeatPasswordEditView = null;
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
