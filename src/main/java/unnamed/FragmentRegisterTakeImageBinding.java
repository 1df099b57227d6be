/*
 * Wraps the take-image layout without holding its views directly: it binds a nested content
 * binding to the same root, and callers reach the camera and signature views through content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** RegisterTakeImageFragment: the photo or signature step's views (content). */
public final class FragmentRegisterTakeImageBinding implements ViewBinding {
    private final View root;
    public final FragmentRegisterTakeImageContentBinding content;

    private FragmentRegisterTakeImageBinding(View root) {
        this.root = root;
        // The content binding gets this root itself, so content.getRoot() returns the same view
        // and its lookups search the whole inflated tree.
        content = FragmentRegisterTakeImageContentBinding.bind(root);
    }

    @NonNull
    public static FragmentRegisterTakeImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterTakeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_register_take_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterTakeImageBinding bind(@NonNull View view) {
        // No checks happen here, so binding succeeds for any view; missing content ids appear as
        // null fields on content.
        return new FragmentRegisterTakeImageBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
