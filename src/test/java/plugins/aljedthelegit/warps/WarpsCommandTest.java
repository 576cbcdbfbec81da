/*
 * Types /warps commands at the console and as players, then compares the exact chat lines, colour
 * codes included. This covers the version banner, help, create, setdest, list, delete and remove,
 * along with their error replies. Before each test alice joins holding warps.create, warps.list
 * and warps.delete, while bob holds none, which decides who may run what.
 */
package plugins.aljedthelegit.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WarpsCommandTest extends ServerTest{

	/**
	 * The reply when the console runs a sub-command that needs a player.
	 */
	static final String INVALID_SENDER = "Error: Command could not be handled; Invalid sender.\n";

	@BeforeEach
	void joinAliceAndBob() throws Exception{
		start(NO_UPDATER);
		type("join alice warps.create warps.list warps.delete", "join bob");
	}

	@Test
	void noArgumentGivesNameAndVersion() throws Exception{
		// bob holds no permissions, so the bare command needs none.
		assertEquals("[bob] §b§Warps - RiverStone §9Version: 1.0\n[bob] §bType /warps help for help!\n", type("as bob warps"));
	}

	@Test
	void helpGoesToPlayersOnly() throws Exception{
		String help = type("as bob warps help");
		// Help has six lines for a player; from the console it is refused as an invalid sender.
		assertEquals(6, help.split("\n").length);
		assertTrue(help.contains("[bob] §1/Warps SetDest <Warp> §9- Set warp destination.\n"));
		assertEquals(INVALID_SENDER, type("warps help"));
	}

	@Test
	void createMakesAWarpWithoutDestination() throws Exception{
		assertTrue(type("as alice warps create Spawn").startsWith("[alice] §7[§bWarps§7]: §bYou successfully created a warp called §fSpawn§b.\n"));
		// create alone leaves the destination null until setdest runs.
		assertEquals(null, Main.getInstance().warpManager.get("spawn").getDestination());
	}

	@Test
	void setdestTakesThePlayersLocation() throws Exception{
		type("as alice warps create Spawn", "move alice world 10 65 -4 90 12.5");
		// Lookup ignores case (SPAWN finds spawn), and the reply names the stored lower-case key.
		assertEquals("[alice] §7[§bWarps§7]: §bYou successfully set the desination for the warp §fspawn§b.\n", type("as alice warps setdest SPAWN"));
		Location destination = Main.getInstance().warpManager.get("spawn").getDestination();
		// The destination copies the player's place, including yaw and pitch.
		assertEquals("world 10.0 65.0 -4.0 facing 90.0 12.5", destination.toString());
	}

	@Test
	void listNamesEveryWarpToHoldersOfWarpsList() throws Exception{
		type("as alice warps create Spawn");
		// The console may list, while bob, who lacks warps.list, gets no reply at all rather than
		// an error.
		assertEquals("§7[§bWarps§7]: §bWarps: §fspawn§b, §f\n", type("warps list"));
		assertEquals("", type("as bob warps list"));
	}

	@Test
	void deleteAndRemoveDropTheWarp() throws Exception{
		type("as alice warps create a", "as alice warps create b");
		// Unlike the setdest reply, the delete reply echoes the name as typed (A).
		assertEquals("[alice] §7[§bWarps§7]: §bYou successfully deleted the warp §fA§b.\n", type("as alice warps delete A"));
		// remove acts as delete, so once both warps are gone the manager is empty.
		type("as alice warps remove b");
		assertTrue(Main.getInstance().warpManager.isEmpty());
	}

	@Test
	void unknownSubCommand() throws Exception{
		assertEquals("§4Error: §cInvalid sub-command, type /warps help for help.\n", type("warps fly"));
	}

	@Test
	void errorPaths() throws Exception{
		String notPermitted = "[bob] §4Error: §cYou are not permitted to use this command.\n";
		assertEquals(notPermitted + notPermitted + notPermitted, type("as bob warps create a", "as bob warps setdest a", "as bob warps delete a"));
		// Each sub-command takes exactly one name: none, or two, gives its usage line.
		assertEquals("[alice] §4Error: §cUsage: /warps create <name>.\n[alice] §4Error: §cUsage: /warps setdest <name>.\n[alice] §4Error: §cUsage: /warps delete <name>.\n",
				type("as alice warps create", "as alice warps setdest a b", "as alice warps delete"));
		type("as alice warps create a");
		// Names clash regardless of case, so A is refused because a exists.
		assertEquals("[alice] §4Error: §cThat warp already exists.\n", type("as alice warps create A"));
		String missing = "[alice] §4Error: §cThat warp doesn't exist.\n";
		assertEquals(missing + missing, type("as alice warps setdest b", "as alice warps delete b"));
		// From the console, create, setdest and delete are all refused as an invalid sender, even
		// for the existing warp a.
		assertEquals(INVALID_SENDER + INVALID_SENDER + INVALID_SENDER, type("warps create c", "warps setdest a", "warps delete a"));
	}
}
