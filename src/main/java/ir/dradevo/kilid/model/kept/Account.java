package ir.dradevo.kilid.model.kept;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ir.ba24.key.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;

/**
 * A bank account
 */
public class Account implements Comparable<Account>, Serializable {

    /**
     * The cif type value checked by {@link #isBankType()}
     */
    public static int bankCifType = 24;

    /**
     * Represents cif
     */
    @SerializedName("cif_type")
    private String cifType;

    /**
     * amount of balance
     */
    @SerializedName("balance")
    private String balance;

    @SerializedName("count")
    private Integer count;

    /**
     * The account number
     */
    @SerializedName("number")
    private String accountNumber;

    @SerializedName("order")
    private Integer order;
    /**
     * The account name, the first part of what you see in the account list
     */
    @SerializedName("name")
    private String accountName;

    /**
     * Type of account
     */
    @SerializedName("type")
    private String type;

    /**
     * Name of deposit
     */
    @SerializedName("deposit_name")
    private String depositName;

    /**
     * Color of the account
     */
    @SerializedName("color")
    private String color;

    @SerializedName("cif")
    private String cif;
    /**
     * Whether this is the default account or not
     */
    @SerializedName("default")
    private boolean defaultAccount;
    /**
     * Whether the account is personal
     */
    @SerializedName("personal")
    private boolean personal;

    /**
     * Permissions that user has on this account
     */
    @SerializedName("permissions")
    private ArrayList<String> permissions;

    /**
     * A local permission lists, you can use this to retrieve permissions in a indexed form
     */
    public LocalPermission permission;

    /**
     * Get account number
     *
     * @return account number
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Get account type index, used for ordering the accounts list
     *
     * @return account index in the list
     */
    public int getTypeIndex() {
        // Sort rank: short-term 0, current 1, interest-free 2, long-term 3, ayandehsaz 4, loan 5,
        // anything else 6. type must be non-null, since switching on a null String throws
        // NullPointerException.
        switch (type) {
            case "current":
                return 1;
            case "loan":
                return 5;
            case "saving-short-term":
                return 0;
            case "saving-long-term":
                return 3;
            case "saving-interest-free":
                return 2;
            case "ayandehsaz-long-term":
                return 4;
            default:
                return 6;
        }
    }



    /**
     * Get the account name
     *
     * @return the account name
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * Get the account balance
     *
     * @return the balance of the account
     */
    public String getBalance() {
        // An empty balance is collapsed to null, so callers only need to test for null.
        String bal = null;
        try {
            if (!TextUtils.isEmpty(balance)) {
                bal = balance;
            }
        } catch (Exception ignored) {
        }

        return bal;
    }

    /**
     * Get cif, or 0, if cif is null
     *
     * @return cif of zero
     */
    public String getCifOrZero() {
        return cif == null ? "0" : cif;
    }

