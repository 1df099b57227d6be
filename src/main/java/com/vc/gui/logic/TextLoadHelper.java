package com.vc.gui.logic;

import com.vc.app.App;
import com.vc.data.enums.TextResource;

/** Sends the renderer's texts to the native side, each keyed by its name and ordinal. */
public class TextLoadHelper {
    public void loadResToJni(TextResource... texts) {
        for (TextResource text : texts) {
            App.getManagers().getAppLogic().getJniManager().SDL_Cmd_LoadStringId(text.name(), text.getResId(), text.ordinal());
        }
    }
}
