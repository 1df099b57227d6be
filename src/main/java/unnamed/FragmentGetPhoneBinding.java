/*
 * Wraps the get-phone screen's LinearLayout root and resolves its description text, phone and nid
 * fields, confirm and customer-type buttons, and info text. bind nests one null check per child,
 * so the constructor is reached only when all six exist; otherwise it throws, naming the first
 * absent id.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of fragment_get_phone, whose root is a LinearLayout. Once bind returns, all six
 * children are present.
 */
public final class FragmentGetPhoneBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView descriptionTextView;
    public final EditText phoneEditText;
    public final EditText nidEditText;
    public final MaterialButton confirmButton;
    public final MaterialButton customerTypeButton;
    public final TextView infoTextView;

    /**
     * Public, so callers can build a binding without the lookups; the all-present guarantee of
     * bind then does not apply.
     */
    public FragmentGetPhoneBinding(final LinearLayout rootLayout, final TextView descriptionTextView,
                                   final EditText phoneEditText, final EditText nidEditText,
                                   final MaterialButton confirmButton, final MaterialButton customerTypeButton,
                                   final TextView infoTextView) {
        this.rootLayout = rootLayout;
        this.descriptionTextView = descriptionTextView;
        this.phoneEditText = phoneEditText;
        this.nidEditText = nidEditText;
        this.confirmButton = confirmButton;
        this.customerTypeButton = customerTypeButton;
        this.infoTextView = infoTextView;
    }

    /**
     * Looks up each required child in a fixed order. The first one that is missing aborts the
     * bind, and no partial binding is returned.
     */
    public static FragmentGetPhoneBinding bind(final View view) {
        // n is reassigned before each lookup and never after a failure, so when a check fails it
        // still holds that child's id. For example, with nid_edit_text absent, n stays
        // R.id.nid_edit_text and the later three children are never looked up.
        int n = R.id.description_text_view;
        final TextView descriptionTextView = ViewBindings.findChildViewById(view, n);
        if (descriptionTextView != null) {
            n = R.id.phone_edit_text;
            final EditText phoneEditText = ViewBindings.findChildViewById(view, n);
            if (phoneEditText != null) {
                n = R.id.nid_edit_text;
                final EditText nidEditText = ViewBindings.findChildViewById(view, n);
                if (nidEditText != null) {
                    n = R.id.confirm_button;
                    final MaterialButton confirmButton = ViewBindings.findChildViewById(view, n);
                    if (confirmButton != null) {
                        n = R.id.customer_type_button;
                        final MaterialButton customerTypeButton = ViewBindings.findChildViewById(view, n);
                        if (customerTypeButton != null) {
                            n = R.id.info_text_view;
                            final TextView infoTextView = ViewBindings.findChildViewById(view, n);
                            if (infoTextView != null) {
                                // Innermost point, reached only when all six lookups returned
                                // non-null; the root cast throws if the top view is not a
                                // LinearLayout.
                                return new FragmentGetPhoneBinding((LinearLayout) view, descriptionTextView,
                                        phoneEditText, nidEditText, confirmButton, customerTypeButton, infoTextView);
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here; the message appends the full resource name
        // from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
