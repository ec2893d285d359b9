/*
 * A Bukkit plugin that broadcasts a random win or fail message naming a player, with the message
 * pools read from the plugin config. onEnable writes the default config if needed, loads both
 * message lists, creates the random source and registers the permission nodes. onCommand then
 * routes each command to handleAnnounce or the reload handler. handleAnnounce checks permissions
 * first, then works out the target name, and finally calls announceMessage, which picks a coloured
 * message and broadcasts it.
 */
package net.alvono.failannounce;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class FailAnnouncePlugin extends JavaPlugin {

    /**
     * Announcement type codes that handleAnnounce, hasAnnouncePermission and announceMessage
     * switch on; announceMessage returns false for any other value.
     */
    public static final int WIN_ANNOUNCE = 0, FAIL_ANNOUNCE = 1;

    private static final String FAIL_OTHER_PERMISSION =
            "failannounce.fail.other";
    private static final String WIN_SELF_PERMISSION =
            "failannounce.win.self";
    private static final String ANNOUNCE_OFFLINE_PERMISSION =
            "failannounce.offline";
    private static final String RELOAD_CONFIG_PERMISSION =
            "failannounce.reload";
    
    /**
     * Replaced with fresh lists on each reload; an empty list makes announceMessage return false
     * rather than throw.
     */
    private List<String> failMessages, winMessages;
    private Random gen;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        reloadMessages();
        gen = new Random();
        registerPermissions();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
            String label, String[] args) {
        // Returning true whatever the command name means Bukkit never prints the command's usage
        // text, so each handler reports its own errors.
        switch (command.getName()) {
            case "win": handleAnnounce(WIN_ANNOUNCE, sender, args);
                break;
            case "fail": handleAnnounce(FAIL_ANNOUNCE, sender, args);
                break;
            case "fa-reload": reloadMessages(sender);
                break;
        }

        return true;
    }

    private void handleAnnounce(int announceType, CommandSender sender,
            String[] args) {
        if(!hasAnnouncePermission(announceType, sender, args))
            return;

        String playerName;

        // The explicit argument wins over the sender's own name, and the console falls back to
        // "Server". For example, "/fail Alex" from the player Steve announces Alex.
        if (args.length > 0) {
            playerName = args[0];
        } else if (sender instanceof Player) {
            playerName = ((Player) sender).getName();
        } else {
            playerName = "Server";
        }

        if(!announceMessage(announceType, playerName))
            sender.sendMessage(ChatColor.RED
                    + "Error: No messages were loaded, check the FailAnnounce "
                    + "config file and add some.");
    }

    private String getRandomFailMessage() {
        // nextInt(size) yields an index from 0 to size-1; the isEmpty guard matters because
        // nextInt(0) would throw. The colour code is prepended before name substitution.
        return failMessages.isEmpty() ? null :
                ChatColor.RED
                + failMessages.get(gen.nextInt(failMessages.size()));
    }

    private String getRandomWinMessage() {
        return winMessages.isEmpty() ? null :
                ChatColor.GREEN
                + winMessages.get(gen.nextInt(winMessages.size()));
    }

    public static String substituteNameIntoMessage(String name, String message) {
        // Replaces every occurrence, so "$PLAYER beat $PLAYER" with "Steve" becomes "Steve beat
        // Steve".
        return message.replace("$PLAYER", name);
    }

    private boolean hasAnnouncePermission(int announceType, CommandSender sender,
            String[] args) {
        // The console and other non-player senders skip every check below.
        if(!(sender instanceof Player))
            return true;

        boolean isTargeted = args.length > 0;

        if(isTargeted) {
            // The online test happens before the type-specific checks, so a name that is not
            // online is rejected first unless the sender has the offline permission.
            if(Bukkit.getPlayerExact(args[0]) == null
                    && !sender.hasPermission(ANNOUNCE_OFFLINE_PERMISSION)) {
                sender.sendMessage(ChatColor.RED + "Player offline.");
                return false;
            }

            switch(announceType) {
                case WIN_ANNOUNCE:
                    // Self-targeting is detected by exact, case-sensitive string equality, so
                    // "/win steve" from Steve does not count as self.
                    if(((Player) sender).getName().equals(args[0])
                            && !sender.hasPermission(WIN_SELF_PERMISSION)) {
                        sender.sendMessage("Have some humility man, sheesh."
                            + " Usage is: /win <playerName>");
                        return false;
                    }
                    break;
                case FAIL_ANNOUNCE:
                    // Any named target needs this permission, including the sender's own name.
                    if(!sender.hasPermission(FAIL_OTHER_PERMISSION)) {
                        sender.sendMessage(ChatColor.RED
                            + "Insufficient permisison to fail others.");
                        return false;
                    }
                    break;
            }
        } else {
            // Without an argument only /win is restricted, since it announces the sender; an
            // untargeted /fail passes with no check.
            switch(announceType) {
                case WIN_ANNOUNCE:
                    if(!sender.hasPermission(WIN_SELF_PERMISSION)) {
                        sender.sendMessage("Have some humility man, sheesh."
                            + " Usage is: /win <playerName>");
                        return false;
                    }
                    break;
            }
        }

        return true;
    }

    public boolean announceMessage(int announceType, String targetPlayer) {
        String randomMessage;

        switch(announceType) {
            case WIN_ANNOUNCE:
                randomMessage = getRandomWinMessage();
                break;
            case FAIL_ANNOUNCE:
                randomMessage = getRandomFailMessage();
                break;
            // An unknown type is treated like an empty pool, so the caller reports the same "no
            // messages" error.
            default:
                    randomMessage = null;
        }

        if (randomMessage == null)
            return false;

        Bukkit.broadcastMessage(substituteNameIntoMessage(
                targetPlayer, randomMessage));
        return true;
    }

    private void registerPermissions() {
        // Registers the nodes so that hasPermission checks on them resolve against known
        // permissions.
        getServer().getPluginManager().addPermission(
                new Permission(FAIL_OTHER_PERMISSION));
        getServer().getPluginManager().addPermission(
                new Permission(WIN_SELF_PERMISSION));
        getServer().getPluginManager().addPermission(
                new Permission(ANNOUNCE_OFFLINE_PERMISSION));
        getServer().getPluginManager().addPermission(
                new Permission(RELOAD_CONFIG_PERMISSION));
    }
    
    private void reloadMessages() {
        // The config is re-read from disk before the lists are rebuilt, so edits made while the
        // server runs take effect on the next reload.
        reloadConfig();
        failMessages = new ArrayList<>(getConfig().getStringList("failMessages"));
        winMessages = new ArrayList<>(getConfig().getStringList("winMessages"));
    }

    private void reloadMessages(CommandSender sender) {
        // As with announcements, only player senders are checked; the console can always reload.
        if(sender instanceof Player && !sender.hasPermission(RELOAD_CONFIG_PERMISSION)) {
            sender.sendMessage(ChatColor.RED + "Insufficient permission.");
            return;
        }
        
        reloadMessages();
        sender.sendMessage(ChatColor.GREEN + "Reloaded successfully.");
    }

}
