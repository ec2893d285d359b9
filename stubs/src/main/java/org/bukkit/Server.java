// Stand-in for a Bukkit server: loads the plug-in jars in plugins/ and runs the lines typed on
// its console as the README tells.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File plugins;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();

    public Server(File plugins, PrintStream out) {
        this.plugins = plugins;
        this.out = out;
        console = new CommandSender(out, null);
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"),
                new PrintStream(System.out, true, "UTF-8"));
        for (File jar : server.plugins.listFiles((dir, name) -> name.endsWith(".jar")))
            server.load(jar);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine())
            server.run(in.nextLine());
    }

    // Loads and enables the plug-in in a jar or classes folder.
    public JavaPlugin load(File path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()},
                Server.class.getClassLoader());
        Map<?, ?> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(plugins, (String) description.get("name")));
        plugin.onEnable();
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet())
            commands.put((String) command, plugin);
        return plugin;
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
            if (permissions.contains("op"))
                permissions.addAll(pluginManager.getPermissions());
            players.put(words[1], new Player(words[1], out, permissions));
            return;
        }
        CommandSender sender = console;
        if (words[0].endsWith(":")) {
            sender = players.get(words[0].replace(":", ""));
            words = Arrays.copyOfRange(words, 1, words.length);
        }
        JavaPlugin plugin = commands.get(words[0]);
        if (sender == null || plugin == null) {
            out.println("Unknown player or command: " + line);
            return;
        }
        plugin.onCommand(sender, new Command(words[0]), words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Names match case-sensitively here, unlike Bukkit, whose getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    /**
     * Returns nothing here, unlike Bukkit, which returns the number of players the message
     * reached.
     */
    public void broadcastMessage(String message) {
        for (Player player : players.values())
            player.sendMessage(message);
        console.sendMessage(message);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
