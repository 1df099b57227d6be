/*
 * Binds the completion screen that is already inflated: the status image, title and description,
 * the tracking-code block with its code and date, and the retry button. bind finds each of the
 * seven children in field order and throws on the first one absent, so a partially built binding
 * is never returned. The root must be a LinearLayout, because it is cast only after every child is
 * found. The binding itself holds no state, and every field points at a live view inside that
 * root.
 */
package ir.dradevo.kilid.sharedfeatures.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.sharedfeatures.R;

/**
 * Holds the views of fragment_completion: the request's state, its tracking code and date, and
 * the retry button.
 */
public final class FragmentCompletionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView statusImg;
    public final TextView statusTitle;
    public final TextView statusDescription;
    /**
     * codeLayout is a nested LinearLayout. It wraps requestTrackCode and registerDate only if the
     * layout file nests them there; the binding itself does not check that.
     */
    public final LinearLayout codeLayout;
    public final TextView requestTrackCode;
    public final TextView registerDate;
    public final Button retry;

    private FragmentCompletionBinding(final LinearLayout rootView, final ImageView statusImg, final TextView statusTitle, final TextView statusDescription, final LinearLayout codeLayout, final TextView requestTrackCode, final TextView registerDate, final Button retry) {
        this.rootView = rootView;
        this.statusImg = statusImg;
        this.statusTitle = statusTitle;
        this.statusDescription = statusDescription;
        this.codeLayout = codeLayout;
        this.requestTrackCode = requestTrackCode;
        this.registerDate = registerDate;
        this.retry = retry;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentCompletionBinding bind(final View view) {
        // The order matters only for the message. With status_img and retry both missing, the
        // exception names status_img.
        final ImageView statusImg = ViewBindings.findChildViewById(view, R.id.status_img);
        if (statusImg == null) {
            throw missing(view, R.id.status_img);
        }
        final TextView statusTitle = ViewBindings.findChildViewById(view, R.id.status_title);
        if (statusTitle == null) {
            throw missing(view, R.id.status_title);
        }
        final TextView statusDescription = ViewBindings.findChildViewById(view, R.id.status_description);
        if (statusDescription == null) {
            throw missing(view, R.id.status_description);
        }
        // The assignment casts the result to LinearLayout. A code_layout id placed on another
        // ViewGroup type throws ClassCastException here.
        final LinearLayout codeLayout = ViewBindings.findChildViewById(view, R.id.code_layout);
        if (codeLayout == null) {
            throw missing(view, R.id.code_layout);
        }
        final TextView requestTrackCode = ViewBindings.findChildViewById(view, R.id.request_track_code);
        if (requestTrackCode == null) {
            throw missing(view, R.id.request_track_code);
        }
        final TextView registerDate = ViewBindings.findChildViewById(view, R.id.register_date);
        if (registerDate == null) {
            throw missing(view, R.id.register_date);
        }
        // retry must be a Button or a subclass of it. An ImageView with this id would fail the
        // cast on assignment.
        final Button retry = ViewBindings.findChildViewById(view, R.id.retry);
        if (retry == null) {
            throw missing(view, R.id.retry);
        }
        // The root is cast to LinearLayout only here, once all seven children exist.
        return new FragmentCompletionBinding((LinearLayout) view, statusImg, statusTitle, statusDescription, codeLayout, requestTrackCode, registerDate, retry);
    }

    private static NullPointerException missing(final View view, final int id) {
        // The message uses the full resource name, for example "<package>:id/register_date", so
        // the missing view can be found in the layout.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the root given to bind, not a copy.
        return rootView;
    }
}
