/*
 * Represents one bank account as read from JSON through the Gson keys on its fields, and turns its
 * raw type string into display forms: a string resource, a sort index and a fixed title. The raw
 * "permissions" strings become a Permissions object only when hasPermission finds permissionSet
 * null, and each Permission constant expands into integer action codes that hasPermission
 * searches. Equality and hash code use the account number alone, while ordering uses name, then
 * number. Balance and color stay strings and are parsed only when getFormattedBalance or
 * getColorValue is called.
 */
package ir.dradevo.kilid.model;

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

import unnamed.FormatUtils;

public class Account implements Comparable<Account>, Serializable {
    /**
     * Static and mutable, so a change affects the hasSpecialCifType result of every instance; with
     * the value 24, a cifType of "24" matches and "abc" does not.
     */
    public static int specialCifType = 24;

    /**
     * Built lazily from the permissions list by initPermissions; hasPermission builds it only
     * while it is null, so a set already built keeps its entries.
     */
    public Account.Permissions permissionSet;
    @SerializedName("number")
    private String accountNumber;
    @SerializedName("name")
    private String accountName;
    @SerializedName("balance")
    private String balance;
    @SerializedName("cif")
    private String cif;
    @SerializedName("cif_type")
    private String cifType;
    @SerializedName("color")
    private String color;
    @SerializedName("default")
    private boolean isDefault;
    @SerializedName("deposit_name")
    private String depositName;
    @SerializedName("personal")
    private boolean isPersonal;
    @SerializedName("count")
    private Integer count;
    @SerializedName("permissions")
    private ArrayList<String> permissions;
    @SerializedName("type")
    private String type;
    @SerializedName("order")
    private Integer order;

    public Account() {
    }

