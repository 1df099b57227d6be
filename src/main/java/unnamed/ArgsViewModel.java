package unnamed;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The favourite list's arguments (FavoriteDepositFragment.newInstance and its nav destination):
 * the key its pick is sent back under, the key of the number in that result, whether the contact
 * button shows and whether a row can be picked.
 */
public final class ArgsViewModel implements NavArgs {
    private final Bundle arguments;

    private ArgsViewModel(Bundle arguments) {
        this.arguments = arguments;
    }

    public static ArgsViewModel fromBundle(Bundle bundle) {
        bundle.setClassLoader(ArgsViewModel.class.getClassLoader());
        return new ArgsViewModel(bundle);
    }

    public String getRequestKey() {
        return arguments.getString("requestKey", "");
    }

    public String getResultBundleKey() {
        return arguments.getString("resultValue", "");
    }

    public boolean getShowContact() {
        return arguments.getBoolean("showContact", true);
    }

    public boolean getClickable() {
        return arguments.getBoolean("clickable", true);
    }
}
