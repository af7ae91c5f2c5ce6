/*
 * Collects, in insertion order, the commands that Application turns into subcommands, and supplies
 * a logger named after Bootstrap.
 */
package io.altazo.setup;

import io.altazo.cli.Command;
import io.altazo.configuration.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bootstrap<T extends Configuration> {

    private final List<Command<T>> commands = new ArrayList<>();

    public void addCommand(Command<T> command) {
        commands.add(command);
    }

    /**
     * Returns the live list, not a copy, so callers may add commands through it too.
     */
    public List<Command<T>> getCommands() {
        return commands;
    }

    public Logger logger() {
        return LoggerFactory.getLogger(Bootstrap.class);
    }
}
