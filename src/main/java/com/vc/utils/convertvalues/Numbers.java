package com.vc.utils.convertvalues;

import java.util.concurrent.ThreadLocalRandom;

/** Number helpers. */
public final class Numbers {
    private Numbers() {
    }

    /** A random number from min to max, both included. */
    public static int generateRandom(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}
