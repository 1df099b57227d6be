/*
 * Two index-based callbacks; onItemMove also returns a boolean to its caller.
 */
package unnamed;

public interface ItemTouchListener {
    void onItemSwiped(int index);

    boolean onItemMove(int oldIndex, int newIndex);
}
