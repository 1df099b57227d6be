/*
 * Binds ten required views of fragment_card_activation under a LinearLayout root. bind casts the
 * root and hands it to the constructor, which fills each field through find in declaration order.
 * A missing view aborts construction with the exception find throws, so no binding is returned.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_card_activation (the drawer's CardActivationFragment): the number form in
 * infoCard, and cardView with the activated card's image, number, title and expiry.
 */
public final class FragmentCardActivationBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CardView infoCard;
    public final EditText infoCardNumber;
    public final Button submitButton;
    public final TextView statusText;
    public final LinearLayout sectionTwo;
    public final CardView cardView;
    public final ImageView cardImage;
    public final TextView cardNumberText;
    public final TextView cardTitle;
    public final TextView cardExpDate;

    /**
     * Assignment order is lookup order. If both info_card and section_two are missing, the error
     * names info_card.
     */
    private FragmentCardActivationBinding(LinearLayout view) {
        rootView = view;
        infoCard = find(view, R.id.info_card);
        infoCardNumber = find(view, R.id.info_card_number);
        submitButton = find(view, R.id.submit_button);
        statusText = find(view, R.id.status_text);
        sectionTwo = find(view, R.id.section_two);
        cardView = find(view, R.id.cardView);
        cardImage = find(view, R.id.cardImage);
        cardNumberText = find(view, R.id.card_number_text);
        cardTitle = find(view, R.id.card_title);
        cardExpDate = find(view, R.id.card_exp_date);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentCardActivationBinding bind(View view) {
        // The cast runs before any lookup, so a wrong root type throws ClassCastException before a
        // missing view can be reported.
        return new FragmentCardActivationBinding((LinearLayout) view);
    }

    /** The first required view missing fails the bind. */
    private static <T extends View> T find(View view, int id) {
        // T is inferred from the field that receives the result and is not checked here. A view of
        // another class fails with ClassCastException at that field's assignment.
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return child;
    }
}
