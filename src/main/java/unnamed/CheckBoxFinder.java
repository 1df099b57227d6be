package unnamed;

import android.view.View;
import android.widget.CheckBox;

/**
 * Finds the checkbox in one item row. The cast fails if the view is not a CheckBox.
 */
public final class CheckBoxFinder extends cv3 implements os2 {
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
