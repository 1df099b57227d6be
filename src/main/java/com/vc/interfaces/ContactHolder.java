package com.vc.interfaces;

/** A contact row's view holder, with the contact's menu. */
public interface ContactHolder {
    String getContactId();
    int getViewType();
    void hideContactMenu();
    boolean isContactMenuVisible();
    void showContactMenu();
}
