package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep

/**
 * The cheque for a public Sayyad inquiry. Nothing in the app builds one yet, so it has no fields.
 */
@Keep
class SayyadInquiryInfoEntity
