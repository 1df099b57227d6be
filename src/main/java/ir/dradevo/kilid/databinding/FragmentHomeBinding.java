/*
 * Binds the home screen, whose root is itself a SwipeRefreshLayout: bind looks up four children by
 * id in one loop, stops at the first one missing, then casts each to its field type for the
 * constructor.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ir.dradevo.kilid.R;
import me.relex.circleindicator.CircleIndicator3;

/** Holds the views of fragment_home: the pull-to-refresh, the menu, the header banners, their dots and the tile rows. */
public final class FragmentHomeBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;
    /**
     * Same object as rootView.
     */
    public final SwipeRefreshLayout swipeTheme;
    public final ImageView menu;
    public final ViewPager2 headers;
    public final CircleIndicator3 indicator;
    public final RecyclerView grid;

    private FragmentHomeBinding(final SwipeRefreshLayout rootView, final ImageView menu, final ViewPager2 headers,
                                final CircleIndicator3 indicator, final RecyclerView grid) {
        this.rootView = rootView;
        this.swipeTheme = rootView;
        this.menu = menu;
        this.headers = headers;
        this.indicator = indicator;
        this.grid = grid;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentHomeBinding bind(final View view) {
        // Index order here fixes the casts below: views[0] must be the menu and views[3] the grid,
        // so adding an id means extending both.
        final int[] ids = {R.id.menu, R.id.headers, R.id.indicator, R.id.grid};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // For example, with menu present and headers absent, the loop throws at i = 1 naming
            // headers, and indicator and grid are never searched.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // Casts run only after every id was found, so a wrong view type shows as
        // ClassCastException, not NullPointerException.
        return new FragmentHomeBinding((SwipeRefreshLayout) view, (ImageView) views[0], (ViewPager2) views[1],
                (CircleIndicator3) views[2], (RecyclerView) views[3]);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
