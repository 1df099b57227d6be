/*
 * Inflates or binds the media_choose layout and keeps typed references to its LinearLayout root
 * and four children: the camera, gallery and pdf text views and a plain view, line3. inflate never
 * lets the inflater attach the view. It adds the view to the parent itself when asked, then hands
 * off to bind, which checks that every child exists before building the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of media_choose, whose root is a LinearLayout. Once bind returns, all four
 * children are present.
 */
public final class MediaChooseBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView camera;
    public final TextView gallery;
    public final View line3;
    public final TextView pdf;

    public MediaChooseBinding(final LinearLayout rootLayout, final TextView camera, final TextView gallery, final View line3, final TextView pdf) {
        this.rootLayout = rootLayout;
        this.camera = camera;
        this.gallery = gallery;
        this.line3 = line3;
        this.pdf = pdf;
    }

    public static MediaChooseBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind casts to
        // LinearLayout. With true, the inflater would return the parent instead.
        final View root = inflater.inflate(R.layout.media_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order. The first one that is missing aborts the
     * bind, and no partial binding is returned.
     */
    public static MediaChooseBinding bind(final View view) {
        // n always holds the id being looked up, so the exception below names exactly the missing
        // child. For example, it names R.id.gallery when camera was found but gallery was not.
        int n = R.id.camera;
        final TextView camera = ViewBindings.findChildViewById(view, n);
        if (camera != null) {
            n = R.id.gallery;
            final TextView gallery = ViewBindings.findChildViewById(view, n);
            if (gallery != null) {
                n = R.id.line3;
                final View line3 = ViewBindings.findChildViewById(view, n);
                if (line3 != null) {
                    n = R.id.pdf;
                    final TextView pdf = ViewBindings.findChildViewById(view, n);
                    if (pdf != null) {
                        return new MediaChooseBinding((LinearLayout) view, camera, gallery, line3, pdf);
                    }
                }
            }
        }
        // getResourceName turns the id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
