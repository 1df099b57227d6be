package ir.dradevo.kilid.cheque.pichak.reveiver

import ir.dradevo.kilid.R

/** The kinds of Pichak receiver: the label, the id's hint and error, and the id's length. */
enum class CustomerTypeSpec(val id: Int, val labelRes: Int, val hint: String, val error: String, val maxLength: Int) {
    IRANIAN_PERSONAL(1, R.string.customer_type_iranian_personal, "کد ملی", "کد ملی نامعتبر است", 10),
    FOREIGN_PERSONAL(2, R.string.customer_type_foreign_personal, "کد فراگیر اتباع", "کد فراگیر نامعتبر است", 12),
    IRANIAN_LEGAL(3, R.string.customer_type_iranian_legal, "شناسه ملی", "شناسه ملی نامعتبر است", 11),
    FOREIGN_LEGAL(4, R.string.customer_type_foreign_legal, "کد فراگیر اشخاص حقوقی", "کد فراگیر نامعتبر است", 12)
}
