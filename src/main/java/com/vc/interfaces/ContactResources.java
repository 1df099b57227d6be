/*
 * Maps integer contact statuses to resource ids and colours. getStatusResId has two overloads, and
 * its two-argument form, like getStatusColor, also takes whether the contact is in the address
 * book and visible.
 */
package com.vc.interfaces;

/** The SDK's contact status icons, colours and texts. */
public interface ContactResources {
    int getGroupChatStatusResId(boolean chattingGroup);
    int getNotInAbResId();
    int getOwnAvatarStubResId(int status);
    int getOwnStatusResId(int status);
    int getStatusColor(int status, boolean inAddressBookAndVisible);
    int getStatusDescriptionResId(int status);
    int getStatusResId(int status);
    int getStatusResId(int status, boolean inAddressBookAndVisible);
}
