/*
 * Wraps the LinearLayout root of fragment_set_web_password with its two password inputs (each held
 * as both layout and editor), its two texts, its submit button, and a nested binding for the
 * action buttons row. bind resolves the children in a fixed order with a null check after each
 * one. It returns only when all of them were found; the first gap leaves the labeled block and
 * throws with that child's resource name. The nested row is bound by
 * LayoutActionButtonsBinding.bind before the remaining children are looked up.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_set_web_password (SetWebPasswordFragment): the password and its repetition,
 * the description and hint, and the buttons. The rule rows are looked up by PasswordRule's ids.
 */
public final class FragmentSetWebPasswordBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * This is a binding, not a View; it wraps whatever view bind found under action_buttons.
     */
    public final LayoutActionButtonsBinding actionButtons;
    public final TextInputEditText confirmWebPasswordEditor;
    public final TextInputLayout confirmWebPasswordLayout;
    public final TextView descriptionText;
    public final TextView passwordHintText;
    public final Button submitButton;
    public final TextInputEditText webPasswordEditor;
    public final TextInputLayout webPasswordLayout;

    private FragmentSetWebPasswordBinding(LinearLayout rootView, LayoutActionButtonsBinding actionButtons, TextInputEditText confirmWebPasswordEditor, TextInputLayout confirmWebPasswordLayout, TextView descriptionText, TextView passwordHintText, Button submitButton, TextInputEditText webPasswordEditor, TextInputLayout webPasswordLayout) {
        this.rootView = rootView;
        this.actionButtons = actionButtons;
        this.confirmWebPasswordEditor = confirmWebPasswordEditor;
        this.confirmWebPasswordLayout = confirmWebPasswordLayout;
        this.descriptionText = descriptionText;
        this.passwordHintText = passwordHintText;
        this.submitButton = submitButton;
        this.webPasswordEditor = webPasswordEditor;
        this.webPasswordLayout = webPasswordLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentSetWebPasswordBinding bind(View view) {
        // id is set before every lookup, so whichever check breaks, the exception names exactly
        // that id. For example, if only description_text is absent, the message names
        // description_text.
        int id = 0;
        missing: {
            id = R.id.action_buttons;
            View actionButtonsView = ViewBindings.findChildViewById(view, id);
            if (actionButtonsView == null) break missing;
            // An exception thrown by this nested bind leaves this method at once, bypassing both
            // the break and the final throw, so its message comes from the nested call.
            LayoutActionButtonsBinding actionButtons = LayoutActionButtonsBinding.bind(actionButtonsView);
            id = R.id.confirm_web_password_editor;
            TextInputEditText confirmWebPasswordEditor = ViewBindings.findChildViewById(view, id);
            if (confirmWebPasswordEditor == null) break missing;
            id = R.id.confirm_web_password_layout;
            TextInputLayout confirmWebPasswordLayout = ViewBindings.findChildViewById(view, id);
            if (confirmWebPasswordLayout == null) break missing;
            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(view, id);
            if (descriptionText == null) break missing;
            id = R.id.password_hint_text;
            TextView passwordHintText = ViewBindings.findChildViewById(view, id);
            if (passwordHintText == null) break missing;
            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(view, id);
            if (submitButton == null) break missing;
            id = R.id.web_password_editor;
            TextInputEditText webPasswordEditor = ViewBindings.findChildViewById(view, id);
            if (webPasswordEditor == null) break missing;
            id = R.id.web_password_layout;
            TextInputLayout webPasswordLayout = ViewBindings.findChildViewById(view, id);
            if (webPasswordLayout == null) break missing;
            // The cast assumes the layout's top element is a LinearLayout. A different root type
            // raises ClassCastException here, after every lookup has passed.
            return new FragmentSetWebPasswordBinding((LinearLayout) view, actionButtons, confirmWebPasswordEditor, confirmWebPasswordLayout, descriptionText, passwordHintText, submitButton, webPasswordEditor, webPasswordLayout);
        }
        // This line is reachable only through a break, because the labeled block ends in a return.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
