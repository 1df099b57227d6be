/*
 * A shared child lookup that casts its node to sa0 and delegates to im3.i.
 */
package unnamed;

public class ChildrenProvider implements le1.c {
    public static final ChildrenProvider INSTANCE = new ChildrenProvider();

    @Override
    public Iterable getChildren(Object obj) {
        return im3.i((sa0) obj);
    }
}
