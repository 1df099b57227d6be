package com.vc.hwlib.display;

/** The display's state for the chat; nothing is asked of it in this build. */
public class DisplayStateHelper {
}
