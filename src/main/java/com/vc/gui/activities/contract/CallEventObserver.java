package com.vc.gui.activities.contract;

/** The host's own call screen, told to answer (1) or reject (0) the incoming call; true when it did. */
public interface CallEventObserver {
    boolean apply(int action);
}
