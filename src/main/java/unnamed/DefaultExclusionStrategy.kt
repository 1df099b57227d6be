package unnamed

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/** Leaves the fields the Kotlin compiler adds (their names start with '$') out of a request's JSON. */
class DefaultExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.name.startsWith("$")

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
