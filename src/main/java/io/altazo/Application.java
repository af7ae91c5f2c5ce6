/*
 * Drives startup from the command line. A Bootstrap collects commands through the
 * addDefaultCommands hook, and each becomes an argparse4j subcommand that stores itself under the
 * "command" key, so the parsed arguments pick which one runs. The YAML file named by the "file"
 * option, or server-config.yml when that is absent, is read into the concrete configuration type
 * T. Every ServiceLoader-listed Discoverable class is registered as a Jackson subtype before that
 * read. The command then gets a CommandContext with the bootstrap, the configuration and a fresh
 * Environment, and a JVM shutdown hook later calls its cleanup.
 */
package io.altazo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.google.common.reflect.TypeToken;

import io.altazo.cli.Command;
import io.altazo.cli.CommandContext;
import io.altazo.configuration.Configuration;
import io.altazo.jackson.Discoverable;
import io.altazo.setup.Bootstrap;
import io.altazo.setup.Environment;

import java.io.File;
import java.util.ServiceLoader;

import net.sourceforge.argparse4j.ArgumentParsers;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.ArgumentParserException;
import net.sourceforge.argparse4j.inf.Namespace;
import net.sourceforge.argparse4j.inf.Subparsers;

public abstract class Application<T extends Configuration> {

    /**
     * Called once at the start of run(String...), before the parser is built, so commands added
     * here become subcommands; empty in this class.
     */
    protected void addDefaultCommands(Bootstrap<T> bootstrap) {
    }

    public abstract void run(T configuration, Environment<T> environment) throws Exception;

    public void run(String... arguments) throws Exception {
        Bootstrap<T> bootstrap = new Bootstrap<>();
        addDefaultCommands(bootstrap);

        // Usage and error output name the program after the concrete subclass, e.g. ExampleApp.
        ArgumentParser parser = ArgumentParsers.newFor(getClass().getSimpleName()).build();
        Subparsers subparsers = parser.addSubparsers();
        for (Command<T> command : bootstrap.getCommands()) {
            // setDefault puts the Command object itself into the namespace of its subparser, which
            // is how the chosen command is read back after parsing.
            command.configure(subparsers.addParser(command.getName())
                    .help(command.getDescription())
                    .setDefault("command", command));
        }

        Namespace namespace;
        try {
            namespace = parser.parseArgs(arguments);
        } catch (ArgumentParserException e) {
            // handleError prints the message and usage, and run returns without reading any
            // configuration or running a command.
            parser.handleError(e);
            return;
        }

        String file = namespace.getString("file");
        T configuration = readConfiguration(file == null ? "server-config.yml" : file);
        Environment<T> environment = new Environment<>(configuration);
        Command<T> command = namespace.get("command");
        command.run(new CommandContext<>(bootstrap, configuration, environment), namespace);

        // Not right after run: a started server keeps running until the JVM is stopped.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // Runs on the hook thread at JVM exit; the checked exception is wrapped because a
            // Runnable cannot throw it.
            try {
                command.cleanup(bootstrap);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private T readConfiguration(String file) throws Exception {
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        // Provider classes are taken from ServiceLoader.Provider.type without instantiating them,
        // looked up through the thread's context class loader, so type ids such as a connector's
        // protocol name resolve to those classes.
        mapper.registerSubtypes(ServiceLoader.load(Discoverable.class).stream()
                .map(ServiceLoader.Provider::type)
                .toArray(Class<?>[]::new));
        // TypeToken resolves T against the concrete subclass, e.g. ServerConfiguration for
        // ExampleApp, giving the class Jackson should build.
        Class<T> type = (Class<T>) new TypeToken<T>(getClass()) {}.getRawType();
        // A parse or type error propagates out of run; ServerCommandTest expects
        // InvalidTypeIdException for an unknown protocol.
        return mapper.readValue(new File(file), type);
    }
}
