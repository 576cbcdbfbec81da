package plugins.aljedthelegit.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class MainTest extends ServerTest{

	/**
	 * Stops the plug-in through the console, then starts a new server on the same folder; passing
	 * null keeps the settings.properties already there.
	 */
	void restart() throws Exception{
		type("stop");
		start(null);
	}

	@Test
	void warpSurvivesARestart() throws Exception{
		start(NO_UPDATER);
		// The warp is created as Spawn but fetched below as "spawn", so it is kept under its
		// lower-case name; the fractional yaw and pitch check that facing is saved exactly.
		type("join alice warps.create", "as alice warps create Spawn", "move alice world 10.5 65 -4.25 93.5 12.5", "as alice warps setdest spawn");
		restart();
		Location destination = Main.getInstance().warpManager.get("spawn").getDestination();
		// The world must be the very World the new server loaded, not merely one with the same
		// name.
		assertSame(Bukkit.getWorld("world"), destination.getWorld());
		assertEquals("world 10.5 65.0 -4.25 facing 93.5 12.5", destination.toString());
	}

	@Test
	void deleteRemovesSavedWarpsAndTheLastOneTheSection() throws Exception{
		start(NO_UPDATER);
		type("join alice warps.create", "as alice warps create a", "as alice warps setdest a", "as alice warps create b", "as alice warps setdest b");
		restart();
		type("join alice warps.delete", "as alice warps delete a");
		YamlConfiguration warps = YamlConfiguration.loadConfiguration(dataFile("warps.yml"));
		assertFalse(warps.contains("warps.a"));
		assertTrue(warps.contains("warps.b"));
		type("as alice warps delete b");
		// Deleting the last warp must remove the warps section itself, not leave it empty.
		assertFalse(YamlConfiguration.loadConfiguration(dataFile("warps.yml")).contains("warps"));
	}

	@Test
	void outdatedSettingsAreMovedToTheNextFreeNameAndReplaced() throws Exception{
		dataFile("").mkdirs();
		// #0 is already taken, so the outdated file must go to #1, the next free number.
		assertTrue(dataFile("settings.properties.outdated#0").createNewFile());
		// Version 1 is outdated, so the file must be moved aside unchanged, and the new
		// settings.properties must carry Settings-Version 2.
		start("Settings-Version: 1\n");
		assertEquals("Settings-Version: 1\n", new String(Files.readAllBytes(dataFile("settings.properties.outdated#1").toPath()), "UTF-8"));
		assertEquals(2, YamlConfiguration.loadConfiguration(dataFile("settings.properties")).getInt("Settings-Version", 0));
	}

	@Test
	void settingsAreReloadedWithin20Ticks() throws Exception{
		start(NO_UPDATER);
		// Updater goes from false to true in the file, and the running plug-in must see the change
		// within 20 ticks.
		Files.write(dataFile("settings.properties").toPath(), "Settings-Version: 2\nUpdater: true\n".getBytes("UTF-8"));
		ticks(20);
		assertTrue(Main.getInstance().getSettings().getBoolean("Updater"));
	}
}
