/*
 * Maps an account statement read by Gson: the IBAN, the holder name, three balances kept as
 * strings, header key-value rows, the transactions and the currency.
 */
package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.common.domain.model.Currency
import ir.dradevo.kilid.common.domain.model.KeyValue

/**
 * Every parameter has a default, so keys absent from the JSON stay null.
 */
data class Statement(
    @SerializedName("iban")
    val shaba: String? = null,
    @SerializedName("name")
    val customerName: String? = null,
    @SerializedName("balance")
    val balance: String? = null,
    @SerializedName("eBalance")
    val effectiveBalance: String? = null,
    @SerializedName("aBalance")
    val availableBalance: String? = null,
    @SerializedName("header")
    val headerMapList: ArrayList<KeyValue?>? = null,
    @SerializedName("transactions")
    val transactions: MutableList<Transaction>? = null,
    @SerializedName("currency")
    val currency: Currency? = null
)
