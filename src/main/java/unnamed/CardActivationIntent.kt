package unnamed

/** What the card activation screen asks of its view model. */
sealed class CardActivationIntent {
    class Activate(val cardNumber: String) : CardActivationIntent()
}
