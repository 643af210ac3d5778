/*
 * Prefixes each regex match with a space, so the matched capitals become word breaks.
 */
package com.gallalor.appsshared.core.analytics

internal val ReadableNameTransform = { it: MatchResult -> " ${it.value}" }
