/*
 * Wraps the LinearLayout root of fragment_select_language together with its arabic radio button,
 * its confirm button and its language radio group. bind resolves them in field order and either
 * returns a complete binding or throws.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_select_language (LanguageSelectFragment): the language choices and confirm.
 */
public final class FragmentSelectLanguageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RadioButton arabic;
    public final Button confirm;
    public final RadioGroup languageGroup;

    private FragmentSelectLanguageBinding(LinearLayout rootView, RadioButton arabic, Button confirm, RadioGroup languageGroup) {
        this.rootView = rootView;
        this.arabic = arabic;
        this.confirm = confirm;
        this.languageGroup = languageGroup;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentSelectLanguageBinding bind(View view) {
        // id always holds the id of the lookup just tried, so after a break the message names the
        // child that was not found. The starting 0 is overwritten before any break can happen.
        int id = 0;
        // A break from this labeled block skips the return and falls through to the throw.
        // Reaching the return means all three lookups succeeded.
        missing: {
            id = R.id.arabic;
            RadioButton arabic = ViewBindings.findChildViewById(view, id);
            if (arabic == null) break missing;
            id = R.id.confirm;
            Button confirm = ViewBindings.findChildViewById(view, id);
            if (confirm == null) break missing;
            id = R.id.language_group;
            RadioGroup languageGroup = ViewBindings.findChildViewById(view, id);
            if (languageGroup == null) break missing;
            // The cast to LinearLayout throws ClassCastException when the layout's root is of
            // another type.
            return new FragmentSelectLanguageBinding((LinearLayout) view, arabic, confirm, languageGroup);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
