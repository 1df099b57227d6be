// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2;

/** A download's state as the listener sees it. */
public interface Download {
    int getId();

    String getUrl();

    String getFile();

    /** Bytes written so far. */
    long getDownloaded();

    /** Content length, or -1 while unknown. */
    long getTotal();

    /** Percent done, 0 to 100, or -1 while the total is unknown. */
    int getProgress();
}
