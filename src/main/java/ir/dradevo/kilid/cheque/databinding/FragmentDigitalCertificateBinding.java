/*
 * Binds the single keyText TextView of the certificate layout under a LinearLayout root. inflate
 * builds the tree and delegates to bind, which returns an instance only if keyText is found and
 * otherwise throws NullPointerException with its resource name.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_digital_certificate (DigitalCertResultFragment). */
public final class FragmentDigitalCertificateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView keyText;

    private FragmentDigitalCertificateBinding(LinearLayout rootView, TextView keyText) {
        this.rootView = rootView;
        this.keyText = keyText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added only when attachToParent is true,
     * which needs a non-null parent.
     */
    public static FragmentDigitalCertificateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_digital_certificate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentDigitalCertificateBinding bind(View view) {
        // With one child, the only way out of the block without returning is a missing key_text,
        // so the message always names it.
        int id = 0;
        missing: {
            id = R.id.key_text;
            TextView keyText = ViewBindings.findChildViewById(view, id);
            if (keyText == null) break missing;
            // The cast requires the layout root to be a LinearLayout.
            return new FragmentDigitalCertificateBinding((LinearLayout) view, keyText);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
