// Stand-in for the Bukkit API: whoever runs a command; what it is sent is printed.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {

    private final PrintStream out;
    // Null for the console, which has every permission.
    private final Set<String> permissions;

    public CommandSender(PrintStream out, Set<String> permissions) {
        this.out = out;
        this.permissions = permissions;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(String name) {
        return permissions == null || permissions.contains(name);
    }
}
