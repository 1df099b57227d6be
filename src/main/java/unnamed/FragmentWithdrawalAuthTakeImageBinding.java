/*
 * Binds fragment_withdrawal_auth_take_image by keeping the outer FrameLayout as the root, while a
 * nested Content binding looks up every inner view by id once, at bind time. inflate always
 * inflates unattached and then calls bind on the new root, so both paths share the same lookups.
 * Content fails fast: the first id the layout lacks ends binding with a NullPointerException, so
 * no field is ever left null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.otaliastudios.cameraview.CameraView;

/** Holds the views of fragment_withdrawal_auth_take_image; the step's views are under content. */
public final class FragmentWithdrawalAuthTakeImageBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Content content;

    private FragmentWithdrawalAuthTakeImageBinding(FrameLayout rootView, Content content) {
        this.rootView = rootView;
        this.content = content;
    }

    public static FragmentWithdrawalAuthTakeImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards means the returned
        // root is the inflated view itself. With attachToParent true, a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_withdrawal_auth_take_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWithdrawalAuthTakeImageBinding bind(View view) {
        // The cast throws ClassCastException unless the layout's root is a FrameLayout; Content
        // then searches below this same view.
        return new FragmentWithdrawalAuthTakeImageBinding((FrameLayout) view, new Content(view));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** The scroll view and everything in it. */
    public static final class Content implements ViewBinding {
        private final ConstraintLayout rootView;
        public final LockableScrollView scrollView;
        public final ImageView hint;
        public final TextView hintText;
        public final ImageView hintIcon;
        public final View hintDivider;
        public final RadioGroup modeGroup;
        public final RadioButton imageModeButton;
        public final RadioButton drawModeButton;
        public final LinearLayout cameraContainer;
        public final CameraView cameraView;
        public final ImageView image;
        public final ImageView captureButton;
        public final TextView retryText;
        public final LinearLayout signatureContainer;
        public final SignatureView signatureView;
        public final Button clearButton;
        public final MaterialButton signatureConfirm;

        Content(View view) {
            // The content ConstraintLayout is found by id under the outer root rather than taken
            // from it, so it must sit below the FrameLayout.
            rootView = find(view, R.id.content);
            scrollView = find(view, R.id.scroll_view);
            hint = find(view, R.id.hint);
            hintText = find(view, R.id.hint_text);
            hintIcon = find(view, R.id.hint_icon);
            hintDivider = find(view, R.id.hint_divider);
            modeGroup = find(view, R.id.mode_group);
            // These radio buttons' field names differ from their ids (signature_image,
            // signature_draw), so search the layout by id, not by field name.
            imageModeButton = find(view, R.id.signature_image);
            drawModeButton = find(view, R.id.signature_draw);
            cameraContainer = find(view, R.id.camera_container);
            cameraView = find(view, R.id.camera_view);
            image = find(view, R.id.image);
            captureButton = find(view, R.id.capture_button);
            retryText = find(view, R.id.retry_text);
            signatureContainer = find(view, R.id.signature_container);
            signatureView = find(view, R.id.signature_view);
            clearButton = find(view, R.id.clear_button);
            signatureConfirm = find(view, R.id.signature_confirm);
        }

        @Override
        public ConstraintLayout getRoot() {
            return rootView;
        }
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    private static <T extends View> T find(View view, int id) {
        // T is inferred from the field being assigned, so a view of another class under the right
        // id passes this null check and fails with ClassCastException at the assignment instead.
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }
}
