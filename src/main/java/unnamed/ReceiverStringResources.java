package unnamed;

/** The Pichak receivers' strings, under the names the register screen holds them. */
public abstract class ReceiverStringResources {
    public static int delete_receiver = R.string.delete_receiver;
}
