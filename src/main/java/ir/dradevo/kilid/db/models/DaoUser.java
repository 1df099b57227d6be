/*
 * Maps a row of the ORMLite "User" table to a read-only user record whose columns also carry Gson
 * names: names, tracking code, national code, sequence, active flag and pattern. Only getters are
 * exposed, so values come in through ORMLite or Gson filling the fields.
 */
package ir.dradevo.kilid.db.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigInteger;

import unnamed.StringCipher;

@DatabaseTable(tableName = "User")
public class DaoUser {

    /**
     * ORMLite generates this value when a row is inserted.
     */
    @DatabaseField(generatedId = true)
    public Integer id;

    @DatabaseField
    @SerializedName("first_name")
    private String firstName;

    @DatabaseField
    @SerializedName("last_name")
    private String lastName;


    @DatabaseField
    @SerializedName("trackingCode")
    private String trackingCode;

    @DatabaseField
    @SerializedName("nationalCode")
    private String nationalCode;

    @DatabaseField
    @SerializedName("sequence")
    private BigInteger sequence;

    @DatabaseField
    @SerializedName("active")
    private boolean active = false;

    /**
     * Starts as "" rather than null for an instance made without loading a value.
     */
    @DatabaseField
    @SerializedName("pattern")
    private String pattern = "";

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the decrypted national code, or the stored value if it can't be decrypted
     */
    public String getNationalCode() {
        // The stored column goes through StringCipher.decrypt. A null or empty result falls back
        // to the raw column value, so the getter returns the stored text whenever decryption
        // yields nothing.
        String name = StringCipher.decrypt(null, nationalCode);
        if (name == null || name.isEmpty()) {
            name = nationalCode;
        }
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    public BigInteger getSequence() {
        return sequence;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public boolean isActive() {
        return active;
    }
}
