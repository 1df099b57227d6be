package unnamed;

public interface Toggle extends os2 {
    /**
     * Implementations are also os2; this reports the current state.
     */
    boolean isEnabled();
}
