/*
 * Finds the single ServerPlugin registered through Java's ServiceLoader and exposes it through the
 * supplier of one shared instance.
 */
package io.altazo.server;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Supplier;

public class ServerPluginLoader {

    public static final ServerPluginLoader INSTANCE = new ServerPluginLoader();

    /**
     * Each get() reruns load and creates a fresh ServiceLoader, so the result is not cached.
     */
    public final Supplier<ServerPlugin> server = this::load;

    private ServerPlugin load() {
        List<ServerPlugin> list = Lists.newArrayList(ServiceLoader.load(ServerPlugin.class).iterator());
        // Exactly one provider is required: none throws, and several throw with the found list in
        // the message.
        if (list.isEmpty()) {
            throw new RuntimeException("ERROR!  No server plugins found");
        }

        if (list.size() > 1) {
            throw new RuntimeException("ERROR!  Multiple server plugins found" + list);
        }

        return list.get(0);
    }
}
