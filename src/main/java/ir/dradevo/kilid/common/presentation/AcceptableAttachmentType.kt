package ir.dradevo.kilid.common.presentation

/** The kinds of file MediaChooseBottomSheet offers: a photo (camera or gallery) or a PDF. */
enum class AcceptableAttachmentType {
    PHOTO,
    PDF,
}
