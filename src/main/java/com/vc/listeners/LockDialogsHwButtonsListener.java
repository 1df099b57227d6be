package com.vc.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps a dialog's hardware search and menu keys from acting on it; back still cancels it. */
public class LockDialogsHwButtonsListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU;
    }
}
