/*
 * Carries a person's identity, contact and certificate-date details between screens as a
 * Parcelable. writeToParcel writes all sixteen fields as strings in declaration order.
 * DigitalCertDataCreator reads them back purely by position, so adding, removing or reordering a
 * field means changing both methods in exactly the same way. Only nid is non-nullable; every other
 * field may arrive as null.
 */
package ir.dradevo.kilid.cheque.chakad.digitalsign

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DigitalCertData(
    val firstName: String?,
    val lastName: String?,
    val mobileNo: String?,
    val birthDate: String?,
    val postalAddress: String?,
    val enFirstName: String?,
    val enLastName: String?,
    val fatherName: String?,
    val gender: String?,
    val postalCode: String?,
    val phoneNo: String?,
    var city: String?,
    var state: String?,
    val nid: String,
    val expireDate: String?,
    val issueDate: String?
) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DigitalCertData> = DigitalCertDataCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(firstName)
            writeString(lastName)
            writeString(mobileNo)
            writeString(birthDate)
            writeString(postalAddress)
            writeString(enFirstName)
            writeString(enLastName)
            writeString(fatherName)
            writeString(gender)
            writeString(postalCode)
            writeString(phoneNo)
            writeString(city)
            writeString(state)
            // nid is written fourteenth, and that position must match the single non-null read in
            // createFromParcel.
            writeString(nid)
            writeString(expireDate)
            writeString(issueDate)
        }
    }

    class DigitalCertDataCreator : Parcelable.Creator<DigitalCertData> {

        override fun createFromParcel(parcel: Parcel): DigitalCertData {
            return with(parcel) {
                // The fourteenth read is nid and is forced with !!, so a parcel holding null at
                // that position throws NullPointerException here instead of producing an object.
                DigitalCertData(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()!!,
                    readString(),
                    readString())
            }
        }

        override fun newArray(size: Int): Array<out DigitalCertData?> = arrayOfNulls(size)
    }
}
