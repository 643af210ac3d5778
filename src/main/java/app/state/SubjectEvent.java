package app.state;

/**
 * An event queued to a subject: SubscribeEvent, UnsubscribeEvent or ErrorEvent. No file held it;
 * its subclasses and StateSubjectObserver call none of its members, so it has none.
 */
public abstract class SubjectEvent {
}
