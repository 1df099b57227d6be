/*
 * Binds the sign-confirm screen from its ScrollView root. The nested user-info layout is bound
 * through LayoutKilidUserInfoBinding, and the hint, the confirm and activation buttons, the SMS
 * link, the info icon and the version text are each resolved through the shared find helper. Any
 * absent child aborts bind with a NullPointerException, so each looked-up view in a returned
 * binding is non-null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.LoadingButton;

/**
 * Holds the views of fragment_kilid_sign_confirm (KilidConfirmSignFragment): the user's codes, the
 * confirm button and the ways to activate the key (push request, SMS, remote activation).
 */
public final class FragmentKilidSignConfirmBinding implements ViewBinding {
    private final ScrollView rootView;
    public final LayoutKilidUserInfoBinding userInfoLayout;
    public final TextView activationHint;
    public final MaterialButton confirmBtn;
    public final MaterialButton pushActivationBtn;
    public final TextView alternativeActivationLabel;
    public final LoadingButton remoteActivationBtn;
    public final TextView smsActivationHint;
    public final TextView smsActivationLink;
    public final ImageView infoBtn;
    public final TextView versionText;

    private FragmentKilidSignConfirmBinding(ScrollView rootView, LayoutKilidUserInfoBinding userInfoLayout,
            TextView activationHint, MaterialButton confirmBtn, MaterialButton pushActivationBtn,
            TextView alternativeActivationLabel, LoadingButton remoteActivationBtn, TextView smsActivationHint,
            TextView smsActivationLink, ImageView infoBtn, TextView versionText) {
        this.rootView = rootView;
        this.userInfoLayout = userInfoLayout;
        this.activationHint = activationHint;
        this.confirmBtn = confirmBtn;
        this.pushActivationBtn = pushActivationBtn;
        this.alternativeActivationLabel = alternativeActivationLabel;
        this.remoteActivationBtn = remoteActivationBtn;
        this.smsActivationHint = smsActivationHint;
        this.smsActivationLink = smsActivationLink;
        this.infoBtn = infoBtn;
        this.versionText = versionText;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentKilidSignConfirmBinding bind(View view) {
        // Java evaluates these arguments left to right, so the ScrollView cast runs before any
        // lookup and the first failing find in argument order is the one reported. For example, a
        // layout lacking both confirm_btn and info_btn reports confirm_btn.
        return new FragmentKilidSignConfirmBinding((ScrollView) view,
                LayoutKilidUserInfoBinding.bind(find(view, R.id.user_info_layout)),
                find(view, R.id.activation_hint), find(view, R.id.confirm_btn), find(view, R.id.push_activation_btn),
                find(view, R.id.alternative_activation_label), find(view, R.id.remote_activation_btn),
                find(view, R.id.sms_activation_hint), find(view, R.id.sms_activation_link), find(view, R.id.info_btn),
                find(view, R.id.version_text));
    }

    /**
     * T is inferred from where the result is used, so a child whose class differs from the
     * parameter it feeds fails with ClassCastException at the call site rather than in here.
     */
    static <T extends View> T find(View view, int id) {
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // getResourceName supplies the id's full resource name for the message.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return child;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
