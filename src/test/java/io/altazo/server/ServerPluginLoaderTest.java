package io.altazo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.altazo.setup.Bootstrap;
import io.altazo.setup.Environment;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import org.junit.Test;

public class ServerPluginLoaderTest {

    public static class Plugin implements ServerPlugin<ServerConfiguration> {

        public ServerMarker marker() {
            return ServerMarker.UNDERTOW;
        }

        public Supplier<Server<ServerConfiguration>> build(Bootstrap<ServerConfiguration> bootstrap,
                Environment<ServerConfiguration> environment) {
            return null;
        }
    }

    public static class OtherPlugin extends Plugin {
    }

    private static String loadError(ClassLoader classLoader) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(classLoader);
        try {
            return assertThrows(RuntimeException.class, ServerPluginLoader.INSTANCE.server::get).getMessage();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Test
    public void failsWithoutExactlyOnePlugin() throws Exception {
        assertEquals("ERROR!  No server plugins found", loadError(new URLClassLoader(new URL[0], null)));

        Path classpath = Files.createTempDirectory("plugins");
        Path services = Files.createDirectories(classpath.resolve("META-INF/services"));
        Files.writeString(services.resolve(ServerPlugin.class.getName()),
                Plugin.class.getName() + "\n" + OtherPlugin.class.getName() + "\n");
        URLClassLoader twoPlugins = new URLClassLoader(new URL[] {classpath.toUri().toURL()}, getClass().getClassLoader());
        assertTrue(loadError(twoPlugins).startsWith("ERROR!  Multiple server plugins found["));
    }
}
