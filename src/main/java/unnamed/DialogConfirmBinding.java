/*
 * bind checks the layout's six required children in a fixed order and builds the binding only when
 * all of them exist, otherwise throwing with the first missing one's name. inflate creates the
 * tree detached, attaches it when asked and then binds it, so both ways to a binding share the
 * same checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of dialog_confirm (DialogManager): the icon, the message and the three actions. */
public final class DialogConfirmBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final ImageView iconImage;
    public final TextView messageText;
    public final Button firstActionButton;
    public final LinearLayout questionActions;
    public final Button secondActionButton;
    public final Button thirdActionButton;

    /**
     * Public and unchecked: a caller building one directly gets no missing-view check, unlike
     * bind.
     */
    public DialogConfirmBinding(final LinearLayout rootLayout, final ImageView iconImage, final TextView messageText,
                                final Button firstActionButton, final LinearLayout questionActions,
                                final Button secondActionButton, final Button thirdActionButton) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.firstActionButton = firstActionButton;
        this.questionActions = questionActions;
        this.secondActionButton = secondActionButton;
        this.thirdActionButton = thirdActionButton;
    }

    public static DialogConfirmBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The parent supplies layout parameters only; with attachToParent true it must be
        // non-null, since it is used directly below.
        final View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogConfirmBinding bind(final View view) {
        // n always holds the id being looked up, so when a lookup returns null the throw after the
        // nested ifs names that very id.
        int n = R.id.icon_image;
        final ImageView iconImage = ViewBindings.findChildViewById(view, n);
        if (iconImage != null) {
            n = R.id.message_text;
            final TextView messageText = ViewBindings.findChildViewById(view, n);
            if (messageText != null) {
                n = R.id.first_action_button;
                final Button firstActionButton = ViewBindings.findChildViewById(view, n);
                if (firstActionButton != null) {
                    n = R.id.question_actions;
                    final LinearLayout questionActions = ViewBindings.findChildViewById(view, n);
                    if (questionActions != null) {
                        n = R.id.second_action_button;
                        final Button secondActionButton = ViewBindings.findChildViewById(view, n);
                        if (secondActionButton != null) {
                            n = R.id.third_action_button;
                            final Button thirdActionButton = ViewBindings.findChildViewById(view, n);
                            if (thirdActionButton != null) {
                                // The root is cast only after all six lookups succeed; a root that
                                // is not a LinearLayout throws ClassCastException here.
                                return new DialogConfirmBinding((LinearLayout) view, iconImage, messageText,
                                        firstActionButton, questionActions, secondActionButton, thirdActionButton);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup was null; if message_text is absent, n still holds
        // R.id.message_text, the later lookups never run, and the message names message_text.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
