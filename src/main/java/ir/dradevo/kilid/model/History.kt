package ir.dradevo.kilid.model

/**
 * Reply to adding a comment to a document or reading its history. Nothing reads its fields.
 */
class History
