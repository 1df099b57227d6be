/*
 * Holds a list of cards whose fields Gson fills by their serialized names, and lets the list
 * travel between Android components as a Parcelable. CardsModel writes a count, then a presence
 * flag and the card's fields for each entry. Card writes its strings in a fixed order, with a flag
 * before the optional nested Currency. Parcel data is read by position, so each createFromParcel
 * must read in exactly the order its writeToParcel wrote.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cards

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardsModel(
    @SerializedName("cards")
    val cards: ArrayList<Card?>
) : Parcelable {

    @Keep
    data class Card(
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("balance")
        val balance: String? = "0",
        @SerializedName("bank")
        val bank: String? = "bank",
        @SerializedName("bankCode")
        val bankCode: String? = "0",
        @SerializedName("color")
        val color: String? = "",
        @SerializedName("currency")
        val currency: Currency? = null,
        @SerializedName("faBank")
        val faBank: String? = "بانک",
        @SerializedName("formattedBalance")
        val formattedBalance: String? = "0",
        @SerializedName("pan")
        val pan: String? = "0",
        @SerializedName("type")
        val type: String? = "نوع"
    ) : Parcelable {

        /**
         * Fields go out in constructor order because createFromParcel passes them back
         * positionally, so adding or reordering a field means changing both methods together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(balance)
            parcel.writeString(bank)
            parcel.writeString(bankCode)
            parcel.writeString(color)
            // Presence flag followed by the currency itself
            if (currency == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The currency's two strings are written inline into the same parcel, directly
                // after the flag, not as a separately tagged object.
                currency.writeToParcel(parcel, flags)
            }
            parcel.writeString(faBank)
            parcel.writeString(formattedBalance)
            parcel.writeString(pan)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card {
                // A null string read from the parcel stays null here instead of falling back to
                // the constructor default, because every argument is passed explicitly.
                return Card(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Currency.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Card?> {
                return arrayOfNulls(size)
            }
        }

        @Keep
        data class Currency(
            @SerializedName("code")
            val code: String? = "0",
            @SerializedName("unit")
            val unit: String? = "ریال"
        ) : Parcelable {

            /**
             * Code is written before unit, matching the read order in createFromParcel below.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(code)
                parcel.writeString(unit)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Currency> {
                override fun createFromParcel(parcel: Parcel): Currency {
                    return Currency(
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Currency?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so the reader knows how many entries follow; for example, a list
        // of one card and one null writes 2, then 1 and the card's fields, then 0.
        parcel.writeInt(cards.size)
        cards.forEachIndexed { index, card ->
            if (card == null){
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                card.writeToParcel(parcel, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardsModel> {
        override fun createFromParcel(parcel: Parcel): CardsModel {
            val size = parcel.readInt()
            val cards = ArrayList<Card?>(size)
            repeat(size) {
                // Each entry's flag chooses between null and a decoded Card, so null entries keep
                // their original positions in the rebuilt list.
                cards.add(if (parcel.readInt() == 0) null else Card.CREATOR.createFromParcel(parcel))
            }
            return CardsModel(cards)
        }

        override fun newArray(size: Int): Array<CardsModel?> {
            return arrayOfNulls(size)
        }
    }
}
