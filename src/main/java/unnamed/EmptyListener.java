/*
 * Implements the j55.b interface without declaring any members of its own.
 */
package unnamed;

public final class EmptyListener implements j55.b {
}
