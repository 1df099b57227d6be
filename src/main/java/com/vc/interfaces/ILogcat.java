package com.vc.interfaces;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface ILogcat extends IManagers {
    void prepareNewLogFile();
    void start(String version);
    void stop();
}
