/*
 * keyMoveModifier attaches a KeyHandler to a Compose modifier. The handler filters key events by
 * device and type and returns whether it consumed them. hasKeyCode and keyCodeEquals compare an
 * event's native key code with an Android KEYCODE constant.
 */
package unnamed;

import android.view.InputDevice;
import android.view.KeyEvent;

public abstract class KeyEventKt {
    public static final boolean hasKeyCode(KeyEvent event, int keyCode) {
        return KeyEventKt.keyCodeEquals(event, keyCode);
    }

    public static final boolean keyCodeEquals(KeyEvent event, int keyCode) {
        return Keys.getNativeKeyCode(KeyEvents.getKey(event)) == keyCode;
    }

    // Moves focus with the D-pad keys; the center key triggers the modifier's requester.
    static final class KeyHandler extends Lambda implements OneArgFunction {
        final KeyEventModifier keyEventModifier;
        final FocusManager localFocusManager;

        KeyHandler(KeyEventModifier keyEventModifier, FocusManager localFocusManager) {
            super(1);
            this.keyEventModifier = keyEventModifier;
            this.localFocusManager = localFocusManager;
        }

        /**
         * The Boolean tells the caller whether the event was consumed. It is false for events from
         * a virtual or non-D-pad device, for key-up, for the excluded keyboard source and for any
         * key not handled below.
         */
        public final Boolean invoke(KeyEvent keyEvent) {
            boolean result;
            InputDevice keyDevice = keyEvent.getDevice();
            // 513 is InputDevice.SOURCE_DPAD, 257 is InputDevice.SOURCE_KEYBOARD
            if (keyDevice != null && keyDevice.supportsSource(513) && !keyDevice.isVirtual()
                    && KeyEventType.isSame(KeyEvents.getType(keyEvent), KeyEventType.Companion.getKeyDown())
                    && keyEvent.getSource() != 257) {
                if (KeyEventKt.hasKeyCode(keyEvent, KeyEvent.KEYCODE_DPAD_UP)) {
                    // moveFocus's own result is returned, so an arrow that finds no target reports
                    // the event as unused.
                    result = this.localFocusManager.moveFocus(androidx.compose.ui.focus.FocusDirection.Companion.getUp());
                } else if (KeyEventKt.hasKeyCode(keyEvent, KeyEvent.KEYCODE_DPAD_DOWN)) {
                    result = this.localFocusManager.moveFocus(androidx.compose.ui.focus.FocusDirection.Companion.getDown());
                } else if (KeyEventKt.hasKeyCode(keyEvent, KeyEvent.KEYCODE_DPAD_LEFT)) {
                    result = this.localFocusManager.moveFocus(androidx.compose.ui.focus.FocusDirection.Companion.getLeft());
                } else if (KeyEventKt.hasKeyCode(keyEvent, KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    result = this.localFocusManager.moveFocus(androidx.compose.ui.focus.FocusDirection.Companion.getRight());
                } else if (KeyEventKt.hasKeyCode(keyEvent, KeyEvent.KEYCODE_DPAD_CENTER)) {
                    Requester requester = this.keyEventModifier.getRequester();
                    if (requester != null) {
                        requester.request();
                    }
                    // The center key is always reported as consumed, even when no requester is
                    // set.
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return Boolean.valueOf(result);
        }

        @Override
        public Object invoke(Object o) {
            // Bridge for the generic one-argument call: it unwraps the native KeyEvent and returns
            // the boxed result.
            return this.invoke(((ComposeKeyEvent) o).getNativeKeyEvent());
        }
    }

    public static final androidx.compose.ui.Modifier keyMoveModifier(androidx.compose.ui.Modifier modifier, KeyEventModifier keyEventModifier, FocusManager localFocusManager) {
        // Each call builds a fresh KeyHandler holding the given modifier and focus manager.
        return androidx.compose.ui.input.key.a.b(modifier, new KeyHandler(keyEventModifier, localFocusManager));
    }
}
