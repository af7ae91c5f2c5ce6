/*
 * Base for a named subcommand: Application registers its name and description with argparse4j,
 * lets configure add options, calls run once with the parsed namespace, then calls cleanup at JVM
 * shutdown.
 */
package io.altazo.cli;

import io.altazo.configuration.Configuration;
import io.altazo.setup.Bootstrap;

import net.sourceforge.argparse4j.inf.Namespace;
import net.sourceforge.argparse4j.inf.Subparser;

public abstract class Command<T extends Configuration> {

    private final String name;

    private final String description;

    protected Command(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public abstract void configure(Subparser subparser);

    public abstract void run(CommandContext<T> commandContext, Namespace namespace) throws Exception;

    /**
     * Called from a shutdown-hook thread, not the thread that called run.
     */
    public abstract void cleanup(Bootstrap<T> bootstrap) throws Exception;
}
