/*
 * Binds a card row layout to typed fields for its container and key TextView, either by inflating
 * the row or by wrapping a view already inflated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class PichakInquiryRowBinding implements ViewBinding {
    public final MaterialCardView root;
    public final LinearLayout container;
    public final TextView tvKey;
    public PichakInquiryRowBinding(MaterialCardView rootView, LinearLayout container, TextView tvKey) {
        this.root = rootView;
        this.container = container;
        this.tvKey = tvKey;
    }

    @Override
    public MaterialCardView getRoot() {
        return this.root;
    }

    public static PichakInquiryRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added by hand, so bind receives the row root
        // rather than the parent.
        View root = inflater.inflate(LayoutResources.row_pichak_holders_inquiry_result, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return PichakInquiryRowBinding.bind(root);
    }

    public static PichakInquiryRowBinding bind(View rootView) {
        // id is updated before each lookup, so the exception names the first view found missing.
        int id = UiResourceIds.container;
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = UiResourceIds.tv_key;
            TextView tvKey = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvKey != null) {
                // rootView must be a MaterialCardView, or the cast throws ClassCastException.
                return new PichakInquiryRowBinding((MaterialCardView)rootView, container, tvKey);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
