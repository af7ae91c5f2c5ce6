/*
 * Start and stop hooks, both allowed to throw, for Environment's Managed list.
 */
package io.altazo.lifecycle;

public interface Managed {

    void start() throws Exception;

    void stop() throws Exception;
}
