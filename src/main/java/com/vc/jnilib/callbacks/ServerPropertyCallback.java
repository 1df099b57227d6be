package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

import com.vc.intent.EventServerPropertyUpdate;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.IServerPropertyCallback;

import unnamed.EventBus2;

/**
 * Forwards the property update as an event that carries no data.
 */
public class ServerPropertyCallback extends ContextWrapper implements IClassRegisterTag, IServerPropertyCallback{

    public ServerPropertyCallback(Context _context) {
        super(_context);
    }

    @Override
    public void OnPropertiesUpdated() {
        EventBus2.getDefault().post(new EventServerPropertyUpdate());
    }

    @Override
    public String getTag() {
        return "com.trueconf.videochat.VSJActivityCommonHelper";
    }
}
