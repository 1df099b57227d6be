package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep

/**
 * The destination whose transfer types are asked for. Nothing in the app builds one yet, so it
 * has no fields.
 */
@Keep
class PayTypesEntity
