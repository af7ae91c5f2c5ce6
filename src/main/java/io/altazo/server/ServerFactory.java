/*
 * Empty interface declaring no members; implementing it adds nothing.
 */
package io.altazo.server;

public interface ServerFactory {
}
