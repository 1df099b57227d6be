/*
 * Binds the four required views of fragment_chabok_messages under a FrameLayout root. bind looks
 * up the drawer button, the SearchView, the list and the scroll-to-top button in that order, and
 * stops at the first one absent. On success the binding holds all four; it does not inflate
 * anything itself.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.SearchView;

/**
 * Holds the views of fragment_chabok_messages: the drawer button, the search box, the list and
 * the scroll-to-top button.
 */
public final class FragmentChabokMessagesBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageButton drawerButton;
    public final SearchView searchView;
    public final RecyclerView messagesList;
    public final ExtendedFloatingActionButton scrollToTopButton;

    private FragmentChabokMessagesBinding(final FrameLayout rootView, final ImageButton drawerButton,
                                          final SearchView searchView, final RecyclerView messagesList,
                                          final ExtendedFloatingActionButton scrollToTopButton) {
        this.rootView = rootView;
        this.drawerButton = drawerButton;
        this.searchView = searchView;
        this.messagesList = messagesList;
        this.scrollToTopButton = scrollToTopButton;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentChabokMessagesBinding bind(final View view) {
        // Lookup order decides which view is reported: with both drawer_button and messages_list
        // missing, only drawer_button is named.
        final ImageButton drawerButton = ViewBindings.findChildViewById(view, R.id.drawer_button);
        if (drawerButton == null) {
            // missing only builds the exception and does not throw it, so each failing branch ends
            // at this throw.
            throw missing(view, R.id.drawer_button);
        }
        // The view must be the project's SearchView, not the platform's widget; a different class
        // fails at this assignment with ClassCastException.
        final SearchView searchView = ViewBindings.findChildViewById(view, R.id.search_view);
        if (searchView == null) {
            throw missing(view, R.id.search_view);
        }
        final RecyclerView messagesList = ViewBindings.findChildViewById(view, R.id.messages_list);
        if (messagesList == null) {
            throw missing(view, R.id.messages_list);
        }
        final ExtendedFloatingActionButton scrollToTopButton = ViewBindings.findChildViewById(view, R.id.scroll_to_top_button);
        if (scrollToTopButton == null) {
            throw missing(view, R.id.scroll_to_top_button);
        }
        // A root that is not a FrameLayout fails this cast with ClassCastException.
        return new FragmentChabokMessagesBinding((FrameLayout) view, drawerButton, searchView, messagesList, scrollToTopButton);
    }

    private static NullPointerException missing(final View view, final int id) {
        // The message carries the full resource name, such as "ir.dradevo.kilid:id/search_view".
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
