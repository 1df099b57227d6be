/*
 * Three ordered stages; valuesArray returns them in declaration order.
 */
package unnamed;

public enum Phase {
    Initial,
    Main,
    Final;

    private Phase() {
    }

    public static final Phase[] valuesArray() {
        return new Phase[]{Initial, Main, Final};
    }

}
