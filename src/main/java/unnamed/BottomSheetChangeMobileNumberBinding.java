/*
 * Binds the change-mobile-number sheet's layout to typed fields: one group for typing the new
 * number and one for the pin entry shown with that number, with close, resend and verify controls.
 * inflate creates the view tree, adds it to the parent only when asked, and passes the root to
 * bind. bind finds each child by id and stops at the first one absent, and only then builds the
 * binding through the private constructor. The layout's root has to be a LinearLayout, since bind
 * casts the view it is given and getRoot returns it with that type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.presentation.ui.customview.LoadingButton;

/** Holds the views of bottom_sheet_change_mobile_number: the number step and the code step. */
public final class BottomSheetChangeMobileNumberBinding implements ViewBinding {
    /**
     * The view bind was given, kept with its LinearLayout type so getRoot can return it without a
     * cast.
     */
    private final LinearLayout rootView;
    public final ScrollView enterMobileNumberScrollView;
    public final TextInputLayout layoutEnterMobileNumber;
    public final TextInputEditText etMobileNumber;
    public final LoadingButton registerBtn;
    public final ScrollView getOtpScrollView;
    public final ImageView btnCloseGetOtpBottomSheet;
    public final TextView tvMobileNumberInGetOtp;
    public final PinView pinView;
    public final LinearLayout resendCodeLayout;
    public final ImageView ivCodeIcon;
    public final TextView tvResendCode;
    public final MaterialButton btnVerifyOtp;
    public final ProgressBar confirmProgressBar;

    /**
     * Only bind calls this, after every view has been found, so no field is ever null.
     */
    private BottomSheetChangeMobileNumberBinding(LinearLayout rootView, ScrollView enterMobileNumberScrollView, TextInputLayout layoutEnterMobileNumber, TextInputEditText etMobileNumber, LoadingButton registerBtn, ScrollView getOtpScrollView, ImageView btnCloseGetOtpBottomSheet, TextView tvMobileNumberInGetOtp, PinView pinView, LinearLayout resendCodeLayout, ImageView ivCodeIcon, TextView tvResendCode, MaterialButton btnVerifyOtp, ProgressBar confirmProgressBar) {
        this.rootView = rootView;
        this.enterMobileNumberScrollView = enterMobileNumberScrollView;
        this.layoutEnterMobileNumber = layoutEnterMobileNumber;
        this.etMobileNumber = etMobileNumber;
        this.registerBtn = registerBtn;
        this.getOtpScrollView = getOtpScrollView;
        this.btnCloseGetOtpBottomSheet = btnCloseGetOtpBottomSheet;
        this.tvMobileNumberInGetOtp = tvMobileNumberInGetOtp;
        this.pinView = pinView;
        this.resendCodeLayout = resendCodeLayout;
        this.ivCodeIcon = ivCodeIcon;
        this.tvResendCode = tvResendCode;
        this.btnVerifyOtp = btnVerifyOtp;
        this.confirmProgressBar = confirmProgressBar;
    }

    public static BottomSheetChangeMobileNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params for it
        // without adding the view; the flag below decides that.
        View root = inflater.inflate(R.layout.bottom_sheet_change_mobile_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Goes through bind so an inflated layout gets the same checks as a view bound by other
        // code.
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static BottomSheetChangeMobileNumberBinding bind(View view) {
        // ViewBindings.findChildViewById searches under view by id; each result is checked before
        // the next lookup, so the exception reports only the first absent view and later ones are
        // not searched.
        ScrollView enterMobileNumberScrollView = ViewBindings.findChildViewById(view, R.id.enter_mobile_number_scroll_view);
        if (enterMobileNumberScrollView == null) {
            // getResourceName gives the full package:type/entry name, so the message ends with
            // something like id/enter_mobile_number_scroll_view rather than a bare number.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.enter_mobile_number_scroll_view)));
        }
        TextInputLayout layoutEnterMobileNumber = ViewBindings.findChildViewById(view, R.id.layout_enter_mobile_number);
        if (layoutEnterMobileNumber == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.layout_enter_mobile_number)));
        }
        TextInputEditText etMobileNumber = ViewBindings.findChildViewById(view, R.id.et_mobile_number);
        if (etMobileNumber == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.et_mobile_number)));
        }
        // If this id named a view of another class, the assignment would throw ClassCastException
        // rather than the NullPointerException below.
        LoadingButton registerBtn = ViewBindings.findChildViewById(view, R.id.register_btn);
        if (registerBtn == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.register_btn)));
        }
        ScrollView getOtpScrollView = ViewBindings.findChildViewById(view, R.id.get_otp_scroll_view);
        if (getOtpScrollView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.get_otp_scroll_view)));
        }
        ImageView btnCloseGetOtpBottomSheet = ViewBindings.findChildViewById(view, R.id.btn_close_get_otp_bottom_sheet);
        if (btnCloseGetOtpBottomSheet == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btn_close_get_otp_bottom_sheet)));
        }
        TextView tvMobileNumberInGetOtp = ViewBindings.findChildViewById(view, R.id.tv_mobile_number_in_get_otp);
        if (tvMobileNumberInGetOtp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_mobile_number_in_get_otp)));
        }
        // PinView comes from the com.chaos.view library; like every other lookup here it is
        // required, so a layout without it fails at this point.
        PinView pinView = ViewBindings.findChildViewById(view, R.id.pin_view);
        if (pinView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.pin_view)));
        }
        LinearLayout resendCodeLayout = ViewBindings.findChildViewById(view, R.id.resend_code_layout);
        if (resendCodeLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.resend_code_layout)));
        }
        ImageView ivCodeIcon = ViewBindings.findChildViewById(view, R.id.iv_code_icon);
        if (ivCodeIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_code_icon)));
        }
        TextView tvResendCode = ViewBindings.findChildViewById(view, R.id.tv_resend_code);
        if (tvResendCode == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_resend_code)));
        }
        MaterialButton btnVerifyOtp = ViewBindings.findChildViewById(view, R.id.btn_verify_otp);
        if (btnVerifyOtp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btn_verify_otp)));
        }
        // The last required view; once it is found all thirteen children are known.
        ProgressBar confirmProgressBar = ViewBindings.findChildViewById(view, R.id.confirm_progress_bar);
        if (confirmProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.confirm_progress_bar)));
        }
        // The cast makes the root's type part of the contract: a layout whose root is not a
        // LinearLayout throws ClassCastException here, after every child check has passed.
        return new BottomSheetChangeMobileNumberBinding((LinearLayout) view, enterMobileNumberScrollView, layoutEnterMobileNumber, etMobileNumber, registerBtn, getOtpScrollView, btnCloseGetOtpBottomSheet, tvMobileNumberInGetOtp, pinView, resendCodeLayout, ivCodeIcon, tvResendCode, btnVerifyOtp, confirmProgressBar);
    }

    /**
     * Narrows ViewBinding's View return to LinearLayout, so callers get the root's own type.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
