package app.di2

import dicore.DirectDI
import org.kodein.di.DI

/**
 * [DirectDI] bound to a single binding [key]; every lookup is delegated to [directDI].
 */
class KeyedDirectDI(
    val directDI: DirectDI,
    val key: DI.Key<*, *, *>,
    val index: Int
) : DirectDI by directDI {
    /**
     * Reads the container's value through this wrapper's context on every access; nothing is
     * cached here.
     */
    val bindingValue: Any
        get() = directDI
            .diContext
            .container
            .value
}
