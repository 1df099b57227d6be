/*
 * Carries one cheque receiver's name, nid, shahab and customer type as mutable fields, which Gson
 * maps to the annotated JSON names and which also travel through a Parcel. writeToParcel writes
 * the fields in declaration order, and CREATOR rebuilds a new instance through the constructor
 * from that same sequence, reading the customer type with its own class loader.
 */
package ir.dradevo.kilid.common.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One receiver of a Pichak cheque: name, national or legal id, Shahab code and the kind of
 * receiver. The receiver screen edits it in place and gets it back through a Parcelable argument.
 */
public class ChequeReceiverMultiStackHolder implements Parcelable, Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("nid")
    private String nid;

    @SerializedName("shahab")
    private String shahab;

    @SerializedName("customerType")
    private CustomerType customerType;

    public ChequeReceiverMultiStackHolder(String name, String nid, String shahab, CustomerType customerType) {
        this.name = name;
        this.nid = nid;
        this.shahab = shahab;
        this.customerType = customerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getShahab() {
        return shahab;
    }

    public void setShahab(String shahab) {
        this.shahab = shahab;
    }

    public CustomerType getCustomerType() {
        return customerType;
    }

    public void setCustomerType(CustomerType customerType) {
        this.customerType = customerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order matters here: createFromParcel reads the three strings back by position, so adding
        // or reordering a field here needs the same change there.
        out.writeString(name);
        out.writeString(nid);
        out.writeString(shahab);
        // A null customerType is written as a null Parcelable, and readParcelable turns it back
        // into null.
        out.writeParcelable(customerType, flags);
    }

    public static final Creator<ChequeReceiverMultiStackHolder> CREATOR = new Creator<ChequeReceiverMultiStackHolder>() {
        @Override
        public ChequeReceiverMultiStackHolder createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the three readString calls fill
            // name, nid and shahab in the order they were written.
            return new ChequeReceiverMultiStackHolder(in.readString(), in.readString(), in.readString(),
                    in.readParcelable(CustomerType.class.getClassLoader()));
        }

        @Override
        public ChequeReceiverMultiStackHolder[] newArray(int size) {
            return new ChequeReceiverMultiStackHolder[size];
        }
    };
}
