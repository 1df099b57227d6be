package com.vc.model;

/** The state of a user search on the server. */
public class SearchHandler {
    private volatile boolean searching;

    /** A new session: no search runs. */
    public void clear() {
        searching = false;
    }

    public void searchFinished() {
        searching = false;
    }
}
