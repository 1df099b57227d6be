/*
 * Wraps an inflated dialog_confirm_activate layout, giving its root LinearLayout and confirm
 * button. inflate creates the views, adds the root to the parent only when asked, and finds the
 * button through FragmentKilidSignConfirmBinding.find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** Holds the views of dialog_confirm_activate (ConfirmActivateByCardDialog): its confirm button. */
public final class DialogConfirmActivateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button confirmButton;

    private DialogConfirmActivateBinding(LinearLayout rootView, Button confirmButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
    }

    public static DialogConfirmActivateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root the parent's layout
        // parameters; the attach step below then adds it once.
        View root = inflater.inflate(R.layout.dialog_confirm_activate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new DialogConfirmActivateBinding((LinearLayout) root, FragmentKilidSignConfirmBinding.find(root, R.id.confirm_button));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
