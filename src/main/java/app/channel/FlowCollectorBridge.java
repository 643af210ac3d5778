/*
 * Adapts a flow so that collecting it wraps the caller's receiver. collect builds an a_2 from the
 * receiver, the stored block and a 0 or 1 flag derived from mode, then hands it with the
 * continuation to the wrapped flow. Whatever the upstream collect returns is reduced to two
 * outcomes: the suspension marker or Unit.
 */
package app.channel;

import lang.KotlinUnit;

import coroutine.CoroutineContinuation;
import coroutine.SuspendBlock;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import flows.FlowReceiver;
import flows.HistoryFlow;
import flows.SourceFlow;

public final class FlowCollectorBridge implements HistoryFlow {
    public final HistoryFlow flow;
    public final SuspendBlock block;
    /**
     * Only 0 is distinguished: mode 0 passes flag 0 to a_2, and every other value, say 2 or -1,
     * passes flag 1.
     */
    public final int mode;

    public FlowCollectorBridge(SourceFlow flow, SuspendBlock block, int mode) {
        this.mode = mode;
        this.flow = flow;
        this.block = block;
    }

    @Override
    public final Object collect(FlowReceiver channelFactory, CoroutineContinuation continuation) {
        return switch (mode) {
            case 0 -> {
                Object result = flow.collect(
                        new com.squareup.sqldelight.runtime.coroutines.a_2(channelFactory, block, 0),
                        continuation
                );
                // Returning COROUTINE_SUSPENDED unchanged tells the caller that this call
                // suspended and will resume through the continuation; any other result means
                // collection finished, and that value is replaced by Unit.
                yield (result == CoroutineSingletons.COROUTINE_SUSPENDED) ? result : KotlinUnit.INSTANCE;
            }
            default -> {
                Object result = flow.collect(
                        new com.squareup.sqldelight.runtime.coroutines.a_2(channelFactory, block, 1),
                        continuation
                );
                yield (result == CoroutineSingletons.COROUTINE_SUSPENDED) ? result : KotlinUnit.INSTANCE;
            }
        };
    }
}