    /**
     * Maps each known type string to its string resource and anything else to R.string.unknown; a
     * null type makes the String switch throw NullPointerException, as in getTypeIndex and
     * getTypeTitle.
     */
    public int getTypeStringRes() {

        switch (type) {
            case  "current":
                return R.string.type_current;
            case  "saving-short-term":
                return R.string.type_short_term;
            case "saving-long-term":
                return R.string.type_long_term;
            case "saving-interest-free":
                return R.string.type_saving;
            case "loan":
                return R.string.type_loan;
            case "ayandehsaz-long-term":
                return R.string.type_ayande_saz;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Returns true when any of the given action codes appears in the action list of any held
     * permission; with no codes, or with no entries, the answer is false. Example: permissions
     * ["sign"] give SIGN with codes 11 and 12, so hasPermission(12, 99) returns true and
     * hasPermission(99) returns false.
     */
    public boolean hasPermission(int... action) {
        if (permissionSet == null) initPermissions();
        if (Account.Permissions.getEntries(permissionSet) == null || Account.Permissions.getEntries(permissionSet).isEmpty())
            return false;

        // Each requested code is checked against every entry in turn, and the first match ends the
        // search.
        for(int act:action)
        for (Permissions.Permission permission : Account.Permissions.getEntries(permissionSet)) {
            if (Permissions.Permission.getActions(permission).contains(act)) {
                return true;
            }
        }

        return false;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isPersonal() {
        return isPersonal;
    }

    /**
     * @return true if the cifType equals {@link #specialCifType}.
     */
    public boolean hasSpecialCifType() {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric cifType, which is
        // caught and read as no match; the int specialCifType is boxed before equals compares the
        // two Integers.
        try {
            return Integer.valueOf(this.cifType).equals(specialCifType);
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * The item's title comes from getTypeTitle, so a non-null type is needed; emptyStatus is
     * passed through unchanged.
     */
    public AccountItem createItem(AccountItem.Status emptyStatus) {
        return new AccountItem(accountNumber, accountName, depositName, getTypeTitle(), getColor(), emptyStatus);
    }

    public void setNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setName(final String accountName) {
        this.accountName = accountName;
    }

    public void setBalance(final String balance) {
        this.balance = balance;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public void setDefault(final boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDepositName(final String name) {
        this.depositName = name;
    }

    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals an Account.
        if (o == null || getClass() != o.getClass()) return false;

        final Account account = (Account) o;

        // Only the account number decides equality, in step with hashCode, where a null number
        // hashes to 0.
        return accountNumber.equals(account.accountNumber);
    }

    @Override
    public int hashCode() {
        return accountNumber != null ? accountNumber.hashCode() : 0;
    }

    @Override
    public int compareTo(final Account o) {
        // Orders by name and breaks ties by number, both as plain string comparisons: two accounts
        // named "A" with numbers "2" and "10" sort "10" first, because '1' comes before '2'.
        if (accountName.compareTo(o.accountName) == 0) {
            return accountNumber.compareTo(o.accountNumber);
        }

        return accountName.compareTo(o.accountName);

    }

    public void initPermissions() {
        // Replaces any earlier set with a fresh parse of the current permissions list.
        permissionSet = new Account.Permissions(this);
    }

    public String getNumber() {
        return accountNumber;
    }

    /**
     * Gives each known type a fixed position from 0 to 5 that differs from the switch order
     * (short-term 0, current 1, interest-free 2, long-term 3, ayandehsaz-long-term 4, loan 5), and
     * every other type 6.
     */
    public int getTypeIndex() {

        switch (type) {
            case  "current":
                return 1;
            case  "saving-short-term":
                return 0;
            case "saving-long-term":
                return 3;
            case "saving-interest-free":
                return 2;
            case "loan":
                return 5;
            case "ayandehsaz-long-term":
                return 4;
            default:
                return 6;
        }
    }



    public String getName() {
        return accountName;
    }

    public String getBalance() {
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so callers only need to test for
            // null.
            return TextUtils.isEmpty(this.balance) ? null : this.balance;
        } catch (Exception e) {
            return null;
        }
    }

    public String getCif() {
        // A missing cif is reported as the string "0" rather than null.
        return cif == null ? "0" : cif;
    }

    public String getColor() {
        return color;
    }

    public Integer getCount() {
        return count;
    }

    public String getDepositName() {
        return depositName;
    }

    public String getFormattedBalance() {
        // Null or empty balances give ""; otherwise the BigDecimal constructor parses the string
        // and throws NumberFormatException if it is not numeric, which this method does not catch.
        return getBalance() != null ? FormatUtils.formatAmount(new BigDecimal(getBalance())) : "";
    }

    @Override
    public String toString() {
        return FormatUtils.stringify(this);
    }

    public int getColorValue() {
        // Accepts colors with or without a leading "#", falling back to one fixed color when color
        // is null or Color.parseColor rejects the text; for example " ff0000 " is trimmed and
        // parsed as "#ff0000".
        try {
            if (color != null) {
                // Writes the trimmed value back into the field, so later getColor calls return it
                // trimmed too.
                color = color.trim();
                return color.startsWith("#")
                        ? Color.parseColor(color)
                        : Color.parseColor("#" + color);
            }

            return Color.parseColor("#481a00");
        } catch (Exception e) {
            return Color.parseColor("#481a00");
        }
    }

    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public String getType() {
        return type;
    }

    public final String getTypeTitle() {
        // Returns literal titles written in the method rather than string resources, and a
        // separate literal for any type not listed.
        switch (type) {
            case "saving-short-term":
                return "کوتاه مدت";
            case "saving-long-term":
                return "بلند مدت";
            case "saving-interest-free":
                return "پس انداز";
            case "loan":
                return "تسهیلات";

            case "current":
                return "جاری";
            case "ayandehsaz-long-term":
                return "آینده ساز";
            default:
                return "نامشخص";
        }
    }


    /**
     * Holds the Permission constants parsed from an account's permission strings, in the same
     * order as that list.
     */
    public static class Permissions implements Serializable {
        public List<Permissions.Permission> entries = new ArrayList<>();

        public Permissions(final Account account) {
            // A null or empty permissions list leaves entries empty; unrecognised strings are
            // skipped, and a string repeated in the list adds its constant again.
            if (account.getPermissions() != null && !account.getPermissions().isEmpty()) {
                for (final String permission : account.getPermissions()) {
                    switch (permission) {
                        case "read":
                            entries.add(Permissions.Permission.READE);
                            break;
                        case "create":
                            entries.add(Permissions.Permission.CREATE);
                            break;
                        case "sign":
                            entries.add(Permissions.Permission.SIGN);
                            break;
                        case "execute":
                            entries.add(Permissions.Permission.EXECUTE);
                            break;
                        case "view":
                            entries.add(Permissions.Permission.VIEW_STATEMENT);
                            break;
                        case "cancel":
                            entries.add(Permissions.Permission.CANCEL);
                            break;
                        case "cheque":
                            entries.add(Permissions.Permission.VIEW_CHEQUE);
                            break;
                        case "stamp":
                            entries.add(Permissions.Permission.STAMP);
                            break;
                        case "admin":
                            entries.add(Permissions.Permission.ADMIN);
                            break;

                    }
                }
            }
        }

        /**
         * Static accessor for entries; the argument must be non-null, which hasPermission ensures
         * by calling initPermissions first.
         */
        public static List<Permissions.Permission> getEntries(final Permissions permissions) {
            return permissions.entries;
        }

        /**
         * Each constant owns a list of integer action codes, and no code appears under two
         * constants; hasPermission checks membership in these lists.
         */
        public enum Permission {
            VIEW_STATEMENT(Collections.singletonList(0)),
            READE(Arrays.asList(8, 1, 2, 3, 4, 5, 7, 6)),
            CREATE(Arrays.asList(16, 19, 20, 10, 18, 17)),
            SIGN(Arrays.asList(11, 12)),
            EXECUTE(Collections.singletonList(15)),
            ADMIN(Collections.singletonList(23)),
            CANCEL(Collections.singletonList(21)),
            VIEW_CHEQUE(Collections.singletonList(22)),
            STAMP(Arrays.asList(13, 14));

            /**
             * Built by Collections.singletonList or Arrays.asList, so getActions returns
             * fixed-size lists that cannot grow.
             */
            private List<Integer> actions;

            Permission(List<Integer> actions) {
                this.actions = actions;
            }

            public static List<Integer> getActions(Permissions.Permission p) {
                return p.actions;
            }
        }
    }
}
