/*
 * Exposes, through a shared static Factory, the one navigation route out of the request-video-call
 * dialog: an argument-free action to the video queue fragment.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.UiResourceIds;
import androidx.navigation.ActionOnlyNavDirections;

public abstract class RequestVideoCallDialogDirections {

    public static final Factory factory = new Factory(null);

    public static final class Factory {
        public Factory() {
        }

        /**
         * The marker is ignored; the static field passes null here and gets a plain Factory.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NavDirections toVideoQueueFragment() {
            return new ActionOnlyNavDirections(UiResourceIds.action_requestVideoCallDialog_to_videoQueueFragment);
        }
    }
}
