/*
 * Holds one current deposit with the user's permissions on it and sends it as a Parcel.
 * writeToParcel and CREATOR must keep the same five-field order, because a Parcel is read back by
 * position.
 */
package ir.dradevo.kilid.common.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A current (cheque) deposit the user may act on, as the roles inquiry lists it.
 */
public class DepositCheque implements Parcelable {

    private final String number;
    private final List<String> permissions;
    private final String name;
    private final String type;
    private final String cif;

    public DepositCheque(String number, List<String> permissions, String name, String type, String cif) {
        this.number = number;
        this.permissions = permissions;
        this.name = name;
        this.type = type;
        this.cif = cif;
    }

    public String getNumber() {
        return number;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCif() {
        return cif;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        // Written as a string list so that createStringArrayList can rebuild it on the other side;
        // a null list comes back as null.
        dest.writeStringList(permissions);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(cif);
    }

    public static final Creator<DepositCheque> CREATOR = new Creator<DepositCheque>() {
        @Override
        public DepositCheque createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote: number, permissions, name, type, cif.
            // Swapping two of the string reads would silently mix up those fields.
            return new DepositCheque(in.readString(), in.createStringArrayList(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public DepositCheque[] newArray(int size) {
            return new DepositCheque[size];
        }
    };
}
