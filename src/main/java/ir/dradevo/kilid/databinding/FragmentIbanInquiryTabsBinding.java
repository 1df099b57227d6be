/*
 * Binds a screen made of a TabLayout and a classic ViewPager under a LinearLayout root, each found
 * among the root's children before the constructor stores them.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import ir.dradevo.kilid.R;

/** Views of fragment_iban_inquiry_tabs (IbanInquiryTabHolder): the tabs and their pager. */
public final class FragmentIbanInquiryTabsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    private FragmentIbanInquiryTabsBinding(LinearLayout rootView, TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentIbanInquiryTabsBinding bind(View view) {
        // id is set before each lookup, so the single throw names whichever view was missing: the
        // tabs if both are absent, the pager if only it is.
        int id = R.id.tabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
        if (tabLayout != null) {
            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(view, id);
            if (viewPager != null) {
                // Reached only when both lookups succeed; the root cast throws ClassCastException
                // for a non-LinearLayout root.
                return new FragmentIbanInquiryTabsBinding((LinearLayout) view, tabLayout, viewPager);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
