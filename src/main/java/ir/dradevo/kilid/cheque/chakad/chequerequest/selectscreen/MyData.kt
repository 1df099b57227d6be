/*
 * Holds one selectable entry made of sheets, account number and account type, all of which may be
 * null. It moves between screens as a Parcelable, such as inside the selection sheet's result
 * bundle. The three strings are written in declaration order and read back positionally, so both
 * sides must change together.
 */
package ir.dradevo.kilid.cheque.chakad.chequerequest.selectscreen

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MyData(
    var sheets: String? = null,
    var accountNumber: String? = null,
    var accountType: String? = null,
) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyData> = MyDataCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(sheets)
            writeString(accountNumber)
            writeString(accountType)
        }
    }

    class MyDataCreator : Parcelable.Creator<MyData> {

        override fun createFromParcel(parcel: Parcel): MyData {
            return with(parcel) {
                MyData(
                    readString(),
                    readString(),
                    readString())
            }
        }

        override fun newArray(size: Int): Array<out MyData?> = arrayOfNulls(size)
    }
}
