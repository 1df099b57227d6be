/*
 * Holds the menu_filter menu resource id in a public static field.
 */
package unnamed;

public abstract class MenuResources {
    public static int menu_filter = R.menu.menu_filter;
}
