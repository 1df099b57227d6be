/*
 * Holds a loan that Gson reads from the bank's JSON or that is built from a number and a name: its
 * amount, number, name and key/value details. Two loans are equal when their number and name
 * match. hashCode mixes the same two fields, so loans behave consistently as keys in hash-based
 * collections. The class is Serializable, so whole loans can be passed between screens.
 */
package ir.dradevo.kilid.common.domain.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import ir.ba24.key.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents loan information
 */
public class Loan implements Serializable {

    /**
     * Amount of the loan
     */
    @SerializedName("amount")
    private String amount;
    /**
     * Loan number
     */
    @SerializedName("number")
    private String number;
    /**
     * Loan details
     */
    @SerializedName("details")
    private ArrayList<Detail> details;
    /**
     * Loan name
     */
    @SerializedName("name")
    private String name;

    public String getAmount() {
        return amount;
    }

    /**
     * Formats the loan_description_holder resource with getNumber() as its only argument, so the
     * text changes whenever the number is set.
     */
    public String getDescription(Context context) {
        return context.getString(R.string.loan_description_holder, getNumber());
    }

    public ArrayList<Detail> getDetails() {
        return details;
    }

    /**
     * Returns "" instead of null so callers can show the name without a check, while equals and
     * hashCode still see the raw null.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Loan loan = (Loan) o;

        // Compares the raw fields, not getName(). A null number or name matches only another
        // null value, not "".
        return fieldEquals(number, loan.number) && fieldEquals(name, loan.name);

    }

    /**
     * Built from the same two fields as equals, so equal loans hash alike; for example, number
     * "12" with a null name gives 31 * "12".hashCode() + 0.
     */
    @Override
    public int hashCode() {
        int result = number != null ? number.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    private static boolean fieldEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setNumber(String loanNumber) {
        this.number = loanNumber;
    }

    /**
     * The arguments come in the order number, then name, which is the reverse of the order they
     * are assigned in; amount and details stay null for a loan built here.
     */
    public Loan(String number, String name) {
        this.name = name;
        this.number = number;
    }

    /**
     * A key/value detail of a loan
     */
    public static class Detail implements Serializable {
        /**
         * Key of the detail
         */
        @SerializedName("key")
        public String key;

        /**
         * Value of the detail
         */
        @SerializedName("value")
        public String value;

        /**
         * The raw key is used as the shown title, with no mapping.
         */
        public String getTitle() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
