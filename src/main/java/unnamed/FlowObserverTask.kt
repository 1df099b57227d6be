/*
 * Runs a task by observing ticks in its flow scope. Each handler acts only if isEnabled() is true
 * at that moment: the first forwards ticks to emitTick, and the second invokes callback(). launch
 * forwards its arguments to startTask unchanged.
 */
package unnamed

open class FlowObserverTask(
    source: TaskSource,
    indicator: TaskIndicator,
    enabled: Boolean,
    label: String,
    role: TaskRole,
    action: () -> Unit
) : BaseFlowTask(source, indicator, enabled, label, role, action) {

    override suspend fun runFlow(flowScope: FlowScope) {
        observeTicks(
            flowScope,
            { tickScope: TickScope, position: TickPosition ->
                if (isEnabled()) emitTick(tickScope, position)
            },
            { _: TickPosition ->
                if (isEnabled()) callback().invoke()
            }
        )
    }

    fun launch(
        source: TaskSource,
        indicator: TaskIndicator,
        enabled: Boolean,
        label: String,
        role: TaskRole,
        action: () -> Unit
    ) {
        startTask(source, indicator, enabled, label, role, action)
    }
}
