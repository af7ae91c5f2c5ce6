/*
 * Holds, in final fields, what Application passes to the chosen command's run: the bootstrap, the
 * configuration read from YAML, and the environment built from that same configuration.
 */
package io.altazo.cli;

import io.altazo.configuration.Configuration;
import io.altazo.setup.Bootstrap;
import io.altazo.setup.Environment;

public class CommandContext<T extends Configuration> {

    private final Bootstrap<T> bootstrap;

    private final T configuration;

    /**
     * Application builds this environment from the configuration above, so its getConfiguration
     * returns the same object.
     */
    private final Environment<T> environment;

    public CommandContext(Bootstrap<T> bootstrap, T configuration, Environment<T> environment) {
        this.bootstrap = bootstrap;
        this.configuration = configuration;
        this.environment = environment;
    }

    public Bootstrap<T> getBootstrap() {
        return bootstrap;
    }

    public T getConfiguration() {
        return configuration;
    }

    public Environment<T> getEnvironment() {
        return environment;
    }
}
