/*
 * Binds the notification dialog's layout to its views. inflate builds the view tree without
 * attaching it, adds it to the parent only when asked, then passes the root to bind. bind looks up
 * the message text and the dismiss button by id. The caller gets a complete binding or a
 * NullPointerException that names the first id that was not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of dialog_notification: the message and the button that closes it. */
public final class DialogNotificationBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView messageText;
    public final Button dismissButton;

    public DialogNotificationBinding(final LinearLayout rootLayout, final TextView messageText, final Button dismissButton) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.dismissButton = dismissButton;
    }

    public static DialogNotificationBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToParent false means inflate returns the layout's own root rather
        // than the parent. When attachToParent is true, parent must be non-null, or addView
        // throws.
        final View root = inflater.inflate(R.layout.dialog_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogNotificationBinding bind(final View view) {
        // n holds the id currently being looked up, so the exception after the checks names the
        // missing view: message_text if the first lookup fails, dismiss_button if the second does.
        int n = R.id.message_text;
        final TextView messageText = ViewBindings.findChildViewById(view, n);
        if (messageText != null) {
            n = R.id.dismiss_button;
            final Button dismissButton = ViewBindings.findChildViewById(view, n);
            if (dismissButton != null) {
                // The cast assumes the given view is this layout's LinearLayout root. Any other
                // view type throws ClassCastException.
                return new DialogNotificationBinding((LinearLayout) view, messageText, dismissButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
