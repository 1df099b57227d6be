/*
 * Non-final copies of three R.layout ids, read at runtime rather than inlined as constants.
 */
package unnamed;

public abstract class LayoutRes {
    public static int data_confirm_dialog = R.layout.data_confirm_dialog;
    public static int fragment_cheque_receiver = R.layout.fragment_cheque_receiver;
    public static int fragment_chakad_return = R.layout.fragment_chakad_return;
}
