package com.vc.utils;

/** Arithmetic helpers. */
public final class SimpleMath {
    private SimpleMath() {
    }

    /** The greatest common divisor. */
    public static int gcd(int a, int b) {
        return b == 0 ? Math.abs(a) : gcd(b, a % b);
    }
}
