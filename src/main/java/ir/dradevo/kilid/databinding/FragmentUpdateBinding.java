/*
 * Wraps the LinearLayout root of fragment_update and fourteen children, stored under the
 * single-letter fields from b to p. bind maps each layout id to one letter, for example
 * direct_download to b, update_progress to l and updated to m. It checks them in letter order, and
 * the first one missing stops the bind with its resource name. Fields are filled by position, so
 * the argument order in bind's final call must match the constructor's parameter order.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_update (UpdateFragment), under the short names UpdateFragment reads them by:
 * l the progress while the version is checked; m the "up to date" part (i its mark, e and n the
 * installed version, d the history); j the update part (o its message, k the installed version, p
 * the changes, b and c the download buttons, h and g the stores).
 */
public final class FragmentUpdateBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * b and c are the only Buttons, i the only ImageView, j and m the two LinearLayout sections,
     * and l the only ProgressBar. All the others are TextViews.
     */
    public final Button b;
    public final Button c;
    public final TextView d;
    public final TextView e;
    public final TextView g;
    public final TextView h;
    public final ImageView i;
    public final LinearLayout j;
    public final TextView k;
    public final ProgressBar l;
    public final LinearLayout m;
    public final TextView n;
    public final TextView o;
    public final TextView p;

    /**
     * There is no f: the parameters run b, c, d, e, g through p. Several TextView parameters sit
     * next to each other, so a swap between them would still compile.
     */
    private FragmentUpdateBinding(LinearLayout rootView, Button b, Button c, TextView d, TextView e, TextView g, TextView h, ImageView i, LinearLayout j, TextView k, ProgressBar l, LinearLayout m, TextView n, TextView o, TextView p) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentUpdateBinding bind(View view) {
        // id always names the lookup in progress, so the final message points to the exact
        // letter's view that is absent.
        int id = 0;
        missing: {
            // Lookups follow letter order, not the order of the views in the layout. With history
            // and version both absent, the error names history, which is d, because d comes before
            // n.
            id = R.id.direct_download;
            Button b = ViewBindings.findChildViewById(view, id);
            if (b == null) break missing;
            id = R.id.download;
            Button c = ViewBindings.findChildViewById(view, id);
            if (c == null) break missing;
            id = R.id.history;
            TextView d = ViewBindings.findChildViewById(view, id);
            if (d == null) break missing;
            id = R.id.latest_version;
            TextView e = ViewBindings.findChildViewById(view, id);
            if (e == null) break missing;
            // g and h are both TextViews, although b and c, the other download controls, are
            // Buttons.
            id = R.id.play_bazaar_download;
            TextView g = ViewBindings.findChildViewById(view, id);
            if (g == null) break missing;
            id = R.id.play_store_download;
            TextView h = ViewBindings.findChildViewById(view, id);
            if (h == null) break missing;
            id = R.id.updated_icon;
            ImageView i = ViewBindings.findChildViewById(view, id);
            if (i == null) break missing;
            id = R.id.update_info;
            LinearLayout j = ViewBindings.findChildViewById(view, id);
            if (j == null) break missing;
            id = R.id.version_info;
            TextView k = ViewBindings.findChildViewById(view, id);
            if (k == null) break missing;
            id = R.id.update_progress;
            ProgressBar l = ViewBindings.findChildViewById(view, id);
            if (l == null) break missing;
            id = R.id.updated;
            LinearLayout m = ViewBindings.findChildViewById(view, id);
            if (m == null) break missing;
            id = R.id.version;
            TextView n = ViewBindings.findChildViewById(view, id);
            if (n == null) break missing;
            id = R.id.update_message;
            TextView o = ViewBindings.findChildViewById(view, id);
            if (o == null) break missing;
            id = R.id.version_changes;
            TextView p = ViewBindings.findChildViewById(view, id);
            if (p == null) break missing;
            // The cast throws ClassCastException if the layout's top view is not a LinearLayout,
            // after all fourteen lookups have passed.
            return new FragmentUpdateBinding((LinearLayout) view, b, c, d, e, g, h, i, j, k, l, m, n, o, p);
        }
        // This line is reached only through a break, since the labeled block ends in a return.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
