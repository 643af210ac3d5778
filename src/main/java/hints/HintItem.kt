package hints

import java.io.Serializable

/** One scan hint: its title, picture and description (resource ids). */
class HintItem(@JvmField val title: Int, @JvmField val imageRes: Int, @JvmField val description: Int) : Serializable
