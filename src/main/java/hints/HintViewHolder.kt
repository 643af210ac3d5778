package hints

import androidx.recyclerview.widget.RecyclerView
import groups.ButtonGroupBinding

/** A hint page of the hints pager (layout/hint_row). */
class HintViewHolder(@JvmField val binding: ButtonGroupBinding) : RecyclerView.ViewHolder(binding.root)
