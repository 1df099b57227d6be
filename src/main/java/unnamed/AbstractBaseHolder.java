/*
 * Abstract class with no members of its own; it adds nothing to the type it extends.
 */
package unnamed;

public abstract class AbstractBaseHolder extends qs6 {
}
