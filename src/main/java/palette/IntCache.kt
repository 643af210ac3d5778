package palette

/** The colour resource of one test-type indicator. */
class IntCache(@JvmField val colorRes: Int)
