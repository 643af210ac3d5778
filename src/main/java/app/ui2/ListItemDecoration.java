package app.ui2;

import androidx.recyclerview.widget.I_2;

/**
 * Adds no members; all behaviour comes from subclasses.
 */
public abstract class ListItemDecoration extends I_2 {}
