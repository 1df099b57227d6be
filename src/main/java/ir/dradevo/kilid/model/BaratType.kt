package ir.dradevo.kilid.model

import ir.dradevo.kilid.R
import unnamed.StringResources

/**
 * The tabs of the barat screen, one a state the bank lists barats by (the "state" query). Only a
 * pending barat can be signed; the screen opens on the last tab.
 */
enum class BaratType(val state: String, val tabTitleResId: Int, val statusNameResId: Int) {
    SIGNED("SIGNED", R.string.signed, R.string.signed),
    PENDING("UNSIGNED", StringResources.waiting_to_sign, StringResources.not_signed)
}
