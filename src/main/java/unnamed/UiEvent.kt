package unnamed

/** An event a screen hands to its host to handle. */
interface UiEvent
