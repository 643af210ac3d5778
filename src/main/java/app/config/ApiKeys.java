/*
 * Holds two key strings as an immutable value with field-by-field equality, a hash built from both
 * keys and a string form that shows both of them.
 */
package app.config;

import androidx.annotation.NonNull;


import app.util.Checks;

public final class ApiKeys {
    public final String sentryKey;
    public final String amplitudeKey;

    public ApiKeys(final String sentryKey, final String amplitudeKey) {
        this.sentryKey = sentryKey;
        this.amplitudeKey = amplitudeKey;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ApiKeys)) return false;
        ApiKeys apiKeys = (ApiKeys) o;
        if (!Checks.areEqual(sentryKey, apiKeys.sentryKey))
            return false;
        if (!Checks.areEqual(amplitudeKey, apiKeys.amplitudeKey))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on both keys, so both must be non-null here. The result is the first
        // key's hash times 31 plus the second key's hash.
        final int i = sentryKey.hashCode() * 31;
        return amplitudeKey.hashCode() + i;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ApiKeys(sentry=");
        sb.append(sentryKey);
        sb.append(", amplitude=");
        // Prints both key values in full.
        return sb.append(amplitudeKey).append(")").toString();
    }
}
