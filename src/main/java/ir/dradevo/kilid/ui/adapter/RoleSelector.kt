/*
 * Keys each item by the first entry of j(), which must exist and be Comparable, so that rows are
 * grouped for the headers.
 */
package ir.dradevo.kilid.ui.adapter

import unnamed.id3

object RoleSelector : (id3) -> Comparable<*>? {
    override fun invoke(item: id3): Comparable<*>? = item.j().get(0) as Comparable<*>
}
