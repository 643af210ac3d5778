/*
 * Forwards change notifications into a channel: each onChange offers the Unit value, so consumers
 * receive one bare signal per change with no payload.
 */
package app.channel;

import lang.KotlinUnit;

import channels.ValueChannel;

import listeners.ChangeListener;

public final class ChannelEmitter implements ChangeListener {
    public final ValueChannel channel;

    public ChannelEmitter(kotlinx.coroutines.channels.a_2 channel) {
        this.channel = channel;
    }

    @Override
    public final void onChange() {
        channel.offer(KotlinUnit.INSTANCE);
    }
}
