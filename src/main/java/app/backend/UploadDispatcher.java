/*
 * Holds the executor, registry, dispatcher, config and storage handed in at construction in final
 * fields, together with a shared static logger; the class shown adds no methods of its own.
 */
package app.backend;

import app.persistence.Config;
import app.registry.Registry;
import app.runtime.Callbacks;
import app.scheduling.Dispatcher;
import app.synchronization.Storage;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class UploadDispatcher implements BatchDataQueriesImpl {
    /**
     * The logger is named after Callbacks, not this class, so its records go to that logger.
     */
    public static final Logger LOGGER = Logger.getLogger(Callbacks.class.getName());
    public final Executor executor;
    public final Registry registry;
    public final Dispatcher dispatcher;
    public final Config config;
    public final Storage storage;

    public UploadDispatcher(Executor executor, Registry registry, Dispatcher dispatcher, Config config, Storage storage) {
        this.executor = executor;
        this.registry = registry;
        this.dispatcher = dispatcher;
        this.config = config;
        this.storage = storage;
    }
}
