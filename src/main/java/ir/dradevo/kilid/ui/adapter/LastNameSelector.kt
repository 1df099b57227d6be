/*
 * Supplies each item's f() as the last sort key in updateItems.
 */
package ir.dradevo.kilid.ui.adapter

import unnamed.id3

object LastNameSelector : (id3) -> Comparable<*>? {
    override fun invoke(item: id3): Comparable<*>? = item.f()
}
