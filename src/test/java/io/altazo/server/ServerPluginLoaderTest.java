/*
 * Checks that looking up the server plugin fails unless exactly one ServerPlugin provider is
 * visible through the context class loader. An empty loader gives the no-plugins message. A loader
 * that adds OtherPlugin beside the JETTY plugin gives the multiple-plugins message.
 */
package io.altazo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.altazo.server.jetty.JettyServerPlugin;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class ServerPluginLoaderTest {

    public static class OtherPlugin extends JettyServerPlugin {
    }

    /**
     * Sets the context class loader only around the lookup and restores it in finally, so the
     * chosen loader affects that call alone.
     */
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
        // No URLs and a null parent leave only bootstrap classes visible, so no provider file is
        // found.
        assertEquals("ERROR!  No server plugins found", loadError(new URLClassLoader(new URL[0], null)));

        Path classpath = Files.createTempDirectory("plugins");
        Path services = Files.createDirectories(classpath.resolve("META-INF/services"));
        // ServiceLoader reads a file named after the interface's binary name, each line naming an
        // implementation class.
        Files.writeString(services.resolve(ServerPlugin.class.getName()), OtherPlugin.class.getName());
        // OtherPlugin beside the stand-in JETTY plugin on the test classpath.
        URLClassLoader twoPlugins = new URLClassLoader(new URL[] {classpath.toUri().toURL()}, getClass().getClassLoader());
        assertTrue(loadError(twoPlugins).startsWith("ERROR!  Multiple server plugins found["));
    }
}
