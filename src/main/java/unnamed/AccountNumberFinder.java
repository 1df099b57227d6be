/*
 * Zero-argument function that finds the view with id UiResourceIds.accountNumber in the given item
 * view and casts it to TextView. The cast fails if that view is another type.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountNumberFinder extends Lambda implements Function0 {
    public final View itemView;

    public AccountNumberFinder(View itemView) {
        super(0);
        this.itemView = itemView;
    }

    @Override
    public final TextView invoke() {
        return (TextView) this.itemView.findViewById(UiResourceIds.accountNumber);
    }
}
