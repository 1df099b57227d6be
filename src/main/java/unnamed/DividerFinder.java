package unnamed;

import android.view.View;

/**
 * Finds the divider in one item row, with no cast applied.
 */
public final class DividerFinder extends cv3 implements os2 {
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
