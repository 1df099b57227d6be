package com.vc.interfaces;

import com.vc.model.LoginFormsStateHelper;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface ILoginFormsStateHelper extends IManagers {
    LoginFormsStateHelper.LogginFormsStates getState();
    void resetFormStates();
    void setSelectServer(boolean isServerSelected);
}
