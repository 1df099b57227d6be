package com.vc.interfaces;

import android.view.View;

/** A contact row's view holder (clicks open the contact's menu). */
public interface ContactHolder extends View.OnClickListener {
    String getContactId();
    int getViewType();
    void hideContactMenu();
    boolean isContactMenuVisible();
    void showContactMenu();
}
