/*
 * Resolves the seventeen views of a photo or signature step from a root it is given. Its only
 * factory is bind, so the layout is inflated elsewhere and handed in, as
 * FragmentRegisterTakeImageBinding does with its own root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.otaliastudios.cameraview.CameraView;
import ir.dradevo.kilid.common.view.customview.DrawView;
import ir.dradevo.kilid.common.view.customview.LockableScrollView;

import ir.dradevo.kilid.R;

/** The views of a photo or signature step: the camera with its shutter and the photo taken, or the pad a signature is drawn on. */
public final class FragmentRegisterTakeImageContentBinding implements ViewBinding {
    /**
     * The view passed to bind, which may be an enclosing layout's root rather than this content's
     * own top view; getRoot returns it unchanged.
     */
    private final View root;
    public final LockableScrollView scrollView;
    public final TextView description;
    public final TextView signatureTitle;
    public final TextView signatureSubtitle;
    public final ChipGroup signatureType;
    public final Chip signatureImage;
    public final Chip signatureDraw;
    public final ImageView hint;
    public final FrameLayout cameraContainer;
    public final CameraView cameraView;
    public final ImageView image;
    public final ImageView shutter;
    public final TextView retryText;
    public final FrameLayout drawContainer;
    public final DrawView signaturePad;
    /**
     * Typed as a plain View, so any class the layout puts at signature_clear is accepted without a
     * cast failure.
     */
    public final View signatureClear;
    public final MaterialButton signatureConfirm;

    /**
     * No lookup is checked. findViewById searches the root and all its descendants, and an id
     * absent from the layout leaves its field null. For example, a layout holding only the camera
     * part gives a null signaturePad and signatureConfirm.
     */
    private FragmentRegisterTakeImageContentBinding(View root) {
        this.root = root;
        scrollView = root.findViewById(R.id.scroll_view);
        description = root.findViewById(R.id.description);
        signatureTitle = root.findViewById(R.id.signature_title);
        signatureSubtitle = root.findViewById(R.id.signature_subtitle);
        signatureType = root.findViewById(R.id.signature_type);
        signatureImage = root.findViewById(R.id.signature_image);
        signatureDraw = root.findViewById(R.id.signature_draw);
        hint = root.findViewById(R.id.hint);
        cameraContainer = root.findViewById(R.id.camera_container);
        cameraView = root.findViewById(R.id.camera_view);
        image = root.findViewById(R.id.image);
        shutter = root.findViewById(R.id.shutter);
        retryText = root.findViewById(R.id.retry_text);
        drawContainer = root.findViewById(R.id.draw_container);
        signaturePad = root.findViewById(R.id.signature_pad);
        signatureClear = root.findViewById(R.id.signature_clear);
        signatureConfirm = root.findViewById(R.id.signature_confirm);
    }

    @NonNull
    public static FragmentRegisterTakeImageContentBinding bind(@NonNull View view) {
        // Performs no validation and so never throws for missing views. Only a view of the wrong
        // class at a bound id throws, with ClassCastException from the constructor.
        return new FragmentRegisterTakeImageContentBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
