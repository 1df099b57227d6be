/*
 * Binds the video-call request dialog's layout. inflate builds the layout without attaching it,
 * adds it to the parent only on request, and the private constructor then looks up the request
 * button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/** View binding of dialog_request_video_call (RequestVideoCallDialog). */
public final class DialogRequestVideoCallBinding implements ViewBinding {
    private final View root;
    public final Button requestButton;

    private DialogRequestVideoCallBinding(View root) {
        this.root = root;
        // findViewById returns null when no child has this id. requestButton then stays null for
        // the whole life of the binding.
        this.requestButton = root.findViewById(R.id.request_button);
    }

    public static DialogRequestVideoCallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id comes from LayoutResources, not R. Inflating with attachToParent false
        // makes the result the layout's own root.
        View root = inflater.inflate(LayoutResources.dialog_request_video_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogRequestVideoCallBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
