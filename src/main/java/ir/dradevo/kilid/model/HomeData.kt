package ir.dradevo.kilid.model

/** The flavor's home block of the configs ("parsianVitrin" or "shahrVitrin"); no screen reads its fields. */
class HomeData
