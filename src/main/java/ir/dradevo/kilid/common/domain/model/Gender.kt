/*
 * Two-value gender enum whose toString returns its faName display label and which parcels itself
 * by constant name.
 */
package ir.dradevo.kilid.common.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class Gender(val faName: String) : Parcelable {
    Man("آقا"),
    Woman("خانم");

    companion object {
        fun getGenders(): List<Gender> = listOf(Man, Woman)

        @JvmField
        val CREATOR: Parcelable.Creator<Gender> = object : Parcelable.Creator<Gender> {
            override fun createFromParcel(parcel: Parcel): Gender {
                // Restored by name lookup, so renaming a constant breaks reading parcels written
                // under the old name.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Gender?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        return faName
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
