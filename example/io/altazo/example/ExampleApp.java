/*
 * Starts the framework's command line for a ServerConfiguration app, and when run with the loaded
 * configuration adds to the environment's Managed list one object whose start and stop only write
 * a log line.
 */
package io.altazo.example;

import io.altazo.lifecycle.Managed;
import io.altazo.server.AltazoApp;
import io.altazo.server.ServerConfiguration;
import io.altazo.setup.Environment;

public class ExampleApp extends AltazoApp<ServerConfiguration> {

    public static void main(String[] args) throws Exception {
        // Application.run parses the subcommand and reads the YAML configuration before
        // dispatching to the chosen command.
        new ExampleApp().run(args);
    }

    @Override
    public void run(ServerConfiguration configuration, Environment<ServerConfiguration> environment) {
        environment.getManageds().add(new Managed() {
            @Override
            public void start() {
                environment.logger().info("Example managed object started");
            }

            @Override
            public void stop() {
                environment.logger().info("Example managed object stopped");
            }
        });
    }
}
