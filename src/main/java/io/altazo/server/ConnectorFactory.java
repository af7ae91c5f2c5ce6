/*
 * Connector definition that Jackson deserializes polymorphically, taking the implementation from
 * the name in the "protocol" property; build produces a caller-typed result for a server.
 */
package io.altazo.server;

import com.codahale.metrics.MetricRegistry;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.altazo.jackson.Discoverable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "protocol")
public interface ConnectorFactory<S extends Server<? extends ServerConfiguration>> extends Discoverable {

    <R> R build(S server, String applicationName, MetricRegistry metricRegistry) throws Exception;
}
