/*
 * Builds a new object on every get call, chosen by the switchId fixed at construction. The four
 * providers are shared slots whose meaning depends on that id. Id 0 reads them as context, config,
 * API client and resource provider to build a ServiceClient. Every other id reads them as two
 * resource providers, options and settings to build a Repository. Each call creates a fresh
 * instance, so callers who need one shared object must keep it themselves.
 */
package app.backend;

import android.content.Context;

import app.inject.ScopedProvider;

import app.persistence.Config;

import app.persistence.Options;

import app.persistence.Repository;

import app.persistence.Settings;

import app.provider.Provider;

import app.resources.ResourceProvider;

import app.scheduling.ApiClient;

import app.scheduling.ServiceClient;

public final class SwitchingProvider implements ScopedProvider {
    public final int switchId;
    public final Provider contextProvider;
    public final Provider storeProvider;
    public final Provider clientProvider;
    public final Provider configProvider;

    /**
     * clientProvider and configProvider must arrive as ScopedProvider, though they are stored as
     * plain Provider.
     */
    public SwitchingProvider(Provider contextProvider, Provider storeProvider, ScopedProvider clientProvider, ScopedProvider configProvider, int i) {
        this.switchId = i;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        int i = this.switchId;
        Provider configs = this.configProvider;
        Provider clients = this.clientProvider;
        Provider stores = this.storeProvider;
        Provider contexts = this.contextProvider;
        switch (i) {
            case 0: {
                Context context = (Context) contexts.get();
                Config config = (Config) stores.get();
                ApiClient apiClient = (ApiClient) clients.get();
                // resolved for its side effects only; the client does not take it
                ResourceProvider resources = (ResourceProvider) configs.get();
                return new ServiceClient(context, config, apiClient);
            }
            // Every id other than 0, including negative ones, lands here, so the casts below fail
            // with ClassCastException if the providers were wired for the ServiceClient case.
            default:
                return new Repository((ResourceProvider) contexts.get(), (ResourceProvider) stores.get(), (Options) clients.get(), (Settings) configs.get());
        }
    }
}
