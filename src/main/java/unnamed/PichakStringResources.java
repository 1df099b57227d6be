package unnamed;

/** The Pichak register screen's strings, under the names it holds them. */
public abstract class PichakStringResources {
    public static int pichak_cheque_register = R.string.pichak_cheque_register;
}
