// Stand-in for the Bukkit API: an online player; what he is sent is printed as "[NAME] text".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final String name;

    public Player(String name, PrintStream out, Set<String> permissions) {
        super(out, permissions);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        super.sendMessage("[" + name + "] " + message);
    }
}
