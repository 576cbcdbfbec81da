package plugins.aljedthelegit.warps;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in on the stand-in server in a new folder and reads what it prints. */
abstract class ServerTest{

	static final String NO_UPDATER = "Settings-Version: 2\nUpdater: false\n";

	@TempDir
	File folder;
	Server server;
	private final PrintStream standardOut = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	File dataFile(String name){ return new File(folder, "plugins/Warps/" + name); }

	/** Starts the server, on the given settings.properties unless it is null. */
	void start(String settings) throws Exception{
		System.setOut(new PrintStream(out, true, "UTF-8"));
		if(settings != null){
			dataFile("").mkdirs();
			Files.write(dataFile("settings.properties").toPath(), settings.getBytes(StandardCharsets.UTF_8));
		}
		server = new Server(folder, "world");
	}

	/** Types the lines at the console; returns all that was printed since the last call. */
	String type(String... lines) throws Exception{
		for(String line : lines){
			server.console(line);
		}
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	/** Runs that many ticks; returns all that was printed since the last call. */
	String ticks(int count) throws Exception{
		for(int tick = 0; tick < count; tick++){
			server.tick();
		}
		return type();
	}

	@AfterEach
	void restoreOut(){ System.setOut(standardOut); }
}
