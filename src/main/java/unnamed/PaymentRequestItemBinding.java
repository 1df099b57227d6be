/*
 * Holds references to the views of one payment request card, looked up once so that later code
 * reads fields instead of searching the view tree. Both inflate, which builds the card from its
 * layout, and bind, which wraps a card built elsewhere, end in the private constructor, where
 * every child is resolved by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import ir.dradevo.kilid.presentation.ui.customview.RightDrawableButton;

/** Holds the views of payment_request_item. */
public final class PaymentRequestItemBinding implements ViewBinding {
    public final CardView rootView;
    public final LinearLayout itemLayout;
    public final TextView receiverText;
    public final TextView descriptionText;
    public final TextView dateText;
    public final TextView amountText;
    public final ImageView statusIcon;
    public final LinearLayout actionButtonsParent;
    public final Button signButton;
    public final Button unsignButton;
    public final Button payButton;
    public final Button payOtpButton;
    public final RightDrawableButton cloneButton;
    public final Button shareButton;
    public final Button archiveButton;
    public final Button retryButton;
    public final Button inquiryButton;
    public final Button deleteButton;

    /**
     * Each field is whatever findViewById returns for its id, so an id absent from the layout
     * leaves that field null.
     */
    private PaymentRequestItemBinding(View root) {
        // The cast throws ClassCastException if the root is not a CardView, for example when bind
        // is given a child of the card instead of the card itself.
        rootView = (CardView) root;
        itemLayout = root.findViewById(R.id.item_layout);
        receiverText = root.findViewById(R.id.receiver_text);
        descriptionText = root.findViewById(R.id.description_text);
        dateText = root.findViewById(R.id.date_text);
        amountText = root.findViewById(R.id.amount_text);
        statusIcon = root.findViewById(R.id.status_icon);
        actionButtonsParent = root.findViewById(R.id.action_buttons_parent);
        signButton = root.findViewById(R.id.sign_button);
        unsignButton = root.findViewById(R.id.unsign_button);
        payButton = root.findViewById(R.id.pay_button);
        payOtpButton = root.findViewById(R.id.pay_otp_button);
        cloneButton = root.findViewById(R.id.clone_button);
        shareButton = root.findViewById(R.id.share_button);
        archiveButton = root.findViewById(R.id.archive_button);
        retryButton = root.findViewById(R.id.retry_button);
        inquiryButton = root.findViewById(R.id.inquiry_button);
        deleteButton = root.findViewById(R.id.delete_button);
    }

    public static PaymentRequestItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false still lets parent supply the root's layout params. The
        // view is added by hand only when attach is true, and in that case parent must not be
        // null.
        View root = inflater.inflate(R.layout.payment_request_item, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new PaymentRequestItemBinding(root);
    }

    /**
     * No inflation happens here, so this suits a card view that already exists.
     */
    public static PaymentRequestItemBinding bind(View root) {
        return new PaymentRequestItemBinding(root);
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
