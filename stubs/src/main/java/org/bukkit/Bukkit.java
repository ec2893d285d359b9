// Stand-in for the Bukkit API: hands each call on to the running server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    // Set by the server when it starts.
    static Server server;

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
