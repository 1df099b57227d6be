/*
 * Adds no members; it only gives FunctionDescriptor a second name.
 */
package unnamed;

public interface BaseListener extends FunctionDescriptor {
}
