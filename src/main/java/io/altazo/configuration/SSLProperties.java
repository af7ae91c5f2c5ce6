/*
 * Empty class: declares no fields or methods.
 */
package io.altazo.configuration;

public class SSLProperties {
}
