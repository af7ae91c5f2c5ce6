package io.altazo.jackson;

/**
 * Marks a Jackson subtype that is listed for ServiceLoader and registered before a configuration
 * is read.
 */
public interface Discoverable {
}
