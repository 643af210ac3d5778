/*
 * Sets a shared boolean once a TRIGGER event arrives and returns null for every event.
 */
package app.events

import app.eventcontext.EventContext
import app.eventdata.Event
import app.eventkeys.EventKeys
import app.listeners.Listener
import app.listeners.ListenerResult

import kotlin.jvm.internal.Ref

class EventFlagListener(val flag: Ref.BooleanRef) : Listener {

    override fun onAttach() {}

    override fun handleEvent(event: Event, context: EventContext): ListenerResult? {

        if (event == EventKeys.TRIGGER) {

            // The flag is only ever set to true here, never reset.
            flag.element = true
        }
        return null
    }
}
