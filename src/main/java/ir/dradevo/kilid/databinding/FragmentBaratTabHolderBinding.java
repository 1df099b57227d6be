/*
 * Gives typed access to the tab row and the ViewPager2 of fragment_barat_tab_holder under a
 * LinearLayout root. inflate builds the layout and calls bind, which finds both views or throws
 * naming the missing one.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_barat_tab_holder (BaratTabHolderFragment): the tabs and the pager of barat lists.
 */
public final class FragmentBaratTabHolderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TabLayout tlTab;
    public final ViewPager2 vpPager;

    private FragmentBaratTabHolderBinding(LinearLayout rootView, TabLayout tlTab, ViewPager2 vpPager) {
        this.rootView = rootView;
        this.tlTab = tlTab;
        this.vpPager = vpPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBaratTabHolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent's layout params still apply; the add below then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_barat_tab_holder, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentBaratTabHolderBinding bind(View view) {
        // id tracks the lookup in progress, so the throw after the block names whichever of the
        // two was missing; 0 is never reported.
        int id = 0;
        missing: {
            id = R.id.tlTab;
            TabLayout tlTab = ViewBindings.findChildViewById(view, id);
            // With tlTab missing, vpPager is never searched and the message names tlTab.
            if (tlTab == null) break missing;
            id = R.id.vpPager;
            ViewPager2 vpPager = ViewBindings.findChildViewById(view, id);
            if (vpPager == null) break missing;
            // A root that is not a LinearLayout fails this cast.
            return new FragmentBaratTabHolderBinding((LinearLayout) view, tlTab, vpPager);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
