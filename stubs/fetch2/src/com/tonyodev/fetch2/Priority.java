// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2;

public enum Priority {
    NORMAL,
    HIGH
}
