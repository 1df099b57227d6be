package ir.dradevo.kilid.model

import java.io.Serializable

/**
 * Reply to a verified mobile number; it is handed back as a fragment result, and no field is read.
 */
class CheckOtpRegistrationResponse : Serializable
