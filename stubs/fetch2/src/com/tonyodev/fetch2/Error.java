// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2;

/** Why an enqueue or a download failed. */
public enum Error {
    UNKNOWN,
    REQUEST_ALREADY_EXIST,
    REQUEST_NOT_SUCCESSFUL,
    HTTP_NOT_FOUND,
    CONNECTION_TIMED_OUT,
    NO_NETWORK_CONNECTION,
    FILE_NOT_CREATED
}
