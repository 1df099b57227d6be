package ir.dradevo.kilid.pichak.registercheque.register;

import unnamed.ConstructorMarker;
import unnamed.NavigationAction;
import unnamed.SimpleNavigationAction;
import unnamed.UiResourceIds;

public abstract class PichakRegisterRoutes {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns a new action each call, targeting the inquiry destination reached from the
         * register fragment.
         */
        public final NavigationAction openPichakRegisterInquiry() {
            return new SimpleNavigationAction(UiResourceIds.action_pichakRegisterFragment_to_PichakRegisterInquiry);
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
