/*
 * Binds the root-or-emulator screen's layout by finding its exit button and message text, then
 * wraps them with the LinearLayout root. bind and the public constructor are its only ways in.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_root_or_emulator (BeingEmulatorOrRootedFragment): the message and
 * the exit button.
 */
public final class FragmentRootOrEmulatorBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final Button exitButton;
    public final TextView messageText;

    public FragmentRootOrEmulatorBinding(final LinearLayout rootLayout, final Button exitButton, final TextView messageText) {
        this.rootLayout = rootLayout;
        this.exitButton = exitButton;
        this.messageText = messageText;
    }

    public static FragmentRootOrEmulatorBinding bind(final View view) {
        // n always holds the id of the view being looked up, so when a lookup fails the single
        // throw below names that view. A missing exit button names exitButton; a found button with
        // missing text names message_text.
        int n = R.id.exitButton;
        final Button exitButton = ViewBindings.findChildViewById(view, n);
        if (exitButton != null) {
            n = R.id.message_text;
            final TextView messageText = ViewBindings.findChildViewById(view, n);
            if (messageText != null) {
                return new FragmentRootOrEmulatorBinding((LinearLayout) view, exitButton, messageText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
