/*
 * Lists four clipboard actions, each with an id and an order set from the same constructor value
 * and a matching Android system string.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public enum ClipboardAction {
    Copy(0),
    Paste(1),
    Cut(2),
    SelectAll(3);
    private final int id;
    private final int order;

    ClipboardAction(int id) {
        this.id = id;
        this.order = id;
    }

    /**
     * Returns a fresh array in declaration order on each call.
     */
    public static final ClipboardAction[] valuesArray() {
        return new ClipboardAction[]{Copy, Paste, Cut, SelectAll};
    }

    public final int getId() {
        return this.id;
    }

    public final int getOrder() {
        return this.order;
    }

    /**
     * Maps each constant to its android.R.string label; the four declared constants never reach
     * the exception branch.
     */
    public final int getStringRes() {
        int i;
        if (this == Copy) {
            i = android.R.string.copy;
        } else if (this == Paste) {
            i = android.R.string.paste;
        } else if (this == Cut) {
            i = android.R.string.cut;
        } else if (this == SelectAll) {
            i = android.R.string.selectAll;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return i;
    }
}
