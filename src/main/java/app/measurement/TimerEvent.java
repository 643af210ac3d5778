/*
 * Immutable record of one timer event: start date, numeric type, name, passive and active
 * durations, cancelled, expired and completed flags, optional extra information and an optional
 * link to another timer. No constructor argument is checked, so name, additionalInformation and
 * linkedTimer may all be null, and hashCode maps such nulls to 0. equals and hashCode cover the
 * same eleven fields in declaration order, and toString prints each under a snake-case label.
 */
package app.measurement;

import app.util.Checks;

public final class TimerEvent {

    public final long id;

    public final long startDate;

    public final long type;

    public final String name;

    public final long passiveDuration;

    public final long activeDuration;

    public final boolean cancelled;

    public final boolean expired;

    public final String additionalInformation;

    public final boolean completed;

    /**
     * Nullable id of another timer; compared through Checks.areEqual and hashed as 0 when null.
     */
    public final Long linkedTimer;

    /**
     * Stores every argument as given, with no null checks on the three reference parameters.
     */
    public TimerEvent(long id, long startDate, long type, String name, long passiveDuration, long activeDuration, boolean cancelled, boolean expired, String additionalInformation, boolean completed, Long linkedTimer) {
        this.id = id;
        this.startDate = startDate;
        this.type = type;
        this.name = name;
        this.passiveDuration = passiveDuration;
        this.activeDuration = activeDuration;
        this.cancelled = cancelled;
        this.expired = expired;
        this.additionalInformation = additionalInformation;
        this.completed = completed;
        this.linkedTimer = linkedTimer;
    }

    @Override
    public final boolean equals(Object other) {
        // The whole field walk sits inside the non-identity branch; the same instance falls
        // straight through to return true.
        if (this != other) {
            if (!(other instanceof TimerEvent)) {
                return false;
            }

            TimerEvent that = (TimerEvent)other;
            if (this.id != that.id) {
                return false;
            }

            if (this.startDate != that.startDate) {
                return false;
            }

            if (this.type != that.type) {
                return false;
            }

            if (!Checks.areEqual(this.name, that.name)) {
                return false;
            }

            if (this.passiveDuration != that.passiveDuration) {
                return false;
            }

            if (this.activeDuration != that.activeDuration) {
                return false;
            }

            if (this.cancelled != that.cancelled) {
                return false;
            }

            if (this.expired != that.expired) {
                return false;
            }

            if (!Checks.areEqual(this.additionalInformation, that.additionalInformation)) {
                return false;
            }

            if (this.completed != that.completed) {
                return false;
            }

            if (!Checks.areEqual(this.linkedTimer, that.linkedTimer)) {
                return false;
            }
        }

        // Reached either by identity or after all eleven fields matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // Plain 31-multiplier chain starting from the folded id with no leading multiply; for
        // example id = 1 and startDate = 0 give 1 * 31 + 0 = 31 after the second step.
        int result = (int)(this.id ^ this.id >>> 32);
        result = result * 31 + (int)(this.startDate ^ this.startDate >>> 32);
        result = result * 31 + (int)(this.type ^ this.type >>> 32);
        // fieldHash is reused for each nullable field, taking 0 for null and the field's own
        // hashCode otherwise.
        int fieldHash = this.name == null ? 0 : this.name.hashCode();
        result = result * 31 + fieldHash;
        result = result * 31 + (int)(this.passiveDuration ^ this.passiveDuration >>> 32);
        result = result * 31 + (int)(this.activeDuration ^ this.activeDuration >>> 32);
        // Booleans add 1231 for true and 1237 for false, matching Boolean.hashCode.
        result = result * 31 + (this.cancelled ? 1231 : 1237);
        result = result * 31 + (this.expired ? 1231 : 1237);
        fieldHash = this.additionalInformation == null ? 0 : this.additionalInformation.hashCode();
        result = result * 31 + fieldHash;
        result = result * 31 + (this.completed ? 1231 : 1237);
        if (this.linkedTimer != null) {
            fieldHash = this.linkedTimer.hashCode();
        } else {
            fieldHash = 0;
        }

        // The last field is added without a further multiply; int overflow along the chain wraps,
        // which does not affect agreement with equals.
        return result * 31 + fieldHash;

    }

    @Override
    public final String toString() {
        // trimMargin removes each line's leading spaces and bar and the blank first and last
        // lines, leaving "TimerEvent [" followed by one labelled field per line.
        return kotlin.text.StringsKt.trimMargin("\n" +
                "  |TimerEvent [\n" +
                "  |  id: " + this.id + "\n" +
                "  |  start_date: " + this.startDate + "\n" +
                "  |  type: " + this.type + "\n" +
                "  |  name: " + this.name + "\n" +
                "  |  passive_duration: " + this.passiveDuration + "\n" +
                "  |  active_duration: " + this.activeDuration + "\n" +
                "  |  cancelled: " + this.cancelled + "\n" +
                "  |  expired: " + this.expired + "\n" +
                "  |  additional_information: " + this.additionalInformation + "\n" +
                "  |  completed: " + this.completed + "\n" +
                "  |  linked_timer: " + this.linkedTimer + "\n" +
                "  |]\n" +
                "  ", "|");
    }
}
