package com.vc.data.enums;

/** The tabs of the contacts screen. */
public enum ContactTab {
    AddressBook(0),
    Chats(1);

    private final int value;

    ContactTab(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
