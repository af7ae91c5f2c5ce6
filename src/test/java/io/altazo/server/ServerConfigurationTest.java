package io.altazo.server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ServerConfigurationTest {

    @Test
    public void urlPatternAlwaysEndsWithWildcard() {
        ServerConfiguration.WebApp webApp = new ServerConfiguration.WebApp();
        webApp.setUrlPattern("/api");
        assertEquals("/api/*", webApp.getUrlPattern());
        // A trailing slash gains only the star, not another slash.
        webApp.setUrlPattern("/api/");
        assertEquals("/api/*", webApp.getUrlPattern());
        webApp.setUrlPattern("/*");
        assertEquals("/*", webApp.getUrlPattern());
    }
}
