/*
 * Builds a collection from four entries read off the receiver's n() result, always in the same
 * fixed order.
 */
package unnamed;

import java.util.Collection;

public abstract class MenuItemsKt {
    public static final Collection getMenuItems(tk4 receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return (Collection) gu0.n(new hz6[]{receiver.n().D(), receiver.n().F(), receiver.n().t(), receiver.n().T()});
    }
}
