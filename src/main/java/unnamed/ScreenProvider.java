/*
 * Supplies a Screen through one getter.
 */
package unnamed;

public interface ScreenProvider {
    Screen getScreen();
}
