package com.vc.model;

/**
 * A user search on the server, told when a session starts (clear) and when the server's answer is
 * in (searchFinished). This build starts no search, so there is nothing to keep between the two.
 */
public class SearchHandler {
    public void clear() {
    }

    public void searchFinished() {
    }
}
