/*
 * Zero-argument function returning the view with id UiResourceIds.divider in the given item view,
 * or null when there is none; no cast is applied.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DividerFinder extends Lambda implements Function0 {
    public final View itemView;

    public DividerFinder(View itemView) {
        super(0);
        this.itemView = itemView;
    }

    @Override
    public final View invoke() {
        return this.itemView.findViewById(UiResourceIds.divider);
    }
}
