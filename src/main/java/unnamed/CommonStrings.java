/*
 * Holds the search string's resource id in a non-final field, so it is read at runtime.
 */
package unnamed;

public abstract class CommonStrings {
    public static int search = R.string.search;
}
