package unnamed

/** One entry of a history: who wrote it, when, and the comment or the action taken. */
data class HistoryItem(val name: String?, val date: String?, val comment: String?)
