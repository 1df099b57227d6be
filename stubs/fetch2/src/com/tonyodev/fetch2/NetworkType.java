// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2;

/** Which networks a download may use. This stand-in does not watch the network, so every type downloads at once. */
public enum NetworkType {
    ALL
}
