package unnamed

/**
 * The biller of a bill id: its digit before the check digit names the kind of service (1 water,
 * 2 electricity, 3 gas, 4 telephone, 5 mobile, ...), with a logo for it.
 */
object BankResolver {

    /** The service kind of the bill id, or 0 when the id is too short to carry one. */
    fun resolve(billId: String): Int =
        if (billId.length < 2) 0 else Character.getNumericValue(billId[billId.length - 2]).coerceAtLeast(0)

    fun getLogoFor(kind: Int): Int = ir.dradevo.kilid.R.drawable.bill_logo
}
