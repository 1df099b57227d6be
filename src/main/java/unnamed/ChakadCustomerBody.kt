package unnamed

/**
 * The Chakad profile sent on activation and update. Nothing in the app builds one yet, so it has
 * no fields.
 */
class ChakadCustomerBody
