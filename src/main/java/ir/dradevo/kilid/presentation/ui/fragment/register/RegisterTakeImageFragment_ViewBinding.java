/*
 * Binds the image-capture screen's preview image, camera view, description, capture icon, retry
 * text and hint button into the fragment. Debounced clicks on the hint button are routed to the
 * fragment's showHint method. The hint button's view is held on the binding, so unbind can detach
 * its listener after nulling the fragment's fields. Ids are resolved through the R class imported
 * here.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.otaliastudios.cameraview.CameraView;
import com.vc.videochat.R;

public final class RegisterTakeImageFragment_ViewBinding implements Unbinder {
  public RegisterTakeImageFragment target;

  /**
   * Only the hint button gets a listener; capture is bound as a plain ImageView with no click
   * handling from this binding.
   */
  public View hintButtonView;

  public RegisterTakeImageFragment_ViewBinding(final RegisterTakeImageFragment target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.capture = Utils.findRequiredViewAsType(source, R.id.capture, "field 'capture'", ImageView.class);
    // retryText is taken as a plain View, with no type check.
    target.retryText = Utils.findRequiredView(source, R.id.retry_text, "field 'retryText'");
    view = Utils.findRequiredView(source, R.id.hint_button, "field 'hintButton' and method 'showHint'");
    target.hintButton = Utils.castView(view, R.id.hint_button, "field 'hintButton'", MaterialButton.class);
    hintButtonView = view;
    // The anonymous listener calls the captured target, so it must be removed in unbind to stop
    // reaching the fragment after the view is released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHint();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterTakeImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.cameraView = null;
    target.description = null;
    target.capture = null;
    target.retryText = null;
    target.hintButton = null;

    // The listener is detached before the reference is dropped; after this the hint button no
    // longer calls showHint.
    hintButtonView.setOnClickListener(null);
    hintButtonView = null;
  }
}
