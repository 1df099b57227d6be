package unnamed

import com.google.gson.annotations.SerializedName

/** One message of the inbox: its title, text and the date it was sent. */
data class MessageItem(
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("date") val date: String? = null,
)
