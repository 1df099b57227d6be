package ir.dradevo.kilid.presentation.ui.dialogs;

import unnamed.ar4;
import unnamed.pj1;
import unnamed.UiResourceIds;
import unnamed.p7;

public abstract class RequestVideoCallDialogDirections {

    /**
     * Shared factory instance; it holds no state, so one instance serves every caller.
     */
    public static final Factory factory = new Factory(null);

    public static final class Factory {
        public Factory() {
        }

        /**
         * The argument is never read; this only delegates to the no-argument constructor.
         */
        public Factory(pj1 defaultConstructorMarker) {
            this();
        }

        public final ar4 toVideoQueueFragment() {
            return new p7(UiResourceIds.action_requestVideoCallDialog_to_videoQueueFragment);
        }
    }
}
