package unnamed

/** Bank logos by bank code; the build has no bank art, so each bank shows the placeholder logo. */
object IconResolver {
    fun getBankIcon(bankCode: String?): Int = DrawableIds.ic_bank_logo
}
