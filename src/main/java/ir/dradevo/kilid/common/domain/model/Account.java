package ir.dradevo.kilid.common.domain.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ir.ba24.key.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A bank account (a deposit or a loan) as the bank lists it. It travels between screens as a
 * Serializable argument; {@link AccountPresentation} is its form in pickers.
 */
public class Account implements Serializable {

    /**
     * The account number
     */
    @SerializedName("number")
    private String accountNo;

    /**
     * The name the user gave the account, the first part of what you see in the account list
     */
    @SerializedName("name")
    private String alias;

    /**
     * Name of deposit
     */
    @SerializedName("deposit_name")
    private String depositName;

    /**
     * Type of account
     */
    @SerializedName("type")
    private AccountType type;

    /**
     * amount of balance
     */
    @SerializedName("balance")
    private String balance;

    /**
     * Unit of the balance, e.g. "ریال"
     */
    @SerializedName("currency")
    private String currency;

    /**
     * Color of the account, "#rrggbb" (the # may be missing)
     */
    @SerializedName("color")
    private String color;

    @SerializedName("cif")
    private String cif;

    /**
     * Payment requests waiting on this account, shown as the cartable badge
     */
    @SerializedName("count")
    private Integer count;

    /**
     * Whether this is the default account or not
     */
    @SerializedName("default")
    private boolean isDefault;

    /**
     * Whether the account is personal
     */
    @SerializedName("personal")
    private boolean personal;

    /**
     * Whether the bank lets the user close this account from the app
     */
    @SerializedName("closable")
    private boolean closable;

    /**
     * Permissions that user has on this account: "view", "read", "create", "sign", "stamp",
     * "execute", "admin", "cancel", "cheque"
     */
    @SerializedName("permissions")
    private ArrayList<String> permissions;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDepositName() {
        return depositName;
    }

    public void setDepositName(String depositName) {
        this.depositName = depositName;
    }

    /**
     * Get type of the account
     *
     * @return the account type, {@link AccountType#TYPE_UNKNOWN} for a type this app does not know
     */
    public AccountType getType() {
        return type != null ? type : AccountType.TYPE_UNKNOWN;
    }

    public void setType(AccountType type) {
        this.type = type;
    }

    /**
     * Get the account balance
     *
     * @return the balance of the account, null when there is none
     */
    public String getBalance() {
        // An empty balance is collapsed to null, so callers only need to test for null.
        return TextUtils.isEmpty(balance) ? null : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Get the account color as a color int, a missing leading # is added
     *
     * @return the color, or 0 when the account has none or it does not parse
     */
    public int getParsedColor() {
        if (color == null) {
            return 0;
        }
        String value = color.trim();
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Get cif, or 0, if cif is null
     *
     * @return cif of zero
     */
    public String getCif() {
        return cif == null ? "0" : cif;
    }

    public Integer getCount() {
        return count;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isPersonal() {
        return personal;
    }

    public boolean isClosable() {
        return closable;
    }

    /**
     * Get permissions
     *
     * @return a list of permissions, you can use {@link #isAuthorizedAction(int...)} to check them
     */
    public ArrayList<String> getPermissions() {
        return permissions;
    }

    /**
     * Whether the user has any of these permissions on this account
     *
     * @param actions the action codes to check for, see {@link PermissionAction}
     * @return true if a permission of the user covers one of them
     */
    public boolean isAuthorizedAction(int... actions) {
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
        // True if any requested code belongs to any granted action. Example: (11, 22) is true when
        // the list holds "sign" or "cheque". Passing no codes returns false.
        for (int action : actions) {
            for (String permission : permissions) {
                PermissionAction granted = PermissionAction.of(permission);
                if (granted != null && granted.actions.contains(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates a {@link AccountPresentation} from this instance that can be used to display in a view
     *
     * @return a presentation
     */
    public AccountPresentation mapToPresentationModel(AccountPresentation.TypeShow typeShow) {
        return new AccountPresentation(accountNo, alias, depositName, getType(), color, typeShow);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Accounts are equal when their numbers match, and all other fields are ignored.
        Account account = (Account) o;
        return accountNo != null ? accountNo.equals(account.accountNo) : account.accountNo == null;
    }

    @Override
    public int hashCode() {
        return accountNo != null ? accountNo.hashCode() : 0;
    }

    /**
     * The kinds of account, by the type key the bank sends. typeId orders and groups the account
     * list; persianName is the title's string resource, nameInPersian the title itself.
     */
    public enum AccountType {
        @SerializedName("saving-short-term")
        TYPE_SHORT_TERM(0, R.string.type_short_term, "کوتاه مدت"),
        @SerializedName("current")
        TYPE_CURRENT(1, R.string.type_current, "جاری"),
        @SerializedName("saving-interest-free")
        TYPE_SAVING(2, R.string.type_saving, "پس انداز"),
        @SerializedName("saving-long-term")
        TYPE_LONG_TERM(3, R.string.type_long_term, "بلند مدت"),
        @SerializedName("ayandehsaz-long-term")
        TYPE_AYANDE_SAZ(4, R.string.type_ayande_saz, "آینده ساز"),
        @SerializedName("loan")
        TYPE_LOAN(5, R.string.type_loan, "تسهیلات"),
        @SerializedName("foreign-currency")
        TYPE_FOREIGN_CURRENCY(6, R.string.type_foreign_currency, "ارزی"),
        TYPE_UNKNOWN(7, R.string.type_unknown, "نامشخص");

        public final int typeId;
        public final int persianName;
        public final String nameInPersian;

        AccountType(int typeId, int persianName, String nameInPersian) {
            this.typeId = typeId;
            this.persianName = persianName;
            this.nameInPersian = nameInPersian;
        }
    }

    /**
     * Represents permission types an action, each with the numeric action codes it covers
     */
    public enum PermissionAction {
        /**
         * Each numeric code appears under exactly one action, so a code identifies a single
         * permission string.
         */
        VIEW_STATEMENT("view", Collections.singletonList(0)),
        READE("read", Arrays.asList(8, 1, 2, 3, 4, 5, 7, 6)),
        CREATE("create", Arrays.asList(16, 19, 20, 10, 18, 17)),
        SIGN("sign", Arrays.asList(11, 12)),
        EXECUTE("execute", Collections.singletonList(15)),
        ADMIN("admin", Collections.singletonList(23)),
        CANCEL("cancel", Collections.singletonList(21)),
        VIEW_CHEQUE("cheque", Collections.singletonList(22)),
        STAMP("stamp", Arrays.asList(13, 14));

        private final String key;
        private final List<Integer> actions;

        PermissionAction(String key, List<Integer> actions) {
            this.key = key;
            this.actions = actions;
        }

        /**
         * The action of a permission string the bank sends, or null for one this app does not know
         */
        public static PermissionAction of(String key) {
            for (PermissionAction action : values()) {
                if (action.key.equals(key)) {
                    return action;
                }
            }
            return null;
        }
    }
}
