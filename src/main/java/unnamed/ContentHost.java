/*
 * A host interface that exposes its current state through getState.
 */
package unnamed;

public interface ContentHost extends ro3, fo3 {
    ContentHostState getState();

    public interface ContentHostState extends fo3.a, OneArgFunction {

    }
}
