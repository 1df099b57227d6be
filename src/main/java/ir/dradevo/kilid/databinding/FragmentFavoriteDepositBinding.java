/*
 * Binds the favorite-deposit screen: bind looks up six children under a LinearLayout root through
 * required, wraps the empty-state child in LayoutEmptyViewBinding, and passes everything to the
 * constructor, which stores them in final fields. required turns any missing child into a
 * NullPointerException naming its id.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.SearchBar;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

/**
 * Holds the views of fragment_favorite_deposit: the toolbar, the search bar, the list with its
 * empty note, and the add and contact buttons.
 */
public final class FragmentFavoriteDepositBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Same object as rootView; the layout root doubles as the named root layout.
     */
    public final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final SearchBar searchBar;
    public final EmptyRecyclerView recyclerView;
    public final LayoutEmptyViewBinding emptyState;
    public final View btnAdd;
    public final ShapeableImageView btnContact;

    private FragmentFavoriteDepositBinding(LinearLayout rootView, Toolbar toolbar, SearchBar searchBar,
            EmptyRecyclerView recyclerView, LayoutEmptyViewBinding emptyState, View btnAdd, ShapeableImageView btnContact) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.toolbar = toolbar;
        this.searchBar = searchBar;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
        this.btnAdd = btnAdd;
        this.btnContact = btnContact;
    }

    public static FragmentFavoriteDepositBinding bind(final View view) {
        // Java evaluates these arguments left to right, so the root is cast first and the first
        // missing id in the order toolbar, search bar, list, empty state, add, contact is the one
        // reported.
        return new FragmentFavoriteDepositBinding((LinearLayout) view, required(view, R.id.toolbar),
                required(view, R.id.search_bar), required(view, R.id.recycler_view),
                LayoutEmptyViewBinding.bind(required(view, R.id.empty_state)), required(view, R.id.btn_add),
                required(view, R.id.btn_contact));
    }

    /**
     * T is inferred from the constructor parameter it feeds, so a child of the wrong type fails
     * with ClassCastException at the call site rather than in here.
     */
    private static <T extends View> T required(View view, int id) {
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
