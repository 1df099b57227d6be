/*
 * Inflates the confirmation sheet and resolves its title, description and two buttons in the
 * constructor. There is no separate bind, so inflate is the only way to get a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Holds the views of fragment_confirmation_bottom_sheet (ConfirmationBottomSheet). */
public final class FragmentConfirmationBottomSheetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView title;
    public final TextView description;
    public final Button confirmButton;
    public final Button cancelButton;

    /**
     * Lookups use findViewById without null checks, so a missing id leaves its field null; the
     * cast requires the inflated root to be a LinearLayout.
     */
    private FragmentConfirmationBottomSheetBinding(View root) {
        rootView = (LinearLayout) root;
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        confirmButton = root.findViewById(R.id.confirmButton);
        cancelButton = root.findViewById(R.id.cancelButton);
    }

    public static FragmentConfirmationBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // parent gives layout params without attaching; it must be non-null when attach is true.
        View root = inflater.inflate(R.layout.fragment_confirmation_bottom_sheet, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new FragmentConfirmationBottomSheetBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
