/*
 * Gives typed access to a camera screen layout whose root is a CardView: a camera preview, a
 * capture image, three text views, a video view and a plain view. bind looks up each child by
 * resource ID in a fixed order and records the ID before each lookup. If any lookup returns null,
 * the labeled block exits and the thrown exception names that exact resource. Callers get either a
 * fully populated binding or a NullPointerException, never a partial binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;

public final class CameraViewBinding implements ViewBinding {

    @NonNull
    public final CardView root;

    @NonNull
    public final CameraView cameraView;

    @NonNull
    public final ImageView capture;

    @NonNull
    public final TextView challenge;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView retryText;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final View view;

    public CameraViewBinding(
            @NonNull CardView rootView,
            @NonNull CameraView cameraView,
            @NonNull ImageView capture,
            @NonNull TextView challenge,
            @NonNull TextView header,
            @NonNull TextView retryText,
            @NonNull VideoView videoView,
            @NonNull View view
    ) {
        this.root = rootView;
        this.cameraView = cameraView;
        this.capture = capture;
        this.challenge = challenge;
        this.header = header;
        this.retryText = retryText;
        this.videoView = videoView;
        this.view = view;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // Returns the rootView that bind cast to CardView.
        return root;
    }

    @NonNull
    public static CameraViewBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup being tried, so after a break it names the child that was
        // missing.
        int id;

        // Leaving this block early means a required child view was not found.
        missingId:
        {
            id = UiResourceIds.camera_view;
            CameraView cameraView = (CameraView) ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }

            id = UiResourceIds.capture;
            ImageView capture = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (capture == null) {
                break missingId;
            }

            id = UiResourceIds.challenge;
            TextView challenge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (challenge == null) {
                break missingId;
            }

            id = UiResourceIds.header;
            TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = UiResourceIds.retry_text;
            TextView retryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (retryText == null) {
                break missingId;
            }

            id = UiResourceIds.video_view;
            VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = UiResourceIds.view;
            // Kept as a plain View, so any view type with this ID is accepted.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Runs only after all seven children were found; a root that is not a CardView fails
            // here with a ClassCastException.
            return new CameraViewBinding((CardView) rootView, cameraView, capture, challenge, header, retryText, videoView, view);
        }

        // Reached only through a break; getResourceName turns the numeric ID into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
