// Stand-in for the separate JETTY server plugin module: serves HTTP with Jetty from Maven Central,
// answering each request with the configured name.
package io.altazo.server.jetty;

import com.codahale.metrics.MetricRegistry;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.altazo.server.ConnectorFactory;
import io.altazo.server.Server;
import io.altazo.server.ServerConfiguration;
import io.altazo.server.ServerMarker;
import io.altazo.server.ServerPlugin;
import io.altazo.setup.Bootstrap;
import io.altazo.setup.Environment;

import java.util.function.Supplier;

import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;

public class JettyServerPlugin implements ServerPlugin<ServerConfiguration> {

    @Override
    public ServerMarker marker() {
        return ServerMarker.JETTY;
    }

    @Override
    public Supplier<Server<ServerConfiguration>> build(Bootstrap<ServerConfiguration> bootstrap,
            Environment<ServerConfiguration> environment) {
        return () -> new JettyServer(environment.getConfiguration());
    }

    static class JettyServer extends org.eclipse.jetty.server.Server implements Server<ServerConfiguration> {

        private final ServerConfiguration configuration;

        JettyServer(ServerConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public void build() throws Exception {
            String name = configuration.getName();
            addConnector(configuration.getConnectorFactory().build(this, name, new MetricRegistry()));
            setHandler(new Handler.Abstract() {
                @Override
                public boolean handle(Request request, Response response, Callback callback) {
                    Content.Sink.write(response, true, name, callback);
                    return true;
                }
            });
        }

        @Override
        public void run() throws Exception {
            start();
        }
    }

    @JsonTypeName("http")
    public static class HttpConnectorFactory implements ConnectorFactory<JettyServer> {

        @JsonProperty
        private int port;

        @Override
        @SuppressWarnings("unchecked")
        public <R> R build(JettyServer server, String applicationName, MetricRegistry metricRegistry) {
            ServerConnector connector = new ServerConnector(server);
            connector.setName(applicationName);
            connector.setPort(port);
            return (R) connector;
        }
    }
}
