/*
 * Binds SetWebPasswordFragment's password form: two edit texts whose text changes call fragment
 * methods, an editor action on the repeat field, two text input layouts, an address text view, and
 * back and done buttons routed to onBack and onDone. Any missing id or mismatched type throws
 * during construction. The watchers and listener views are held in this object so that unbind can
 * remove the same watcher instances it added, after nulling the fragment's fields. unbind works
 * once and throws when called again.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting;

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

public final class SetWebPasswordFragment_ViewBinding implements Unbinder {
	public SetWebPasswordFragment fragment;

	/**
	 * The same instance must be passed to removeTextChangedListener in unbind; a new watcher would
	 * not match, and this one would stay attached.
	 */
	public TextWatcher passwordTextWatcher;
	public View passwordView;

	public TextWatcher repeatPasswordTextWatcher;
	public View repeatPasswordView;
  public View backView;
  public View doneView;

	public SetWebPasswordFragment_ViewBinding(final SetWebPasswordFragment fragment, View source) {
		this.fragment = fragment;

		View view;
    view = Utils.findRequiredView(source, 2131298364, "field 'mPasswordEditText' and method 'onPasswordChange'");
    fragment.mPasswordEditText = Utils.castView(view, 2131298364, "field 'mPasswordEditText'", EditText.class);
    passwordView = view;
    // Only onTextChanged forwards, calling the fragment with no arguments on each edit, so the
    // fragment must read the current text from mPasswordEditText itself.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        fragment.onPasswordChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
		fragment.bankAddress = Utils.findRequiredViewAsType(source, 2131298268, "field 'bankAddress'", TextView.class);
		// One view carries a field and two handlers: an editor action listener and a text watcher.
		view = Utils.findRequiredView(source, 2131296931, "field 'mRepeatPasswordEditText', method 'onEditorAction', and method 'onRepeatPasswordChange'");
    fragment.mRepeatPasswordEditText = Utils.castView(view, 2131296931, "field 'mRepeatPasswordEditText'", EditText.class);
    repeatPasswordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p1, int p2, KeyEvent p3) {
        // The key event is dropped. The returned boolean tells the text view whether the action
        // was consumed; false lets default handling run.
        return fragment.onEditorAction(p1, p2);
      }
    });
    // A separate watcher from the password one, so each field reports to its own handler and each
    // can be removed on its own.
    repeatPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        fragment.onRepeatPasswordChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(repeatPasswordTextWatcher);
    // Both layouts are bound by type only; no listeners are attached to them.
    fragment.mPasswordTextInputLayout = Utils.findRequiredViewAsType(source, 2131297698, "field 'mPasswordTextInputLayout'", TextInputLayout.class);
    fragment.mRepeatPasswordTextInputLayout = Utils.findRequiredViewAsType(source, 2131297863, "field 'mRepeatPasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, 2131296635, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onBack();
      }
    });
    view = Utils.findRequiredView(source, 2131296677, "method 'onDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onDone();
      }
    });
	}

	@Override
	public void unbind() {
		SetWebPasswordFragment fragment = this.fragment;
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.fragment = null;

		// Fragment fields are cleared first, because the listener teardown below uses this
		// object's own references, which are still set.
		fragment.mPasswordEditText = null;
		fragment.bankAddress = null;
		fragment.mRepeatPasswordEditText = null;
    fragment.mPasswordTextInputLayout = null;
    fragment.mRepeatPasswordTextInputLayout = null;

		((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
		passwordTextWatcher = null;
		passwordView = null;

		((TextView) repeatPasswordView).setOnEditorActionListener(null);
    ((TextView) repeatPasswordView).removeTextChangedListener(repeatPasswordTextWatcher);
		// The editor action listener and the watcher are both removed above, so the repeat field
		// no longer reaches the fragment.
		repeatPasswordTextWatcher = null;
		repeatPasswordView = null;

		// Detaching the back and done listeners releases the anonymous classes that captured the
		// fragment.
		backView.setOnClickListener(null);
		backView = null;

		doneView.setOnClickListener(null);
		doneView = null;
	}
}
