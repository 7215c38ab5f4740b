/*
 * Checks what enabling the plug-in leaves on TestServer: an executor for each of six commands,
 * three registered listeners, a config.yml, and a non-empty credits.txt under plugins/Stratos. The
 * second test drives a Console with the server, plug-in and player, then matches its captured
 * output.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Console;

class PluginStartTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void enablingRegistersCommandsAndListenersAndWritesItsFiles() {
        for (String command : List.of("stp", "slist", "slocate", "sconfig", "sitempopulate", "scustom")) {
            assertNotNull(TestServer.plugin.getCommand(command).getExecutor(), command);
        }
        assertEquals(3, TestServer.server.getPluginManager().getListeners().size());
        assertTrue(new File("plugins/Stratos/config.yml").isFile());
        assertTrue(new File("plugins/Stratos/credits.txt").length() > 0);
    }

    @Test
    void theConsoleGeneratesTheWorldAndAnswersSlist() {
        Console console = new Console(TestServer.server, TestServer.plugin, TestServer.player);
        // Clears earlier output first, so only the lines from the two commands are matched.
        TestServer.takeOutput();
        console.run(":top 40 40");
        console.run("/slist");
        String output = TestServer.takeOutput();
        // (?s) lets .* cross line breaks; the server line must read 40, a height, 40 and an
        // upper-case name.
        assertTrue(output.matches("(?s).*\\[server] 40 \\d+ 40 [A-Z_]+.*"), output);
        assertTrue(output.contains("[Player] - Desert  (click: /stp Desert)"), output);
    }
}
