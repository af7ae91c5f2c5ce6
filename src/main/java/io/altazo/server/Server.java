/*
 * Server lifecycle: build first, then run, which returns once serving, then stop.
 */
package io.altazo.server;

public interface Server<T extends ServerConfiguration> {

    void build() throws Exception;

    /**
     * Starts serving and returns.
     */
    void run() throws Exception;

    void stop() throws Exception;
}