    /**
     * Get account color
     *
     * @return the account color as received
     */
    public String getColor() {
        return color;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Get deposit name
     *
     * @return the deposit name
     */
    public String getDepositName() {
        return depositName;
    }

    public String getFormattedBalance() {
        // balance must be a plain decimal string. Anything else makes the BigDecimal constructor
        // throw NumberFormatException, which is not caught here. A missing balance gives "".
        return getBalance() !=null ? AppUtils.formatAmount(new BigDecimal(getBalance())) :"";

    }
    @Override
    public String toString() {
        return AppUtils.toJson(this);
    }

    /**
     * Get parse able color, a missing leading # is added
     *
     * @return int representation of the color
     */
    public int getColorInt() {
        try {
            // The trimmed value is written back to the field, so this getter changes the stored
            // color. Example: " ff0000" is stored as "ff0000" and parsed as "#ff0000".
            if (color != null) {
                color = color.trim();
                if (!color.startsWith("#")) {
                    return Color.parseColor("#" + color);
                }
                return Color.parseColor(color);
            }
        } catch (Exception ignored) {

        }
        // This fallback colour is used when color is null or Color.parseColor rejects it.
        return Color.parseColor("#481a00");

    }

    /**
     * Get permissions
     *
     * @return a list of permissions, you can use {@link #hasPermission(int...)} to check them
     */
    public ArrayList<String> getPermissions() {
        return permissions;
    }

    /**
     * Get type of the account
     *
     * @return the account type
     */
    public String getType() {
        return type;
    }

    /**
     * Get the string representation of the type
     *
     * @return the string title representation of the account type
     */
    public String getTypeTitle() {
        // Uses the same type keys as getTypeIndex, and a null type throws NullPointerException
        // here too. Unknown types get a generic title.
        switch (type) {
            case "current":
                return "جاری";
            case "loan":
                return "تسهیلات";
            case "saving-short-term":
                return "کوتاه مدت";
            case "saving-long-term":
                return "بلند مدت";
            case "saving-interest-free":
                return "پس انداز";
            case "ayandehsaz-long-term":
                return "آینده ساز";
            default:
                return "نامشخص";
        }
    }
    public int getTypeStringRes() {
        // Resource-id counterpart of getTypeTitle, with the same keys and the same null rule.
        switch (type) {
            case "current":
                return R.string.type_current;
            case "loan":
                return R.string.type_loan;
            case "saving-short-term":
                return R.string.type_short_term;
            case "saving-long-term":
                return R.string.type_long_term;
            case "saving-interest-free":
                return R.string.type_saving;
            case "ayandehsaz-long-term":
                return R.string.type_ayande_saz;
            default:
                return R.string.unknown;
        }
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName =accountName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setColor(String color) {
        this.color =color;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public void setDepositName(String depositName) {
        this.depositName =depositName;
    }

    public void setType(String type) {
        this.type =type;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Account account = (Account) o;

        // Accounts are equal when their numbers match, and all other fields are ignored.
        // accountNumber must be non-null on the receiver.
        return accountNumber.equals(account.accountNumber);
    }




    /**
     * Compare two accounts
     * @param another the other account
     * @return positive, negative, 0 values, see {@link String#compareTo(String)}
     */
    @Override
    public int compareTo(Account another) {
        // Orders by name, then by number when names are equal. Example: ("A","2") sorts after
        // ("A","1"). Both names must be non-null.
        return (accountName.compareTo(another.accountName) == 0) ? accountNumber.
                compareTo(another.accountNumber) : accountName.compareTo(another.accountName);
    }


    //region permission processing

    /**
     * Whether the user has any of these permissions on this account
     *
     * @param permissions the permissions to check for
     * @return true if user has the permission
     */
    @SuppressWarnings("unchecked")
    public boolean hasPermission(int... permissions) {
        // The LocalPermission is built once and cached. Later changes to the permissions list are
        // not seen until initPermission runs again.
        if (this.permission == null) {
            initPermission();
        }
        if (LocalPermission.getPermissionList(permission) == null || LocalPermission.getPermissionList(permission).isEmpty()) {
            return false;
        }
        // True if any requested code belongs to any granted action. Example: hasPermission(11, 22)
        // is true when the list holds "sign" or "cheque". Passing no codes returns false.
        for (int permission : permissions) {
            // getPermissionList returns a raw List, hence the unchecked cast.
            for (LocalPermission.PermissionAction action : (List<LocalPermission.PermissionAction>) Account.LocalPermission.getPermissionList(this.permission)) {
                if (Account.LocalPermission.PermissionAction.getActionCodes(action).contains(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the cif type equals {@link #bankCifType}
     *
     * @return true if it is the bank type
     */
    public boolean isBankType() {
        try {
            // A null or non-numeric cifType makes Integer.valueOf throw, and that case is reported
            // as not the bank type.
            return Integer.valueOf(cifType).equals(bankCifType);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Initialize the local permission
     */
    public void initPermission() {
        // Replaces any cached permission, rebuilding it from the current permissions list.
        this.permission = new LocalPermission(this);
    }

    //endregion

    /**
     * Creates a {@link AccountPresentation} from this instance that can be used to display in a view
     *
     * @return a presentation
     */
    public AccountPresentation toPresentation(AccountPresentation.TypeShow typeShow) {
        return new AccountPresentation(accountNumber, accountName, depositName, getTypeTitle(), getColor(), typeShow);
    }

    /**
     * The account's permissions grouped as {@link PermissionAction}s
     */

    public static class LocalPermission implements Serializable {



        public List<PermissionAction> actions;


        /**
         * Private, so instances come only from initPermission.
         */
        private LocalPermission (Account acc) {
            // actions is always non-null; it is empty when the account has no permissions.
            actions = new ArrayList<>();
            if (acc.getPermissions() == null || acc.getPermissions().isEmpty()) {
                return;
            }
            for (String rpm : acc.getPermissions()) {
                // Unrecognized strings are skipped, and a repeated string adds its action twice,
                // which hasPermission tolerates. A null entry throws NullPointerException from the
                // switch.
                switch (rpm) {
                    case "create":
                        actions.add(PermissionAction.CREATE);
                        break;
                    case "view":
                        actions.add(PermissionAction.VIEW_STATEMENT);
                        break;
                    case "cancel":
                        actions.add(PermissionAction.CANCEL);
                        break;
                    case "read":
                        actions.add(PermissionAction.READE);
                        break;
                    case "admin":
                        actions.add(PermissionAction.ADMIN);
                        break;
                    case "sign":
                        actions.add(PermissionAction.SIGN);
                        break;
                    case "stamp":
                        actions.add(PermissionAction.STAMP);
                        break;
                    case "execute":
                        actions.add(PermissionAction.EXECUTE);
                        break;
                    case "cheque":
                        actions.add(PermissionAction.VIEW_CHEQUE);
                        break;
                }
            }
        }

        /**
         * Represents permission types an action
         * {@link PermissionAction#getActionCodes(PermissionAction)} shows they are the corresponding ranged permission value
         */
        public enum PermissionAction {
            /**
             * Each numeric code appears under exactly one action, so a code identifies a single
             * permission string.
             */
            VIEW_STATEMENT(Collections.singletonList(0)),
            READE(Arrays.asList(8, 1, 2, 3, 4, 5, 7, 6)),
            CREATE(Arrays.asList(16, 19, 20, 10, 18, 17)),
            SIGN(Arrays.asList(11, 12)),
            EXECUTE(Collections.singletonList(15)),
            ADMIN(Collections.singletonList(23)),
            CANCEL(Collections.singletonList(21)),
            VIEW_CHEQUE(Collections.singletonList(22)),
            STAMP(Arrays.asList(13, 14)),
            ;



            private List<Integer> actions;

            /**
             * Returns the raw list of Integer codes, which callers query with contains.
             */
            public static List getActionCodes(PermissionAction action) {
                return action.actions;
            }
            PermissionAction(List<Integer> actions) {
                this.actions = actions;
            }
        }

        public static List getPermissionList (LocalPermission rp) {
            return rp.actions;
        }
    }
}
