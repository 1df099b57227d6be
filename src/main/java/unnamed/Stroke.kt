package unnamed

import android.graphics.Path

/** One stroke of a drawn signature: its colour, width in pixels and path. */
class Stroke(val color: Int, val width: Int, val path: Path)
