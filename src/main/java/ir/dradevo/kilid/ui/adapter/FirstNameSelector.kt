/*
 * Supplies each item's e() as the second sort key in updateItems.
 */
package ir.dradevo.kilid.ui.adapter

import unnamed.id3

object FirstNameSelector : (id3) -> Comparable<*>? {
    override fun invoke(item: id3): Comparable<*>? = item.e()
}
