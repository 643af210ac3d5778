/*
 * Resolves DI instances against a container under a fixed context, building each binding key from
 * the context's type token. Dropping the context returns a new wrapper over the same container.
 */
package app.di2

import app.core.DIBindingLookup
import dicore.ContextHolder
import dicore.ContextualDI
import dicore.DIContainer
import dicore.DIContext
import dicore.DirectDI
import dicontext.EmptyContext
import org.kodein.di.DI
import org.kodein.di.internal.DIContainerImpl
import org.kodein.type.TypeToken
import org.kodein.type.l_2

class ContextualDirectDI(
    val container: DIContainer,
    val context: ContextHolder
) : DirectDI {
    /**
     * Each read builds a new ContextualDI, so callers never share one context object.
     */
    override val diContext: DIContext
        get() = createDIContext()

    override fun getInstance(type: org.kodein.type.c_2<*>): Any {
        // The key pairs the context's type token with the requested type and a null tag. The
        // lookup gets context.value, and its result is invoked at once to produce the instance.
        return DIBindingLookup.lookup(
            container,
            DI.Key(context.typeToken as TypeToken<in Any>, l_2.b, type, null),
            context.value
        )()
    }

    override fun withoutContext(): DirectDI {
        return ContextualDirectDI(
            container,
            EmptyContext
        )
    }

    fun createDIContext(): DIContext {
        return ContextualDI(
            org.kodein.di.internal.d_2(container as DIContainerImpl),
            context
        )
    }
}
