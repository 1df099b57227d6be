package unnamed

/** An amount with its digits grouped in threes ("1250000" shows "1,250,000"). */
fun String?.toMoneyFormat(): String = BankNumberUtils.formatAmount(this)
fun String?.formatNumber(): String = toMoneyFormat()
