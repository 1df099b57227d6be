package unnamed

import ir.dradevo.kilid.common.domain.model.PaymentDestination

/**
 * To sort a list of [PaymentDestination] by the order of their state.
 */
class DestinationComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // A null state or order compares lower than any order. Items that are not
        // PaymentDestination throw ClassCastException.
        return compareValues(
                (a as PaymentDestination).state?.order,
                (b as PaymentDestination).state?.order
        )
    }

}
