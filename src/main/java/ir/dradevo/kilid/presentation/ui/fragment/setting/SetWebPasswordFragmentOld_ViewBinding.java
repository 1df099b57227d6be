/*
 * Connects the password fragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and forwards text changes, the editor action and the two
 * button clicks to the fragment's handler methods. It keeps the views and watchers it attaches so
 * that unbind can detach exactly those listeners and clear the fragment's view fields. unbind can
 * run only once.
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

import ir.dradevo.kilid.R;

public final class SetWebPasswordFragmentOld_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    public SetWebPasswordFragmentOld target;

    /**
     * Kept so that unbind can remove listeners from the same view objects they were added to.
     */
    public View passwordView;

    public TextWatcher passwordTextWatcher;

    public View repeatPasswordView;

    public TextWatcher repeatPasswordTextWatcher;

    public View backView;

    public View doneView;

    public SetWebPasswordFragmentOld_ViewBinding(final SetWebPasswordFragmentOld target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.et_password, "field 'mPasswordEditText' and method 'onPasswordChange'");
        target.mPasswordEditText = Utils.castView(view, R.id.et_password, "field 'mPasswordEditText'", EditText.class);
        passwordView = view;
        // Fires on every change to the text, including programmatic ones, so any edit clears the
        // password error.
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPasswordChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_repeat_password, "field 'mRepeatPasswordEditText', method 'onEditorAction', and method 'onRepeatPasswordChange'");
        target.mRepeatPasswordEditText = Utils.castView(view, R.id.et_repeat_password, "field 'mRepeatPasswordEditText'", EditText.class);
        repeatPasswordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The KeyEvent is dropped, and the fragment's return value decides whether the
                // action is consumed.
                return target.onEditorAction(textView, actionId);
            }
        });
        repeatPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onRepeatPasswordChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(repeatPasswordTextWatcher);
        // No listeners are attached to the input layouts, so they are not stored here for unbind.
        target.mPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'mPasswordTextInputLayout'", TextInputLayout.class);
        target.mRepeatPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_repeat_password, "field 'mRepeatPasswordTextInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        backView = view;
        // A debouncing listener drops rapid repeat clicks, so a quick double tap does not call
        // onBack or done twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDone'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDone();
            }
        });
    }

    @Override
    public void unbind() {
        SetWebPasswordFragmentOld target = this.target;
        // A second call to unbind fails here, before it can touch fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that the bindings count as released even if a later step throws.
        this.target = null;

        // After this the fragment's view fields are null, so any handler that runs later and uses
        // them would fail.
        target.mPasswordEditText = null;
        target.mRepeatPasswordEditText = null;
        target.mPasswordTextInputLayout = null;
        target.mRepeatPasswordTextInputLayout = null;

        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;
        ((TextView) repeatPasswordView).setOnEditorActionListener(null);
        ((TextView) repeatPasswordView).removeTextChangedListener(repeatPasswordTextWatcher);
        repeatPasswordTextWatcher = null;
        repeatPasswordView = null;

        // Removing the click listeners drops the references to this binding and, through it, to
        // the fragment.
        backView.setOnClickListener(null);
        backView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
