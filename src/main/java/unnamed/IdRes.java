/*
 * Keeps navigation action ids and dialog view ids in mutable static fields, so code that reads
 * them goes through the field at runtime instead of having the R.id constant copied in at compile
 * time.
 */
package unnamed;

/** Ids read at runtime: the Safe Args actions and DataConfirmDialog's views. */
public abstract class IdRes {
    public static int action_selectAccountWageFragment_to_chakadConfirmUserInfoFragment = R.id.action_selectAccountWageFragment_to_chakadConfirmUserInfoFragment;
    public static int action_chakadReturnFragment_to_chakadOTPBottomSheet = R.id.action_chakadReturnFragment_to_chakadOTPBottomSheet;
    /**
     * The tv fields and confirm/unconfirm below mirror R.id entries one for one; if a layout id is
     * renamed, the matching field here must be renamed too or this class stops compiling.
     */
    public static int tvFaName = R.id.tvFaName;
    public static int tvEnName = R.id.tvEnName;
    public static int tvNid = R.id.tvNid;
    public static int tvBirthdate = R.id.tvBirthdate;
    public static int tvFatherName = R.id.tvFatherName;
    public static int tvGender = R.id.tvGender;
    public static int tvShahab = R.id.tvShahab;
    public static int tvJob = R.id.tvJob;
    public static int tvPhone = R.id.tvPhone;
    public static int tvPostalCode = R.id.tvPostalCode;
    public static int tvEmail = R.id.tvEmail;
    public static int tvState = R.id.tvState;
    public static int tvCity = R.id.tvCity;
    public static int tvAddress = R.id.tvAddress;
    public static int confirm = R.id.confirm;
    public static int unconfirm = R.id.unconfirm;
}
