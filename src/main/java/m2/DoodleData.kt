package m2

/** A shape the pen's shape popup offers, shown under its name. */
class DoodleData(val name: String)
