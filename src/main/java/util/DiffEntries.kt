package util

import diff.DiffEntry

/** The entries of a map as diff entries, in the map's order. */
fun Map<String, String>.toDiffEntries(): Array<DiffEntry> = map { DiffEntry(it.key, it.value) }.toTypedArray()
