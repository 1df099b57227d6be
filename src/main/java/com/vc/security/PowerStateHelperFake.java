/*
 * Placeholder power-state helper whose screen-state updates, with or without the force flag, do
 * nothing. One shared instance is created through the nested holder class.
 */
package com.vc.security;

import com.vc.interfaces.IPowerStateHelper;

public class PowerStateHelperFake implements IPowerStateHelper {

    public static IPowerStateHelper getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    @Override
    public void updateScreenStateInfo() {

    }

    @Override
    public void updateScreenStateInfo(boolean forceManagerExists) {

    }

    public static class SingletonHolder {
        public static final IPowerStateHelper HOLDER_INSTANCE = new PowerStateHelperFake();

        private SingletonHolder() {

        }
    }
}
