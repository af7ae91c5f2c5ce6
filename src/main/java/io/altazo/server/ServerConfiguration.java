/*
 * Server configuration that extends the base Configuration with a connector factory and SSL
 * properties. The nested WebApp holds per-web-application settings and normalizes its URL pattern
 * when it is set, so the pattern ends in a wildcard.
 */
package io.altazo.server;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.altazo.configuration.Configuration;
import io.altazo.configuration.SSLProperties;

import java.util.List;

import javax.validation.constraints.NotNull;

public class ServerConfiguration extends Configuration {

    /**
     * Bound from the "server" key; the nested "protocol" property chooses its concrete type.
     */
    @JsonProperty("server")
    private ConnectorFactory<Server<? extends ServerConfiguration>> connectorFactory;
    private SSLProperties ssl;

    public ConnectorFactory<Server<? extends ServerConfiguration>> getConnectorFactory() {
        return connectorFactory;
    }

    public SSLProperties getSsl() {
        return ssl;
    }

    public static class WebApp {
        private String contextPath = "/";
        @NotNull
        private String urlPattern = "/*";
        private boolean filter = true;
        private List<String> descriptors;

        private String resource;

        public void setUrlPattern(String urlPattern) {
            String normalizedUrlPattern = urlPattern;
            if (!normalizedUrlPattern.endsWith("*") && !normalizedUrlPattern.endsWith("/")) {
                normalizedUrlPattern += "/";
            }

            // make sure the pattern always ends with a wildcard
            if (!normalizedUrlPattern.endsWith("*")) {
                normalizedUrlPattern += "*";
            }

            this.urlPattern = normalizedUrlPattern;
        }

        public String getContextPath() {
            return contextPath;
        }

        public String getUrlPattern() {
            return urlPattern;
        }

        public boolean isFilter() {
            return filter;
        }

        public List<String> getDescriptors() {
            return descriptors;
        }

        public String getResource() {
            return resource;
        }
    }

}
