/*
 * Abstract application whose default-command hook registers one ServerCommand, bound to this
 * application, on the bootstrap.
 */
package io.altazo.server;

import io.altazo.Application;
import io.altazo.server.cli.ServerCommand;
import io.altazo.setup.Bootstrap;

public abstract class AltazoApp<T extends ServerConfiguration> extends Application<T> {

    @Override
    protected void addDefaultCommands(Bootstrap<T> bootstrap) {
        bootstrap.addCommand(new ServerCommand(this));
    }
}
