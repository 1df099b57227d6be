package ir.dradevo.kilid.app

/** The screen a notification opens, from its "type" (RootActivity.getNotificationType). */
enum class Destination {
    Activation,
    Auth,
    Chabok,
    Cheque,
    Document,
    History,
    Info,
    Message,
    Request,
    WebUrl,
    Unknown,
}
