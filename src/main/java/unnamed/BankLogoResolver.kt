package unnamed

import ir.dradevo.kilid.R

/** Iranian banks by their three-digit code (an IBAN carries it after IR and the check digits). */
object BankLogoResolver {

    class Bank(val code: String, val nameRes: Int, val iconRes: Int = R.drawable.ic_bank_logo)

    private val banks = listOf(
        Bank("012", R.string.bank_mellat), Bank("013", R.string.bank_refah), Bank("014", R.string.bank_maskan),
        Bank("015", R.string.bank_sepah), Bank("016", R.string.bank_keshavarzi), Bank("017", R.string.bank_melli),
        Bank("018", R.string.bank_tejarat), Bank("019", R.string.bank_saderat), Bank("021", R.string.bank_post),
        Bank("054", R.string.bank_parsian), Bank("055", R.string.bank_eghtesad_novin), Bank("056", R.string.bank_saman),
        Bank("057", R.string.bank_pasargad), Bank("070", R.string.bank_resalat),
    )

    fun findByBankCode(code: String?): Bank? = banks.firstOrNull { it.code == code }

    /** The logo of the bank with this code; the app's own for an unknown one. */
    fun getLogoResId(code: String?): Int = findByBankCode(code)?.iconRes ?: R.drawable.ic_bank_logo

    /** The bank of an IBAN (IR may be left out); null for anything else. */
    fun findByIban(iban: String?): Bank? {
        if (iban == null || !BankNumberUtils.isIban(iban)) return null
        return findByBankCode(BankNumberUtils.toIban(iban).substring(4, 7))
    }
}
