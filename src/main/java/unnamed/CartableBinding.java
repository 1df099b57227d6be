/*
 * Holds typed references to the views of a layout whose root is a CoordinatorLayout. The static
 * bind looks up each required child by resource ID in a fixed order. It builds the holder only
 * when all twelve are found, and otherwise throws with the first missing ID. Callers inflate the
 * layout elsewhere, pass its root to bind, and then read the public fields; getRoot hands back
 * that same root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class CartableBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to CoordinatorLayout, and it is what getRoot returns.
     */
    public final CoordinatorLayout rootLayout;
    public final MaterialButton cartableBtn;
    public final TextView cartableTv;
    public final MaterialButton chakadProfileBtn;
    public final MaterialButton chequeBookBtn;
    public final TextView chequeBookTv;
    public final MaterialButton chequeRequestBtn;
    public final TextView chequeRequestTv;
    public final TextView chequeTransferTv;
    public final MaterialButton electronicCertificateBtn;
    public final CardView infoCard;
    public final LinearLayout sectionTwo;
    public final MaterialButton viewChequeTransferBtn;

    /**
     * The constructor only stores the given views; bind is what guarantees that none of them is
     * null.
     */
    public CartableBinding(final CoordinatorLayout rootLayout, final MaterialButton cartableBtn, final TextView cartableTv, final MaterialButton chakadProfileBtn, final MaterialButton chequeBookBtn, final TextView chequeBookTv, final MaterialButton chequeRequestBtn, final TextView chequeRequestTv, final TextView chequeTransferTv, final MaterialButton electronicCertificateBtn, final CardView infoCard, final LinearLayout sectionTwo, final MaterialButton viewChequeTransferBtn) {
        this.rootLayout = rootLayout;
        this.cartableBtn = cartableBtn;
        this.cartableTv = cartableTv;
        this.chakadProfileBtn = chakadProfileBtn;
        this.chequeBookBtn = chequeBookBtn;
        this.chequeBookTv = chequeBookTv;
        this.chequeRequestBtn = chequeRequestBtn;
        this.chequeRequestTv = chequeRequestTv;
        this.chequeTransferTv = chequeTransferTv;
        this.electronicCertificateBtn = electronicCertificateBtn;
        this.infoCard = infoCard;
        this.sectionTwo = sectionTwo;
        this.viewChequeTransferBtn = viewChequeTransferBtn;
    }

    /**
     * The view must be a CoordinatorLayout because it is cast without a check once all children
     * are found. Another root type would fail with ClassCastException instead of the missing-ID
     * message.
     */
    public static CartableBinding bind(final View view) {
        // n always holds the ID being looked up, so when a lookup fails the throw at the end
        // reports exactly that ID.
        int n = R.id.cartableBtn;
        final MaterialButton button = ViewBindings.findChildViewById(view, n);
        if (button != null) {
            n = R.id.cartableTv;
            final TextView textView = ViewBindings.findChildViewById(view, n);
            if (textView != null) {
                n = R.id.chakadProfileBtn;
                final MaterialButton button2 = ViewBindings.findChildViewById(view, n);
                if (button2 != null) {
                    n = R.id.chequeBookBtn;
                    final MaterialButton button3 = ViewBindings.findChildViewById(view, n);
                    if (button3 != null) {
                        n = R.id.chequeBookTv;
                        final TextView textView2 = ViewBindings.findChildViewById(view, n);
                        if (textView2 != null) {
                            // From here the IDs are snake_case, unlike the field names they fill.
                            // The order of constructor arguments, not the ID names, decides which
                            // view lands in which field.
                            n = R.id.cheque_request_btn;
                            final MaterialButton button4 = ViewBindings.findChildViewById(view, n);
                            if (button4 != null) {
                                n = R.id.cheque_request_tv;
                                final TextView textView3 = ViewBindings.findChildViewById(view, n);
                                if (textView3 != null) {
                                    n = R.id.cheque_transfer_tv;
                                    final TextView textView4 = ViewBindings.findChildViewById(view, n);
                                    if (textView4 != null) {
                                        // This view is stored as electronicCertificateBtn even
                                        // though its ID has no Btn suffix.
                                        n = R.id.electronicCertificate;
                                        final MaterialButton button5 = ViewBindings.findChildViewById(view, n);
                                        if (button5 != null) {
                                            n = R.id.info_card;
                                            final CardView cardView = ViewBindings.findChildViewById(view, n);
                                            if (cardView != null) {
                                                n = R.id.section_two;
                                                final LinearLayout linearLayout = ViewBindings.findChildViewById(view, n);
                                                if (linearLayout != null) {
                                                    n = R.id.view_cheque_transfer;
                                                    final MaterialButton button6 = ViewBindings.findChildViewById(view, n);
                                                    if (button6 != null) {
                                                        // Arguments must follow the constructor's parameter
                                                        // order. Six MaterialButtons and four TextViews
                                                        // share types, so swapping two of them would compile
                                                        // but wire the wrong view.
                                                        return new CartableBinding((CoordinatorLayout) view, button, textView, button2, button3, textView2, button4, textView3, textView4, button5, cardView, linearLayout, button6);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached when any lookup returns null. For example, if cartableTv is absent, n is
        // R.id.cartableTv and the message ends with that ID's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    /**
     * Narrows the ViewBinding return type to CoordinatorLayout.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return this.rootLayout;
    }
}
