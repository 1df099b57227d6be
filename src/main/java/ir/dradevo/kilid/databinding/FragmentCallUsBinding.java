package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_call_us (CallUsFragment), under the short names CallUsFragment reads them by:
 * b the call centre, c the chat bot, d the menu.
 */
public final class FragmentCallUsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView b;
    public final TextView c;
    public final ImageView d;

    private FragmentCallUsBinding(LinearLayout rootView, TextView b, TextView c, ImageView d) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentCallUsBinding bind(View view) {
        int id = 0;
        missing: {
            id = R.id.call;
            TextView b = ViewBindings.findChildViewById(view, id);
            if (b == null) break missing;
            id = R.id.chat;
            TextView c = ViewBindings.findChildViewById(view, id);
            if (c == null) break missing;
            id = R.id.menu;
            ImageView d = ViewBindings.findChildViewById(view, id);
            if (d == null) break missing;
            return new FragmentCallUsBinding((LinearLayout) view, b, c, d);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
