/*
 * Connects the views of a CardActivationFragment layout to the fragment's fields, and routes taps
 * on the activation button to btnCardActivationClick. The constructor looks up each view in source
 * by id. The lookup fails if a view is missing or has the wrong type. The button view is kept so
 * its listener can be removed later. unbind may be called once after construction; it clears every
 * field it set and detaches the click listener.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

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
   * Held only so that unbind can remove the button's click listener after the typed field on the
   * fragment has been cleared.
   */
  public View btnCardActivationView;

  public CardActivationFragment_ViewBinding(final CardActivationFragment target, View source) {
    this.target = target;

    View view;
    target.infoCard = Utils.findRequiredViewAsType(source, R.id.cvInfoCard, "field 'infoCard'", CardView.class);
    target.infoCardNumber = Utils.findRequiredViewAsType(source, R.id.infoCardNumberEditText, "field 'infoCardNumber'", EditText.class);
    target.cardNumberTV = Utils.findRequiredViewAsType(source, R.id.cardNumberTextView, "field 'cardNumberTV'", TextView.class);
    target.cardNameTV = Utils.findRequiredViewAsType(source, R.id.cardNameTextView, "field 'cardNameTV'", TextView.class);
    target.cardDateTV = Utils.findRequiredViewAsType(source, R.id.cardDateTextView, "field 'cardDateTV'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'cardImage'", ImageView.class);
    // The button is looked up once as a plain View, so one reference serves the typed field, the
    // click listener and the removal in unbind.
    view = Utils.findRequiredView(source, R.id.btnCardActivation, "field 'btnCardActivation' and method 'btnCardActivationClick'");
    target.btnCardActivation = Utils.castView(view, R.id.btnCardActivation, "field 'btnCardActivation'", MaterialButton.class);
    btnCardActivationView = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before the first has
    // been handled, so a quick double tap reaches btnCardActivationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCardActivationClick();
      }
    });
    target.sectionTwo = Utils.findRequiredViewAsType(source, R.id.sectionTwo, "field 'sectionTwo'", LinearLayout.class);
    target.infoCardMessage = Utils.findRequiredViewAsType(source, R.id.infoCardMessage, "field 'infoCardMessage'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    CardActivationFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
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

    // Removing the listener drops the anonymous class's hold on the fragment through the button
    // view.
    btnCardActivationView.setOnClickListener(null);
    btnCardActivationView = null;
  }
}
