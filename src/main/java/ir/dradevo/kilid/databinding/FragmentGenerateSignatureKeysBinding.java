/*
 * Binds the signature-key screen: bind fetches nine children of a ScrollView root, four buttons
 * and five text views, through find, and the constructor keeps them with the root in final fields.
 * Nothing else is held or computed.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;

/**
 * Holds the views of fragment_generate_signature_keys: the user's codes, the key digest and the
 * activation buttons.
 */
public final class FragmentGenerateSignatureKeysBinding implements ViewBinding {
    /**
     * Typed as ScrollView so getRoot returns it without a cast; bind casts the given view,
     * throwing ClassCastException for any other root type.
     */
    private final ScrollView rootView;
    public final Button help;
    public final TextView bankNumber;
    public final TextView nationalCodeTitle;
    public final TextView nationalCode;
    public final TextView publicKeyDigest;
    public final TextView trackingCode;
    public final Button requestActivation;
    public final Button confirm;
    public final Button webActivation;

    private FragmentGenerateSignatureKeysBinding(ScrollView rootView, Button help, TextView bankNumber,
            TextView nationalCodeTitle, TextView nationalCode, TextView publicKeyDigest, TextView trackingCode,
            Button requestActivation, Button confirm, Button webActivation) {
        this.rootView = rootView;
        this.help = help;
        this.bankNumber = bankNumber;
        this.nationalCodeTitle = nationalCodeTitle;
        this.nationalCode = nationalCode;
        this.publicKeyDigest = publicKeyDigest;
        this.trackingCode = trackingCode;
        this.requestActivation = requestActivation;
        this.confirm = confirm;
        this.webActivation = webActivation;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentGenerateSignatureKeysBinding bind(View view) {
        // Arguments run left to right after the root cast: help is checked first and
        // web_activation last, so only the earliest missing view in that order is named.
        return new FragmentGenerateSignatureKeysBinding((ScrollView) view,
                find(view, R.id.help), find(view, R.id.bank_number), find(view, R.id.national_code_title),
                find(view, R.id.national_code), find(view, R.id.public_key_digest), find(view, R.id.tracking_code),
                find(view, R.id.request_activation), find(view, R.id.confirm), find(view, R.id.web_activation));
    }

    /**
     * Generic so each call returns the type its constructor slot needs; a child of another type
     * surfaces as ClassCastException where the value is passed.
     */
    private static <T extends View> T find(View view, int id) {
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return child;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
