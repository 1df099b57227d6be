/*
 * Binds the video-challenge screen's views into the fragment and sends debounced clicks on the
 * capture image to its onCaptureClick method. Here the capture view is the clickable one. Its View
 * is kept on the binding so unbind can remove the listener after the fragment's fields are nulled.
 * Each id must exist in the source layout with the expected type, or the constructor throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;

import ir.dradevo.kilid.R;

public final class RegisterVideoFragment_ViewBinding implements Unbinder {
  public RegisterVideoFragment target;

  /**
   * Holds the capture view only so unbind can clear its listener.
   */
  public View captureView;

  public RegisterVideoFragment_ViewBinding(final RegisterVideoFragment target, View source) {
    this.target = target;

    View view;
    target.challenge = Utils.findRequiredViewAsType(source, R.id.challenge, "field 'challenge'", TextView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    // The same view is both cast into the capture field and given the click listener. A missing
    // capture id therefore breaks both the field and the onCaptureClick handler.
    view = Utils.findRequiredView(source, R.id.capture, "field 'capture' and method 'onCaptureClick'");
    target.capture = Utils.castView(view, R.id.capture, "field 'capture'", ImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureClick();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    // retryText is bound as a plain View without a cast.
    target.retryText = Utils.findRequiredView(source, R.id.retry_text, "field 'retryText'");
  }

  @Override
  public void unbind() {
    RegisterVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challenge = null;
    target.cameraView = null;
    target.capture = null;
    target.videoView = null;
    target.header = null;
    target.retryText = null;

    // Detaching the listener ensures a later tap on the capture view cannot call onCaptureClick on
    // a fragment whose fields are already null.
    captureView.setOnClickListener(null);
    captureView = null;
  }
}
