/*
 * Declares screen-level UI intents; its one case, Dismiss, carries no data and exposes a shared
 * INSTANCE.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import unnamed.UiIntent;

public abstract class ScreenAction implements UiIntent {

    public static final class Dismiss extends ScreenAction {
        public static final Dismiss INSTANCE = new Dismiss();

        public Dismiss() {
        }
    }

    public ScreenAction() {
    }
}
