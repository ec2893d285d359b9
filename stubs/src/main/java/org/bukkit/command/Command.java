// Stand-in for the Bukkit API: a command handed to a plug-in.
package org.bukkit.command;

public class Command {
}
