/*
 * Wraps an already inflated capture-video layout so code can reach its six child views through
 * typed fields instead of repeated lookups. bind searches the given root for each required id in
 * turn and stops at the first one that is absent. It then passes the found views and the root to
 * the private constructor. The binding only holds references, so its fields stay valid for as long
 * as that view tree is alive.
 */
package ir.dradevo.kilid.sharedfeatures.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import ir.dradevo.kilid.sharedfeatures.R;

/**
 * Holds the views of fragment_capture_video: the camera and the player of what it recorded, the
 * challenge to say, and the capture button.
 */
public final class FragmentCaptureVideoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView challengeText;
    public final TextView challenge;
    public final CameraView cameraView;
    public final VideoView videoView;
    public final ImageView capture;
    public final TextView retryText;

    private FragmentCaptureVideoBinding(final LinearLayout rootView, final TextView challengeText, final TextView challenge, final CameraView cameraView, final VideoView videoView, final ImageView capture, final TextView retryText) {
        this.rootView = rootView;
        this.challengeText = challengeText;
        this.challenge = challenge;
        this.cameraView = cameraView;
        this.videoView = videoView;
        this.capture = capture;
        this.retryText = retryText;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentCaptureVideoBinding bind(final View view) {
        // The lookups run in field order. When several ids are absent, the message names the
        // earliest one, for example challenge_text before capture.
        final TextView challengeText = ViewBindings.findChildViewById(view, R.id.challenge_text);
        if (challengeText == null) {
            throw missing(view, R.id.challenge_text);
        }
        final TextView challenge = ViewBindings.findChildViewById(view, R.id.challenge);
        if (challenge == null) {
            throw missing(view, R.id.challenge);
        }
        // The found view is cast to the declared type on assignment. A view of another class that
        // carries the camera_view id fails here with ClassCastException, not with the missing-view
        // message.
        final CameraView cameraView = ViewBindings.findChildViewById(view, R.id.camera_view);
        if (cameraView == null) {
            throw missing(view, R.id.camera_view);
        }
        final VideoView videoView = ViewBindings.findChildViewById(view, R.id.video_view);
        if (videoView == null) {
            throw missing(view, R.id.video_view);
        }
        final ImageView capture = ViewBindings.findChildViewById(view, R.id.capture);
        if (capture == null) {
            throw missing(view, R.id.capture);
        }
        final TextView retryText = ViewBindings.findChildViewById(view, R.id.retry_text);
        if (retryText == null) {
            throw missing(view, R.id.retry_text);
        }
        // The root is cast only after every lookup has succeeded. A layout whose root is another
        // ViewGroup passes all the checks and then throws ClassCastException here.
        return new FragmentCaptureVideoBinding((LinearLayout) view, challengeText, challenge, cameraView, videoView, capture, retryText);
    }

    private static NullPointerException missing(final View view, final int id) {
        // getResourceName returns the full package:type/entry form, so the message reads like
        // "Missing required view with ID: <package>:id/capture". It throws
        // Resources.NotFoundException for an id the resources do not know.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        // This is the very view that was passed to bind, so the caller attaches or removes the
        // whole screen through it.
        return rootView;
    }
}
