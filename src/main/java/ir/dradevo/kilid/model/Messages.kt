package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import unnamed.MessageItem

/** The user's messages as the bank sends them. */
data class Messages(
    @SerializedName("messages") val messages: ArrayList<MessageItem>? = null,
)
