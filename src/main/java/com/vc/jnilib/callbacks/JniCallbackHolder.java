/*
 * Creates the seven native callback objects, each built on the application context, and registers
 * them through the JniMethods passed to initCallbackManagers. freeCallbackManagers later
 * unregisters those same objects through that same JniMethods. The array and the JniMethods
 * reference are the shared state, so init has to run before free for anything to be unregistered.
 */
package com.vc.jnilib.callbacks;

import com.vc.app.App;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.convention.IClassRegisterTag;

/** The seven callback objects the native side calls, registered with it under their tags while the client runs. */
public class JniCallbackHolder {
    private IClassRegisterTag[] callbacks;
    private JniMethods jniMethods;

    public void initCallbackManagers(JniMethods jniMethods) {
        this.jniMethods = jniMethods;
        callbacks = new IClassRegisterTag[]{
                new LoginCallback(App.getAppContext()), new TransportCallback(App.getAppContext()),
                new ContactCallback(App.getAppContext()), new ConferenceCallback(App.getAppContext()),
                new ChatCallback(App.getAppContext()), new CommandCallback(App.getAppContext()),
                new ServerPropertyCallback(App.getAppContext())};
        for (IClassRegisterTag callback : callbacks) {
            jniMethods.RegisterClazz(callback);
        }
    }

    public void freeCallbackManagers() {
        // A free before any init, or a second free, finds no array and does nothing.
        if (callbacks == null) {
            return;
        }
        for (IClassRegisterTag callback : callbacks) {
            jniMethods.UnregisterClazz(callback);
        }
        // Dropping the array makes a repeated free return early instead of unregistering the
        // objects twice.
        callbacks = null;
    }
}
