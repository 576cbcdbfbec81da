package plugins.aljedthelegit.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugins.aljedthelegit.warps.api.WarpsAPI;

class WarpsAPITest extends ServerTest{

	static final String AT_SPAWN = "world 10.0 65.0 -4.0 facing 90.0 0.5";
	static final String TELEPORTED = "alice is now at " + AT_SPAWN + "\n";
	Player alice;

	@BeforeEach
	void setSpawn() throws Exception{
		start(NO_UPDATER);
		// alice moves away after setting the destination, so a teleport line back to AT_SPAWN
		// proves the warp took effect; yaw 90 and pitch 0.5 check that facing is kept.
		type("join alice warps.create", "as alice warps create Spawn", "move alice world 10 65 -4 90 0.5", "as alice warps setdest spawn", "move alice world 0 64 0");
		alice = server.getPlayer("alice");
	}

	@Test
	void warpNow() throws Exception{
		WarpsAPI.warpPlayer(alice, "Spawn");
		assertEquals(TELEPORTED, type());
	}

	@Test
	void warpAfterTicks() throws Exception{
		// The delay is counted in ticks: nothing happens through tick 39, and the teleport comes
		// on tick 40. "SPAWN" also shows that lookup ignores case.
		WarpsAPI.warpPlayer(alice, "SPAWN", 40L);
		assertEquals("", ticks(39));
		assertEquals(TELEPORTED, ticks(1));
	}

	@Test
	void warpWithSound() throws Exception{
		WarpsAPI.warpPlayer(alice, "spawn", Sound.LEVEL_UP, 1f, 0.5f);
		// The sound plays at the destination and is reported after the teleport.
		assertEquals(TELEPORTED + "alice hears LEVEL_UP at " + AT_SPAWN + ", volume 1.0, pitch 0.5\n", type());
	}

	@Test
	void warpAfterTicksWithSound() throws Exception{
		WarpsAPI.warpPlayer(alice, "Spawn", 40L, Sound.ENDERMAN_TELEPORT, 1f, 0.5f);
		assertEquals("", ticks(39));
		assertEquals(TELEPORTED + "alice hears ENDERMAN_TELEPORT at " + AT_SPAWN + ", volume 1.0, pitch 0.5\n", ticks(1));
	}

	@Test
	void unknownWarpAndWarpWithoutDestinationAreErrors() throws Exception{
		// Each of the four forms must tell the player and log a SEVERE line; ticks(1) lets the
		// one-tick forms run, so all four reports are captured.
		assertEquals(String.join("", Collections.nCopies(4, "[alice] §4Error: §cThat warp doesn't exist.\n[SEVERE] [Warps]: The warp: Nowhere doesn't exist.\n")), inEveryForm("Nowhere"));
		type("as alice warps create Empty");
		// The log keeps the name as passed (EMPTY), even though the warp was created as Empty.
		assertEquals(String.join("", Collections.nCopies(4, "[alice] §4Error: §cThat warp has no destination.\n[SEVERE] [Warps]: The warp: EMPTY has no destination.\n")), inEveryForm("EMPTY"));
	}

	String inEveryForm(String warpName) throws Exception{
		WarpsAPI.warpPlayer(alice, warpName);
		WarpsAPI.warpPlayer(alice, warpName, 1L);
		WarpsAPI.warpPlayer(alice, warpName, Sound.LEVEL_UP, 1f, 1f);
		WarpsAPI.warpPlayer(alice, warpName, 1L, Sound.LEVEL_UP, 1f, 1f);
		return ticks(1);
	}
}
