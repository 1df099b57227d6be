package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ir.dradevo.kilid.R;

/** Holds the views of fragment_cartable_container (CartableContainerFragment): the tabs, the add button and the pages. */
public final class FragmentCartableContainerBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Tabs tabs;
    public final ViewPager2 cartablePager;

    /** The tab row and the button that starts a new request. */
    public static final class Tabs {
        public final TabLayout tabLayout;
        public final View addButton;

        Tabs(View root) {
            tabLayout = root.findViewById(R.id.tab_layout);
            addButton = root.findViewById(R.id.add_button);
        }
    }

    private FragmentCartableContainerBinding(View root) {
        rootView = (LinearLayout) root;
        tabs = new Tabs(root);
        cartablePager = root.findViewById(R.id.cartable_pager);
    }

    public static FragmentCartableContainerBinding bind(View root) {
        return new FragmentCartableContainerBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
