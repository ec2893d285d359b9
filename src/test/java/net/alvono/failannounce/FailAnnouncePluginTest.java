/*
 * Tests FailAnnouncePlugin by loading it from target/classes into a Server whose plug-in folder is
 * a fresh temporary directory, then typing console lines and checking the last line printed. "join
 * NAME perms..." adds a player with just those permissions, and "NAME: command" runs a command as
 * that player, whose replies print as "[NAME] text". A broadcast prints to every player and then
 * to the console, so the last line is the console's copy without a prefix. Tests that need other
 * messages overwrite config.yml and reload it first.
 */
package net.alvono.failannounce;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class FailAnnouncePluginTest {

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    /**
     * Collects all that the server, console and players print; run empties it, so each result
     * reflects only the lines since the previous call.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private FailAnnouncePlugin plugin;
    private File config;

    @Before
    public void start() throws Exception {
        server = new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8"));
        // Loading enables the plug-in at once, so the default config.yml already exists when a
        // test starts.
        plugin = (FailAnnouncePlugin) server.load(new File("target/classes"));
        config = new File(plugins.getRoot(), "FailAnnounce/config.yml");
    }

    // Runs the lines on the console and gives the last line printed.
    private String run(String... lines) throws Exception {
        for (String line : lines)
            server.run(line);
        // Trailing empty strings are dropped, so the last element is the last line printed; with
        // nothing printed the text is "", which splits to [""] and gives "".
        String[] shown = out.toString("UTF-8").split("\n");
        out.reset();
        return shown[shown.length - 1];
    }

    private void messages(String yaml) throws Exception {
        Files.write(config.toPath(), yaml.getBytes());
        // Sent from the console, which has every permission.
        run("fa-reload");
    }

    @Test
    public void enableWritesDefaultConfigAndRegistersPermissions() throws Exception {
        assertTrue(config.exists());
        // "op" grants every permission the plug-in registered, so Alex may win only if onEnable
        // registered them.
        String shown = run("join Alex op", "Alex: win");
        assertTrue(shown, shown.startsWith("§a") && shown.contains("Alex"));
    }

    @Test
    public void winNamesTargetAndChecksPermissions() throws Exception {
        messages("winMessages: [w $PLAYER $PLAYER]");
        assertEquals("§aw Bob Bob", run("win Bob"));
        // With no player named, the console's own name shows as "Server".
        assertEquals("§aw Server Server", run("win"));
        assertEquals("§aw Alex Alex", run("join Alex failannounce.win.self", "Alex: win"));
        // Nobody never joined; failannounce.offline lets Bob name him anyway.
        assertEquals("§aw Nobody Nobody", run("join Bob failannounce.offline", "Bob: win Nobody"));
        run("join Steve");
        String humility = "[Steve] Have some humility man, sheesh. Usage is: /win <playerName>";
        assertEquals(humility, run("Steve: win"));
        assertEquals(humility, run("Steve: win Steve"));
        assertEquals("[Steve] §cPlayer offline.", run("Steve: win Nobody"));
    }

    @Test
    public void failNeedsPermissionOnlyToNameSomeone() throws Exception {
        messages("failMessages: [f $PLAYER]");
        run("join Steve", "join Alex failannounce.fail.other");
        assertEquals("§cf Steve", run("Steve: fail"));
        assertEquals("[Steve] §cInsufficient permisison to fail others.", run("Steve: fail Alex"));
        assertEquals("§cf Steve", run("Alex: fail Steve"));
    }

    @Test
    public void reloadRereadsConfigAndNeedsPermission() throws Exception {
        assertEquals("[Steve] §cInsufficient permission.", run("join Steve", "Steve: fa-reload"));
        Files.write(config.toPath(), "winMessages: [new $PLAYER]".getBytes());
        assertEquals("[Alex] §aReloaded successfully.",
                run("join Alex failannounce.reload", "Alex: fa-reload"));
        assertEquals("§anew Server", run("win"));
    }

    @Test
    public void noMessagesShowsErrorAndBroadcastsNothing() throws Exception {
        messages("winMessages: []");
        assertTrue(run("win").startsWith("§cError: No messages were loaded"));
        // The config was replaced wholesale, so failMessages is missing and reads as an empty
        // list, giving the same error as win.
        assertEquals(run("win"), run("fail"));
    }

    @Test
    public void announceMessageForOtherPlugins() throws Exception {
        messages("winMessages: [w]\nfailMessages: [f $PLAYER]");
        assertTrue(plugin.announceMessage(FailAnnouncePlugin.FAIL_ANNOUNCE, "Bob"));
        // No lines are run; this only collects what announceMessage printed.
        assertEquals("§cf Bob", run());
        // 2 is not a known message kind, so nothing is broadcast and run gives "".
        assertFalse(plugin.announceMessage(2, "Bob"));
        assertEquals("", run());
    }
}
