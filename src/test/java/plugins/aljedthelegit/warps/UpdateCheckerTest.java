/*
 * Runs the update check end to end against a local HTTP update server. A newer last release gives
 * UPDATE_AVAILABLE plus notices on the console and to joining holders of warps.update, and an
 * equal one gives NO_UPDATE. An unreachable server gives FAILED while the plug-in keeps working,
 * and with Updater off no checker is made. Each test gets its own releases folder and a server on
 * a free port.
 */
package plugins.aljedthelegit.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import plugins.aljedthelegit.warps.utils.UpdateChecker.UpdateCheckerResult;
import updateserver.UpdateServer;

class UpdateCheckerTest extends ServerTest{

	HttpServer updateServer;
	File releases;

	@BeforeEach
	void startUpdateServer() throws Exception{
		releases = new File(folder, "releases");
		releases.mkdirs();
		// Port 0 lets the system pick a free port; startWithReleases reads it back when it builds
		// the Updater-URL.
		updateServer = UpdateServer.start(0, releases);
	}

	@AfterEach
	void stopUpdateServer(){ updateServer.stop(0); }

	/** Starts the plug-in with the Updater on and the release names given for project 75748. */
	UpdateCheckerResult startWithReleases(String names) throws Exception{
		// The file must be named after the project id the checker requests, or the server answers
		// 404 and the check fails.
		Files.write(new File(releases, "75748").toPath(), names.getBytes("UTF-8"));
		start("Settings-Version: 2\nUpdater: true\nUpdater-URL: http://127.0.0.1:" + updateServer.getAddress().getPort() + "/warps/releases\n");
		return Main.getInstance().updateChecker.getResult();
	}

	@Test
	void newerReleaseIsAnnouncedToHoldersOfWarpsUpdate() throws Exception{
		// Only the last line counts: 1.1 beats the running 1.0, and the earlier 0.9 is ignored.
		assertEquals(UpdateCheckerResult.UPDATE_AVAILABLE, startWithReleases("Warps v0.9\nWarps v1.1\n"));
		assertTrue(type().contains("[INFO] There is a new update available for legitWarpsAPI!"));
		assertTrue(type("join alice warps.update").contains("[alice] §1There is a new update available for lWarpsAPI!"));
		// bob lacks warps.update, so he joins without any notice.
		assertEquals("", type("join bob"));
	}

	@Test
	void sameVersionIsNoUpdate() throws Exception{
		assertEquals(UpdateCheckerResult.NO_UPDATE, startWithReleases("Warps v1.0\n"));
		assertFalse(type().contains("new update"));
		assertEquals("", type("join alice warps.update"));
	}

	@Test
	void checkFailsWhenNothingListensAndThePluginStillEnables() throws Exception{
		updateServer.stop(0);
		// With the server stopped the connection is refused, the checker catches that, and the
		// plug-in still answers /warps.
		assertEquals(UpdateCheckerResult.FAILED, startWithReleases("Warps v1.1\n"));
		assertTrue(type("warps").contains("Version: 1.0"));
	}

	@Test
	void noCheckWithUpdaterOff() throws Exception{
		start(NO_UPDATER);
		assertNull(Main.getInstance().updateChecker);
		assertEquals("", type("join alice warps.update"));
	}
}
