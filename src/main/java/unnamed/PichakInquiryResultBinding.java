/*
 * Holds the views of the inquiry result layout: a list and two buttons. bind checks that each
 * required id exists under the given view before building the holder, so a layout missing one
 * fails at once with that id's resource name. inflate builds the view from the layout and then
 * goes through bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/** Views of fragment_pichak_inquiry_result (PichakInquiryResultBaseFragment): the rows and the two buttons. */
public final class PichakInquiryResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    private PichakInquiryResultBinding(LinearLayout rootView, RecyclerView recyclerView, MaterialButton primaryButton,
            MaterialButton secondaryButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public static PichakInquiryResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is added to parent by hand only when asked; parent still supplies the layout
        // params during inflation.
        View root = inflater.inflate(R.layout.fragment_pichak_inquiry_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PichakInquiryResultBinding bind(View view) {
        // The ids are checked in this order, and the first one missing is the one named in the
        // exception.
        int[] ids = {R.id.recyclerView, R.id.primaryButton, R.id.secondaryButton};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The root is cast to LinearLayout, so bind throws ClassCastException if it is handed any
        // other view type.
        return new PichakInquiryResultBinding((LinearLayout) view, view.findViewById(R.id.recyclerView),
                view.findViewById(R.id.primaryButton), view.findViewById(R.id.secondaryButton));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
