/*
 * Binds the inquiry_result layout by checking its two required children, resultList then
 * returnButton, and keeping them with the LinearLayout root. inflate inflates unattached,
 * optionally adds the view to the parent, then calls bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of inquiry_result: the inquiry's rows and the button back to the main screen. */
public final class InquiryResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView resultList;
    public final Button returnButton;

    private InquiryResultBinding(LinearLayout rootView, RecyclerView resultList, Button returnButton) {
        this.rootView = rootView;
        this.resultList = resultList;
        this.returnButton = returnButton;
    }

    public static InquiryResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView returns this root; inflating with
        // attachToParent true would have returned the parent instead.
        View root = inflater.inflate(R.layout.inquiry_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static InquiryResultBinding bind(View view) {
        // The lookups run in this order, so when both views are missing the message names
        // resultList.
        RecyclerView resultList = ViewBindings.findChildViewById(view, R.id.resultList);
        if (resultList == null) {
            throw missing(view, R.id.resultList);
        }
        Button returnButton = ViewBindings.findChildViewById(view, R.id.returnButton);
        if (returnButton == null) {
            throw missing(view, R.id.returnButton);
        }
        // The root cast throws ClassCastException if the layout's outer view is not a
        // LinearLayout.
        return new InquiryResultBinding((LinearLayout) view, resultList, returnButton);
    }

    /**
     * Builds the exception without throwing it, so each caller throws it itself.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
