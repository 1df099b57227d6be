package unnamed

/** What the Chakad home asks of ChakadViewModel: load the customer's status, or open the certificate. */
sealed class ChakadIntent {
    object Load : ChakadIntent()
    object Activate : ChakadIntent()
}
