/*
 * Creates a ProviderFactory for a given class key and provider scope.
 */
package app.provider;

import androidx.annotation.NonNull;

import app.scope.ProviderScope;

public interface ProviderFactory {
    @NonNull
    ProviderFactory create(@NonNull final Class key, @NonNull final ProviderScope scope);
}
