package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;

/**
 * Holds the views of layout_kilid_user_info (included in fragment_kilid_sign_confirm as
 * user_info_layout): the national code with its label, the device's name and the tracking code.
 */
public final class LayoutKilidUserInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView nationalCodeLabel;
    public final TextView nationalCodeValue;
    public final TextView deviceNameValue;
    public final TextView trackingCodeValue;

    private LayoutKilidUserInfoBinding(LinearLayout rootView, TextView nationalCodeLabel, TextView nationalCodeValue,
            TextView deviceNameValue, TextView trackingCodeValue) {
        this.rootView = rootView;
        this.nationalCodeLabel = nationalCodeLabel;
        this.nationalCodeValue = nationalCodeValue;
        this.deviceNameValue = deviceNameValue;
        this.trackingCodeValue = trackingCodeValue;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static LayoutKilidUserInfoBinding bind(View view) {
        return new LayoutKilidUserInfoBinding((LinearLayout) view, FragmentKilidSignConfirmBinding.find(view, R.id.national_code_label),
                FragmentKilidSignConfirmBinding.find(view, R.id.national_code_value),
                FragmentKilidSignConfirmBinding.find(view, R.id.device_name_value),
                FragmentKilidSignConfirmBinding.find(view, R.id.tracking_code_value));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
