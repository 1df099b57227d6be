package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import unnamed.HistoryItem

/**
 * Reply to adding a comment to a document or payment request or reading its history
 * (HistoryFragment): the entries, oldest first.
 */
class History {
    @SerializedName("histories")
    val items: List<HistoryItem> = emptyList()
}
