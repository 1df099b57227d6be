/*
 * Binds the registration result screen's text, image, layout and button views into the fragment.
 * Clicks on the activation-card button go to btnActivationCardClick, and clicks on the retry
 * button go to onRetryClick. The constructor sets fields and attaches debounced listeners in one
 * pass. The two button views are also kept on the binding, so unbind can detach their listeners
 * after clearing the fragment's fields. Unbind may run once, and after it the buttons no longer
 * call into the fragment.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;

public final class RegisterFinishedFragment_ViewBinding implements Unbinder {
  public RegisterFinishedFragment target;

  /**
   * Kept so unbind can remove the click listener; otherwise the button would keep calling the
   * fragment after unbinding.
   */
  public View btnActivationCardView;

  public View retryButtonView;

  public RegisterFinishedFragment_ViewBinding(final RegisterFinishedFragment target, View source) {
    this.target = target;

    View view;
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.imageViewStatus = Utils.findRequiredViewAsType(source, R.id.image_view_status, "field 'imageViewStatus'", ImageView.class);
    // findRequiredView returns a plain View, so the same instance can be cast for the field and
    // also given a listener. The description names both the field and the method, because a
    // missing id breaks both.
    view = Utils.findRequiredView(source, R.id.btn_activation_card, "field 'btnActivationCard' and method 'btnActivationCardClick'");
    target.btnActivationCard = Utils.castView(view, R.id.btn_activation_card, "field 'btnActivationCard'", MaterialButton.class);
    btnActivationCardView = view;
    // The listener captures the final target parameter rather than this.target, so it stays tied
    // to this fragment. ButterKnife's DebouncingOnClickListener drops clicks that arrive before
    // the previous one has settled, which keeps a quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnActivationCardClick();
      }
    });
    // cardLayout is taken as a plain View with no cast, so any view type at card_layout is
    // accepted.
    target.cardLayout = Utils.findRequiredView(source, R.id.card_layout, "field 'cardLayout'");
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onRetryClick'");
    target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    target.cardInfoTv = Utils.findRequiredViewAsType(source, R.id.card_info_tv, "field 'cardInfoTv'", TextView.class);
    target.registerDateTv = Utils.findRequiredViewAsType(source, R.id.register_date_tv, "field 'registerDateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFinishedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeTv = null;
    target.statusTv = null;
    target.descriptionTv = null;
    target.imageViewStatus = null;
    target.btnActivationCard = null;
    target.cardLayout = null;
    target.codeLayout = null;
    target.retryButton = null;
    target.cardInfoTv = null;
    target.registerDateTv = null;

    // Listeners are cleared after the fields. The views may outlive this binding, and leaving the
    // listeners attached would keep the anonymous listeners, and through them the fragment,
    // reachable.
    btnActivationCardView.setOnClickListener(null);
    btnActivationCardView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
