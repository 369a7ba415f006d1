package shape

/** One shape that ShapeSelector offers and reports when it is picked. */
class ShapeConfig
