package com.vc.interfaces.observer;

/** A deferred action. */
public interface Command {
    void execute();
}
