/*
 * Binds the profile layout's seven TextViews and two Buttons under a LinearLayout root. inflate
 * builds the tree and passes it to bind. bind resolves the nine children in field order and calls
 * the private constructor only when every one is present. A missing child makes it throw
 * NullPointerException naming the first absent id.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_create_chakad_profile (ChakadProfileFragment). */
public final class FragmentCreateChakadProfileBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView profileTitle;
    public final TextView fullName;
    public final TextView nid;
    public final TextView profileDescription;
    /**
     * bullet1 and bullet2 are separate ids, each looked up and checked on its own, so a layout
     * with only one of them fails the bind.
     */
    public final TextView bullet1;
    public final TextView bullet2;
    public final TextView profileUpdateMessageFirst;
    public final Button submitRequest;
    public final Button profileUpdate;

    /**
     * Seven same-typed TextView arguments come first, then two Buttons; the call in bind must pass
     * them in exactly this order, since swapping any two TextViews still compiles.
     */
    private FragmentCreateChakadProfileBinding(LinearLayout rootView, TextView profileTitle, TextView fullName, TextView nid, TextView profileDescription, TextView bullet1, TextView bullet2, TextView profileUpdateMessageFirst, Button submitRequest, Button profileUpdate) {
        this.rootView = rootView;
        this.profileTitle = profileTitle;
        this.fullName = fullName;
        this.nid = nid;
        this.profileDescription = profileDescription;
        this.bullet1 = bullet1;
        this.bullet2 = bullet2;
        this.profileUpdateMessageFirst = profileUpdateMessageFirst;
        this.submitRequest = submitRequest;
        this.profileUpdate = profileUpdate;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added only when attachToParent is true; a
     * null parent is allowed only when it is false.
     */
    public static FragmentCreateChakadProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_create_chakad_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentCreateChakadProfileBinding bind(View view) {
        // id starts at 0 for definite assignment and is replaced before every lookup, so break
        // missing always leaves the failing id in it.
        int id = 0;
        missing: {
            id = R.id.profile_title;
            TextView profileTitle = ViewBindings.findChildViewById(view, id);
            if (profileTitle == null) break missing;
            id = R.id.full_name;
            TextView fullName = ViewBindings.findChildViewById(view, id);
            if (fullName == null) break missing;
            id = R.id.nid;
            TextView nid = ViewBindings.findChildViewById(view, id);
            if (nid == null) break missing;
            id = R.id.profile_description;
            TextView profileDescription = ViewBindings.findChildViewById(view, id);
            if (profileDescription == null) break missing;
            // Example: if bullet1 is absent, the four earlier checks pass, this step breaks with
            // id set to R.id.bullet1, and bullet2 and the buttons are never searched.
            id = R.id.bullet1;
            TextView bullet1 = ViewBindings.findChildViewById(view, id);
            if (bullet1 == null) break missing;
            id = R.id.bullet2;
            TextView bullet2 = ViewBindings.findChildViewById(view, id);
            if (bullet2 == null) break missing;
            id = R.id.profile_update_message_first;
            TextView profileUpdateMessageFirst = ViewBindings.findChildViewById(view, id);
            if (profileUpdateMessageFirst == null) break missing;
            id = R.id.submit_request;
            Button submitRequest = ViewBindings.findChildViewById(view, id);
            if (submitRequest == null) break missing;
            id = R.id.profile_update;
            Button profileUpdate = ViewBindings.findChildViewById(view, id);
            if (profileUpdate == null) break missing;
            // Reached only when all nine views exist; the cast requires the layout root to be a
            // LinearLayout.
            return new FragmentCreateChakadProfileBinding((LinearLayout) view, profileTitle, fullName, nid, profileDescription, bullet1, bullet2, profileUpdateMessageFirst, submitRequest, profileUpdate);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
