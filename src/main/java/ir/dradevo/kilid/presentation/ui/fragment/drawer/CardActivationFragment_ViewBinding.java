/*
 * Binds the card activation layout's card preview views, card number input, info message, section
 * container and activation button into the fragment, and routes clicks on the button to
 * btnCardActivationClick. The constructor does every lookup up front and throws on any missing id.
 * unbind nulls the fields once and then detaches the button listener through the saved
 * cardActivationView reference.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;

public final class CardActivationFragment_ViewBinding implements Unbinder {
  public CardActivationFragment target;

  /**
   * Holds the button as a plain View so unbind can still detach its listener after the fragment's
   * btnCardActivation field has been nulled.
   */
  public View cardActivationView;

  public CardActivationFragment_ViewBinding(final CardActivationFragment target, View source) {
    this.target = target;

    View view;
    target.infoCard = Utils.findRequiredViewAsType(source, R.id.info_card, "field 'infoCard'", CardView.class);
    target.infoCardNumber = Utils.findRequiredViewAsType(source, R.id.info_card_number, "field 'infoCardNumber'", EditText.class);
    target.cardNumberTV = Utils.findRequiredViewAsType(source, R.id.cardNumber, "field 'cardNumberTV'", TextView.class);
    target.cardNameTV = Utils.findRequiredViewAsType(source, R.id.cardName, "field 'cardNameTV'", TextView.class);
    target.cardDateTV = Utils.findRequiredViewAsType(source, R.id.cardDate, "field 'cardDateTV'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'cardImage'", ImageView.class);
    // Looked up once for both the field and the click handler; castView then requires the view to
    // be a MaterialButton.
    view = Utils.findRequiredView(source, R.id.btnCardActivation, "field 'btnCardActivation' and method 'btnCardActivationClick'");
    target.btnCardActivation = Utils.castView(view, R.id.btnCardActivation, "field 'btnCardActivation'", MaterialButton.class);
    cardActivationView = view;
    // Taps arriving before the debouncing listener re-enables itself are dropped, so a fast double
    // tap calls btnCardActivationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCardActivationClick();
      }
    });
    target.sectionTwo = Utils.findRequiredViewAsType(source, R.id.section_two, "field 'sectionTwo'", LinearLayout.class);
    target.infoCardMessage = Utils.findRequiredViewAsType(source, R.id.info_card_message, "field 'infoCardMessage'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    CardActivationFragment target = this.target;
    // A second unbind throws here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoCard = null;
    target.infoCardNumber = null;
    target.cardNumberTV = null;
    target.cardNameTV = null;
    target.cardDateTV = null;
    target.cardImage = null;
    target.btnCardActivation = null;
    target.sectionTwo = null;
    target.infoCardMessage = null;
    target.cardView = null;

    // Removing the listener releases the anonymous class's hold on the fragment, so the button no
    // longer keeps it reachable.
    cardActivationView.setOnClickListener(null);
    cardActivationView = null;
  }
}
