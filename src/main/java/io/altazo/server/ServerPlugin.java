/*
 * Server implementation plugin: it reports its kind, supplies a server built from bootstrap and
 * environment, and by default asks to run on a new thread.
 */
package io.altazo.server;

import io.altazo.setup.Bootstrap;
import io.altazo.setup.Environment;

import java.util.function.Supplier;

public interface ServerPlugin<T extends ServerConfiguration> {

    public ServerMarker marker();

    public Supplier<Server<T>> build(Bootstrap<T> bootstrap, Environment<T> environment);

    public default boolean inNewThread() {
        return true;
    }
}
