/*
 * Wraps fragment_setting, whose root is a CoordinatorLayout, and exposes eleven children: nine
 * LinearLayout rows and two TextViews for the language text and the unlock type text. bind looks
 * them up in the order of the fields, with a null check after each one, and builds the binding
 * only when all eleven exist. Otherwise it throws, naming the first absent id. The binding holds
 * only references; it sets no listeners and no text of its own.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_setting (SettingFragment): a row for each setting, and the current language
 * and unlock type.
 */
public final class FragmentSettingBinding implements ViewBinding {
    /**
     * Kept as CoordinatorLayout so that getRoot can return that type and callers need no cast.
     */
    private final CoordinatorLayout rootView;
    public final LinearLayout changePasscode;
    public final LinearLayout deactivate;
    public final LinearLayout defaultAccount;
    public final LinearLayout favoriteDeposit;
    public final LinearLayout language;
    /**
     * Found by its own id from the root, not relative to the language row. A layout that has the
     * row but lacks language_text still fails the bind.
     */
    public final TextView languageText;
    public final LinearLayout personalization;
    public final LinearLayout unlockType;
    public final TextView unlockTypeText;
    public final LinearLayout update;
    public final LinearLayout webPassword;

    private FragmentSettingBinding(CoordinatorLayout rootView, LinearLayout changePasscode, LinearLayout deactivate, LinearLayout defaultAccount, LinearLayout favoriteDeposit, LinearLayout language, TextView languageText, LinearLayout personalization, LinearLayout unlockType, TextView unlockTypeText, LinearLayout update, LinearLayout webPassword) {
        this.rootView = rootView;
        this.changePasscode = changePasscode;
        this.deactivate = deactivate;
        this.defaultAccount = defaultAccount;
        this.favoriteDeposit = favoriteDeposit;
        this.language = language;
        this.languageText = languageText;
        this.personalization = personalization;
        this.unlockType = unlockType;
        this.unlockTypeText = unlockTypeText;
        this.update = update;
        this.webPassword = webPassword;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentSettingBinding bind(View view) {
        // Starting at 0 does no harm, because every path to the throw first assigns one of the
        // eleven ids.
        int id = 0;
        missing: {
            // The checks run in field order, so with several ids absent the message names the
            // earliest one, for example change_passcode before deactivate.
            id = R.id.change_passcode;
            LinearLayout changePasscode = ViewBindings.findChildViewById(view, id);
            if (changePasscode == null) break missing;
            id = R.id.deactivate;
            LinearLayout deactivate = ViewBindings.findChildViewById(view, id);
            if (deactivate == null) break missing;
            id = R.id.default_account;
            LinearLayout defaultAccount = ViewBindings.findChildViewById(view, id);
            if (defaultAccount == null) break missing;
            id = R.id.favorite_deposit;
            LinearLayout favoriteDeposit = ViewBindings.findChildViewById(view, id);
            if (favoriteDeposit == null) break missing;
            id = R.id.language;
            LinearLayout language = ViewBindings.findChildViewById(view, id);
            if (language == null) break missing;
            id = R.id.language_text;
            TextView languageText = ViewBindings.findChildViewById(view, id);
            if (languageText == null) break missing;
            id = R.id.personalization;
            LinearLayout personalization = ViewBindings.findChildViewById(view, id);
            if (personalization == null) break missing;
            id = R.id.unlock_type;
            LinearLayout unlockType = ViewBindings.findChildViewById(view, id);
            if (unlockType == null) break missing;
            // Like languageText, this text view is resolved from the root on its own, even though
            // unlock_type was already found.
            id = R.id.unlock_type_text;
            TextView unlockTypeText = ViewBindings.findChildViewById(view, id);
            if (unlockTypeText == null) break missing;
            id = R.id.update;
            LinearLayout update = ViewBindings.findChildViewById(view, id);
            if (update == null) break missing;
            id = R.id.web_password;
            LinearLayout webPassword = ViewBindings.findChildViewById(view, id);
            if (webPassword == null) break missing;
            // The constructor takes its arguments by position. Two LinearLayout rows swapped here
            // would compile and would quietly store each row under the other's field.
            return new FragmentSettingBinding((CoordinatorLayout) view, changePasscode, deactivate, defaultAccount, favoriteDeposit, language, languageText, personalization, unlockType, unlockTypeText, update, webPassword);
        }
        // getResourceName gives the full resource name of the id the inflated layout lacks. It
        // throws Resources.NotFoundException if id is not a resource.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
