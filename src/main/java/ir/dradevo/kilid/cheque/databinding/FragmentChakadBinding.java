/*
 * Holds the eight child views of the fragment_chakad layout and its LinearLayout root. It is built
 * either by inflate, which inflates detached and then calls bind, or by bind on an existing root.
 * bind looks the children up in a fixed order and stops at the first one missing.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_chakad (ChakadFragment). */
public final class FragmentChakadBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so another root type fails
     * with ClassCastException.
     */
    private final LinearLayout rootView;
    public final Button electronicCertificateBtn;
    public final Button chakadProfileBtn;
    public final ImageView chequeBookBtn;
    public final TextView chequeBookTv;
    public final ImageView chequeRequestBtn;
    public final TextView chequeRequestTv;
    public final ImageView cartableBtn;
    public final TextView cartableTv;

    private FragmentChakadBinding(LinearLayout rootView, Button electronicCertificateBtn, Button chakadProfileBtn, ImageView chequeBookBtn, TextView chequeBookTv, ImageView chequeRequestBtn, TextView chequeRequestTv, ImageView cartableBtn, TextView cartableTv) {
        this.rootView = rootView;
        this.electronicCertificateBtn = electronicCertificateBtn;
        this.chakadProfileBtn = chakadProfileBtn;
        this.chequeBookBtn = chequeBookBtn;
        this.chequeBookTv = chequeBookTv;
        this.chequeRequestBtn = chequeRequestBtn;
        this.chequeRequestTv = chequeRequestTv;
        this.cartableBtn = cartableBtn;
        this.cartableTv = cartableTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentChakadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root, which bind needs; the
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.fragment_chakad, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChakadBinding bind(View view) {
        // The 0 is only a start value: each lookup sets id first, so the message always names the
        // view that was missing.
        int id = 0;
        // break missing skips straight to the throw below, past the constructor call.
        missing: {
            id = R.id.electronic_certificate_btn;
            // findChildViewById searches below the given view, not the view itself.
            Button electronicCertificateBtn = ViewBindings.findChildViewById(view, id);
            if (electronicCertificateBtn == null) break missing;
            id = R.id.chakad_profile_btn;
            Button chakadProfileBtn = ViewBindings.findChildViewById(view, id);
            if (chakadProfileBtn == null) break missing;
            id = R.id.cheque_book_btn;
            ImageView chequeBookBtn = ViewBindings.findChildViewById(view, id);
            if (chequeBookBtn == null) break missing;
            // If cheque_book_tv and cartable_tv are both absent, the lookups stop here and the
            // message names cheque_book_tv.
            id = R.id.cheque_book_tv;
            TextView chequeBookTv = ViewBindings.findChildViewById(view, id);
            if (chequeBookTv == null) break missing;
            id = R.id.cheque_request_btn;
            ImageView chequeRequestBtn = ViewBindings.findChildViewById(view, id);
            if (chequeRequestBtn == null) break missing;
            id = R.id.cheque_request_tv;
            TextView chequeRequestTv = ViewBindings.findChildViewById(view, id);
            if (chequeRequestTv == null) break missing;
            id = R.id.cartable_btn;
            ImageView cartableBtn = ViewBindings.findChildViewById(view, id);
            if (cartableBtn == null) break missing;
            id = R.id.cartable_tv;
            TextView cartableTv = ViewBindings.findChildViewById(view, id);
            if (cartableTv == null) break missing;
            return new FragmentChakadBinding((LinearLayout) view, electronicCertificateBtn, chakadProfileBtn, chequeBookBtn, chequeBookTv, chequeRequestBtn, chequeRequestTv, cartableBtn, cartableTv);
        }
        // getResourceName turns the id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
