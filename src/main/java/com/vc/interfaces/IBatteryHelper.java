package com.vc.interfaces;

import android.os.Bundle;
import com.vc.hwlib.BatteryHelper;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface IBatteryHelper extends IManagers {
    BatteryHelper.BatteryState getState();
    void update(Bundle extras);
}
