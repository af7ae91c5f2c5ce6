/*
 * Names the server implementation kind that a plugin reports through marker.
 */
package io.altazo.server;

public enum ServerMarker {
    JETTY, UNDERTOW, NETTY4, TOMCAT;
}
