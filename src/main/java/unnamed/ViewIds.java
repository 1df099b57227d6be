/*
 * Keeps a resource view id in a static field of an abstract holder class.
 */
package unnamed;

public abstract class ViewIds {
    /**
     * Not final, so callers read it at run time instead of inlining a constant.
     */
    public static int search_src_text = R.id.search_src_text;
}
