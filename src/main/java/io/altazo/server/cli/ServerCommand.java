/*
 * Command named "server" that runs the application's setup, loads the one server plugin, builds
 * the server, and starts it along with the environment's managed objects. When the plugin asks for
 * a new thread, a daemon ServerThread starts them and run waits for its startup signal; otherwise
 * both start on the calling thread. cleanup closes the thread if it is still running, else it
 * stops managed objects and the server directly. run sets the environment and server fields that
 * cleanup and the managed helpers use, so it must come first.
 */
package io.altazo.server.cli;

import io.altazo.Application;
import io.altazo.annotation.Order;
import io.altazo.cli.Command;
import io.altazo.cli.CommandContext;
import io.altazo.lifecycle.Managed;
import io.altazo.server.AltazoApp;
import io.altazo.server.Server;
import io.altazo.server.ServerConfiguration;
import io.altazo.server.ServerPlugin;
import io.altazo.server.ServerPluginLoader;
import io.altazo.setup.Bootstrap;
import io.altazo.setup.Environment;

import java.io.IOException;

import net.sourceforge.argparse4j.inf.Namespace;
import net.sourceforge.argparse4j.inf.Subparser;

import org.joda.time.DateTime;

@Order
public class ServerCommand<T extends ServerConfiguration> extends Command<T> {

    final Application<T> application;

    Environment<T> environment;

    Server server;

    ServerThread serverThread;

    public ServerCommand(AltazoApp<T> application) {
        super("server", "Runs the  application as an HTTP server");
        this.application = application;
    }

    private Thread inThread(Environment<T> environment) throws Exception {

        serverThread = new ServerThread() {

            @Override
            public void close() throws IOException {
                // Clears alive before waiting, then stops managed objects ahead of the server once
                // shutdownLatch releases.
                alive.set(false);
                environment.logger().info("Server[{}] Shutting down ...", environment.getConfiguration().getName());

                try {
                    shutdownLatch.await();
                    managedStop();
                    server.stop();
                    environment.logger().info("Server[{}] Shutdown completed", environment.getConfiguration().getName());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before wrapping, so callers up the stack still
                    // see the interrupt.
                    Thread.currentThread().interrupt();
                    environment.logger().error(e.getMessage(), e);
                    throw new RuntimeException(e);
                } catch (Exception e) {
                    environment.logger().error(e.getMessage(), e);
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void run() {

                try {
                    managedStart();
                    server.run();
                    // Startup is signalled only after server.run returns without throwing; the
                    // finally block always signals shutdown completion.
                    startupComplete();
                } catch (Exception e) {
                    environment.logger().error(e.getMessage(), e);
                } finally {
                    shutdownComplete();
                }
            }
        };

        // The thread is named after the configured application name.
        return newThread(environment.getConfiguration().getName(), serverThread, true);
    }

    @Override
    public void configure(Subparser subparser) {
        // The file argument takes at most one value (nargs "?"), so it may be left out.
        subparser.addArgument("-file", "-f")
                .nargs("?")
                .help("服务配置文件 默认: server-config.yml");
    }

    @Override
    public void run(CommandContext<T> commandContext, Namespace namespace) throws Exception {

        this.environment = commandContext.getEnvironment();
        this.application.run(commandContext.getConfiguration(), this.environment);

        ServerPlugin<T> serverPlugin = ServerPluginLoader.INSTANCE.server.get();
        commandContext.getEnvironment().logger().info("Server plugin [{}]", serverPlugin.marker());
        // The plugin's build returns a supplier, which is called at once to get the server
        // instance.
        server = serverPlugin.build(commandContext.getBootstrap(), this.environment).get();

        server.build();

        if (serverPlugin.inNewThread()) {
            inThread(commandContext.getEnvironment()).start();
            serverThread.awaitStartup();
        } else {
            // Same start order as the threaded path: managed objects come before the server.
            managedStart();
            server.run();
        }

        this.environment.logger().info("Server started on [{}]", DateTime.now().toString("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void cleanup(Bootstrap<T> bootstrap) throws Exception {
        try {
            if (serverThread != null && serverThread.isRunning()) {
                serverThread.close();
            } else {
                managedStop();
                server.stop();
            }
        } catch (Exception e) {
            bootstrap.logger().error("Exception occurs when the service is stopped." + e.getMessage(), e);
            throw e;
        }
    }

    Thread newThread(String name, Runnable runnable, boolean daemon) {
        Thread t = new Thread(runnable, name);
        t.setDaemon(daemon);
        return t;
    }

    /**
     * Starts managed objects in the environment's iteration order; an exception ends the loop and
     * leaves the later ones unstarted.
     */
    void managedStart() throws Exception {
        for (Managed managed : this.environment.getManageds()) {
            managed.start();
        }
    }

    /**
     * Stops in the same order as managedStart, not reversed; the first failure leaves the later
     * ones running.
     */
    void managedStop() throws Exception {
        for (Managed managed : this.environment.getManageds()) {
            managed.stop();
        }
    }

}
