/*
 * A FlowCollector that forwards every Resource it receives to the given callback, one at a time.
 */
package ir.dradevo.kilid.sharedfeatures.fragment

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Resource

class DepositsCollector(private val callback: (Resource<Any>) -> Unit) :
    FlowCollector<Resource<Any>> {
    override suspend fun emit(value: Resource<Any>) {
        callback(value)
    }
}
