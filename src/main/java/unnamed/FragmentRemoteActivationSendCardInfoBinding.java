/*
 * Binds an already inflated card-information layout. bind looks up seven required children one by
 * one and stops at the first absent one with an exception built by missing. Otherwise it hands
 * them all, with the LinearLayout root, to the private constructor.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_remote_activation_send_card_info: the card's number, CVV2, expiry
 * and second password, and the button that asks for a one-time second password.
 */
public final class FragmentRemoteActivationSendCardInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvDescription;
    public final EditText etCardNumber;
    public final EditText etCVV2;
    public final EditText etMonth;
    public final EditText etYear;
    public final EditText etSecondPass;
    /**
     * Held as a Button, so the view at btnRequestOtp must be a Button or a subclass of it;
     * otherwise findChildViewById's inferred cast fails.
     */
    public final Button btnRequestOtp;

    private FragmentRemoteActivationSendCardInfoBinding(final LinearLayout rootView, final TextView tvDescription, final EditText etCardNumber, final EditText etCVV2, final EditText etMonth, final EditText etYear, final EditText etSecondPass, final Button btnRequestOtp) {
        this.rootView = rootView;
        this.tvDescription = tvDescription;
        this.etCardNumber = etCardNumber;
        this.etCVV2 = etCVV2;
        this.etMonth = etMonth;
        this.etYear = etYear;
        this.etSecondPass = etSecondPass;
        this.btnRequestOtp = btnRequestOtp;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentRemoteActivationSendCardInfoBinding bind(final View view) {
        // Checks run in field order, so when several views are absent the message names the
        // earliest. For example, with etMonth and etYear both missing, it names etMonth.
        final TextView tvDescription = ViewBindings.findChildViewById(view, R.id.tvDescription);
        if (tvDescription == null) {
            // missing only builds the exception. Throwing it here ends the branch, so flow past
            // this point has a non-null tvDescription.
            throw missing(view, R.id.tvDescription);
        }
        final EditText etCardNumber = ViewBindings.findChildViewById(view, R.id.etCardNumber);
        if (etCardNumber == null) {
            throw missing(view, R.id.etCardNumber);
        }
        final EditText etCVV2 = ViewBindings.findChildViewById(view, R.id.etCVV2);
        if (etCVV2 == null) {
            throw missing(view, R.id.etCVV2);
        }
        final EditText etMonth = ViewBindings.findChildViewById(view, R.id.etMonth);
        if (etMonth == null) {
            throw missing(view, R.id.etMonth);
        }
        final EditText etYear = ViewBindings.findChildViewById(view, R.id.etYear);
        if (etYear == null) {
            throw missing(view, R.id.etYear);
        }
        final EditText etSecondPass = ViewBindings.findChildViewById(view, R.id.etSecondPass);
        if (etSecondPass == null) {
            throw missing(view, R.id.etSecondPass);
        }
        final Button btnRequestOtp = ViewBindings.findChildViewById(view, R.id.btnRequestOtp);
        if (btnRequestOtp == null) {
            throw missing(view, R.id.btnRequestOtp);
        }
        // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
        // root view is not a LinearLayout.
        return new FragmentRemoteActivationSendCardInfoBinding((LinearLayout) view, tvDescription, etCardNumber, etCVV2, etMonth, etYear, etSecondPass, btnRequestOtp);
    }

    /**
     * Builds the exception from the id's resource name, taken from the view's Resources.
     * getResourceName throws Resources.NotFoundException instead if those Resources do not know
     * the id.
     */
    private static NullPointerException missing(final View view, final int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
