/*
 * Returns a remembered function that yields the current lazy-list item provider for a given state
 * and content. The content passes through a state that tracks its latest value. A derived state
 * wraps it as interval content, and a second derived state turns that into the provider. The
 * returned function reads the second derived state.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class LazyListItemProviderKt {
    public static final Function0 rememberLazyListItemProviderLambda(final o04 state, qs2 content, e21 composer, int changed) {
        if (j21.H()) {
            j21.Q(-343736148, changed, -1, "androidx.compose.foundation.lazy.rememberLazyListItemProviderLambda (LazyListItemProvider.kt:43)");
        }
        final o67 latestContent = b27.i(content, composer, (changed >> 3) & 14);
        // With changed 4 the cached value is rebuilt outright, and with 6 neither test passes.
        // With 0, (0^6)=6>4, so composer.R(state) decides.
        boolean invalid = ((changed & 14) ^ 6) > 4 && composer.R(state) || (changed & 6) == 4;
        Object cached = composer.f();
        if (invalid || cached == unnamed.Companion.a()) {
            // Each rebuild creates one item scope, and every provider built until the next rebuild
            // shares it.
            final xx3 itemScope = new xx3();

            final class IntervalContentLambda extends cv3 implements Function0 {
                public IntervalContentLambda() {
                    super(0);
                }

                @Override
                public final vz3 invoke() {
                    return new vz3((qs2) latestContent.getValue());
                }
            }
            final o67 intervalContentState = b27.c(b27.h(), new IntervalContentLambda());

            final class ItemProviderLambda extends cv3 implements Function0 {
                public ItemProviderLambda() {
                    super(0);
                }

                @Override
                public final yz3 invoke() {
                    vz3 intervalContent = (vz3) intervalContentState.getValue();
                    // Each evaluation builds a fresh key index map from state.v() and the current
                    // interval content.
                    rr4 keyIndexMap = new rr4(state.v(), intervalContent);
                    return new yz3(state, intervalContent, itemScope, keyIndexMap);
                }
            }
            final o67 itemProviderState = b27.c(b27.h(), new ItemProviderLambda());

            // Property reference to the item provider state's value.
            cached = new up5(itemProviderState, o67.class, "value", "getValue()Ljava/lang/Object;", 0) {
                @Override
                public Object get() {
                    return ((o67) this.receiver).getValue();
                }
            };
            // Stored so that later calls that are not invalid reuse this function instead of
            // building new states.
            composer.I(cached);
        }
        ro3 provider = (ro3) cached;
        if (j21.H()) {
            j21.P();
        }
        return provider;
    }
}
