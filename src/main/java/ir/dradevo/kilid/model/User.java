/*
 * Carries the user profile that Gson reads from JSON, most fields under one-letter keys, or that
 * is built from the constructor's values. The username and national code are kept as stored. Their
 * getters pass them through StringCipher.decrypt and fall back to the stored text when decryption
 * yields null or an empty string. Every other field is returned as it is held.
 */
package ir.dradevo.kilid.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

import unnamed.StringCipher;

/**
 * Contains common fields for the user
 */

public class User {

    /**
     * When reading, Gson accepts key "b" or its alternate "a"; when writing, it uses "b".
     */
    @SerializedName(value = "b", alternate = "a")
    public String username;

    @SerializedName("f")
    private BigInteger sequence;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("g")
    private boolean active;

    /**
     * Stays null unless the JSON carries key "h".
     */
    @SerializedName("h")
    private String code = null;

    /**
     * Stays false unless the JSON sets key "i".
     */
    @SerializedName("i")
    private boolean granted = false;

    @SerializedName("j")
    private boolean verified = false;

    @SerializedName("k")
    private String key;

    @SerializedName("m")
    private String mobile;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("cif")
    private String cif;

    @SerializedName("lockType")
    private String lockType;
    /**
     * User national code
     */
    @SerializedName("l")
    private String nationalCode;
    @SerializedName("phoneVerified")
    private boolean phoneVerified;
    /**
     * Stays null unless the JSON carries key "pw".
     */
    @SerializedName("pw")
    private String password = null;


    /**
     * Sets only the listed profile fields. code, key, avatar, cif, lockType and password stay
     * null, and granted, verified and phoneVerified stay false.
     */
    public User(Integer id, String username, String firstName, String lastName, BigInteger sequence, boolean active, String nationalCode,
                String mobile
    ) {
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.sequence = sequence;
        this.active = active;
        this.nationalCode = nationalCode;
        this.mobile = mobile;

    }

    public String getAvatar() {
        return avatar;
    }

    public String getCif() {
        return cif;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCode() {
        return code;
    }

    public String getLockType() {
        return lockType;
    }

    public String getDisplayName() {
        // A null username returns null at once, before decrypt is called.
        if (username == null) return null;
        String name = StringCipher.decrypt(null, username);
        // Falls back to the stored username when decryption gives nothing; for example, a stored
        // "x" that decrypts to "" returns "x".
        if (name == null || name.isEmpty()) {
            name = username;
        }
        return name;
    }

    public String getNationalCode() {
        // Applies the same decrypt-then-fallback rule as getDisplayName to the national code, but
        // without the early null return.
        String name = StringCipher.decrypt(null, nationalCode);
        if (name == null || name.isEmpty()) {
            name = nationalCode;
        }
        return name;
    }

    public String getKey() {
        return key;
    }

    public BigInteger getSequence() {
        return sequence;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }
}
