/*
 * Abstract RecyclerView adapter base that declares no members of its own.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItemDecoration extends RecyclerView.Adapter {}
