/*
 * Holds a fixed set of two Kotlin internal annotation class names, NoInfer and Exact, reachable
 * through the static field or the INSTANCE singleton.
 */
package unnamed;

import java.util.Set;

public final class TypeAnnotationHolder {
    public static final TypeAnnotationHolder INSTANCE = new TypeAnnotationHolder();
    public static final Set<ClassName> typeAnnotationNames = SetUtils.setOf(new ClassName[]{new ClassName("kotlin.internal.NoInfer"), new ClassName("kotlin.internal.Exact")});

    public final Set<ClassName> getTypeAnnotationNames() {
        return typeAnnotationNames;
    }
}
