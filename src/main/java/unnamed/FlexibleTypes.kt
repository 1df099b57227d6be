/*
 * Extensions on compiler types that unwrap a type first. The bound getters return a flexible
 * type's lower or upper bound, and a simple type itself for both bounds.
 */
package unnamed

import org.jetbrains.kotlin.types.FlexibleType
import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.SimpleType

fun KotlinType.asFlexibleType(): FlexibleType = unwrap() as FlexibleType
fun KotlinType.isFlexibleType(): Boolean = unwrap() is FlexibleType
val KotlinType.lowerBound: SimpleType get() = unwrap().let { unwrapped -> when (unwrapped) { is FlexibleType -> unwrapped.lowerBound; is SimpleType -> unwrapped; } }
val KotlinType.upperBound: SimpleType get() = unwrap().let { unwrapped -> when (unwrapped) { is FlexibleType -> unwrapped.upperBound; is SimpleType -> unwrapped; } }
