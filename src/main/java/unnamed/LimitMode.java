/*
 * Two limit choices, Min and Max; getAllModes builds a fresh array on each call.
 */
package unnamed;

public enum LimitMode {
    Min,
    Max;

    LimitMode() {
    }

    public static final LimitMode[] getAllModes() {
        return new LimitMode[]{Min, Max};
    }
}
