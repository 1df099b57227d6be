/*
 * Builds a tracked composable lambda, keyed -55743822, that pushes a modifier and the current
 * composite key hash onto the node being built. On each call it reads the key hash, then
 * materializes the modifier through the composer passed as the second argument. Inside a
 * replaceable group on the scope's composer, it hands the result to the node's setModifier setter.
 * The hash is written only when it changed.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class LayoutMaterializers {
    public static final Function3 materializerOf(Modifier modifier) {
        final class MaterializerLambda extends Lambda implements Function3 {
            public MaterializerLambda() {
                super(3);
            }

            public final void materialize(Composer outerComposer, Composer composer, int i) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-55743822, i, -1, "androidx.compose.ui.layout.materializerOfWithCompositionLocalInjection.<anonymous> (Layout.kt:228)");
                }
                int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                Modifier materialized = ComposedModifierKt.materialize(composer, modifier);

                // The replaceable group opened here is closed after the hash update with no early
                // return in between, so the two calls always pair up.
                outerComposer.startReplaceableGroup(509942095);
                Composer innerComposer = CompositionUpdater.create(outerComposer);
                ComposeUiNode.Companion companion = ComposeUiNode.Companion;
                CompositionUpdater.set(innerComposer, materialized, companion.getSetModifier());
                Function2 block = companion.getSetCompositeKeyHash();
                // The hash is written only while inserting or when it differs from the remembered
                // slot. With 1234 remembered and 1234 current, apply is skipped. With 5678
                // current, 5678 is stored and block is applied with it.
                if (innerComposer.getInserting() || !Intrinsics.areEqual(innerComposer.rememberedValue(), compositeKeyHash)) {
                    innerComposer.updateRememberedValue(compositeKeyHash);
                    innerComposer.apply(compositeKeyHash, block);
                }
                outerComposer.endReplaceableGroup();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object updater, Object composer, Object changed) {
                // The three boxed arguments are unpacked in order: the scope supplies the outer
                // composer, the second is the composer used for key hash and materializing, and
                // the third carries the changed flags as a Number.
                materialize(((ComposableScope) updater).getComposer(), (Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }
        }
        return ComposableLambdaKt.composableLambdaInstance(
                -55743822,
                true,
                new MaterializerLambda());
    }
}
