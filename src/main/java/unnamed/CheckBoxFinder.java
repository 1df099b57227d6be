/*
 * Zero-argument function that finds the CheckBox with id UiResourceIds.checkBoxAccountType in the
 * given item view. The list holder wraps it in a lazy, so the lookup runs once per holder.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CheckBoxFinder extends Lambda implements Function0 {
    public final View itemView;

    public CheckBoxFinder(View itemView) {
        super(0);
        this.itemView = itemView;
    }

    @Override
    public final CheckBox invoke() {
        return (CheckBox) this.itemView.findViewById(UiResourceIds.checkBoxAccountType);
    }
}
