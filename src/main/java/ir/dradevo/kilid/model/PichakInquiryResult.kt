package ir.dradevo.kilid.model

/**
 * Reply to the Pichak cheque inquiry of a source deposit. Nothing reads its fields.
 */
class PichakInquiryResult
