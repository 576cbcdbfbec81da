/*
 * Builds the request URL from the Updater-URL setting and the project id, reads the whole reply,
 * and keeps its last non-blank line. It then takes the trailing dotted number from that line and
 * compares it part by part with the running version. The result stays FAILED unless both the fetch
 * and that parse succeed, because any exception is caught and only recorded for the log line.
 */
package plugins.aljedthelegit.warps.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;

import plugins.aljedthelegit.warps.Main;

/**
 * Asks the update server at settings.properties' Updater-URL for the project's releases, one name a
 * line with the newest last (such as "Warps v1.1"), and compares the newest one's version with
 * plugin.yml's. The check is made in the constructor; nothing is downloaded.
 */
public class UpdateChecker{

	public enum UpdateType{ NO_DOWNLOAD }

	public enum UpdateCheckerResult{ UPDATE_AVAILABLE, NO_UPDATE, FAILED }

	private UpdateCheckerResult result = UpdateCheckerResult.FAILED;

	public UpdateChecker(Main plugin, int projectId, File pluginFile, UpdateType type, boolean announce){
		String found;
		try{
			// With an Updater-URL ending in /warps/releases and project 75748, this requests
			// .../warps/releases/75748; a missing setting puts "null" into the URL, which then
			// fails and is caught.
			URLConnection connection = new URL(plugin.getSettings().getString("Updater-URL") + "/" + projectId).openConnection();
			// Two-second limits on connecting and reading keep an unreachable server from holding
			// up the caller for long.
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			String newest = "";
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))){
				for(String line; (line = reader.readLine()) != null;){
					if(!line.trim().isEmpty()){
						// Keeps the last non-blank line, trimmed, because the newest release is
						// listed last; an empty body leaves "" and the match below fails.
						newest = line.trim();
					}
				}
			}
			// Matches the trailing run of digits and dots: "Warps v1.1" gives "1.1", while a name
			// that ends in a letter gives no match.
			Matcher version = Pattern.compile("(\\d+(\\.\\d+)*)$").matcher(newest);
			if(!version.find()){
				throw new IOException("no release version in '" + newest + "'");
			}
			result = isNewer(version.group(1), plugin.getDescription().getVersion()) ? UpdateCheckerResult.UPDATE_AVAILABLE : UpdateCheckerResult.NO_UPDATE;
			found = newest;
		}catch(Exception e){
			// found then holds the exception text for the log line, and result is still FAILED.
			found = e.toString();
		}
		if(announce){
			Bukkit.getLogger().info("[Warps]: Update check: " + result + " (" + found + ")");
		}
	}

	private static boolean isNewer(String version, String current){
		String[] a = version.split("\\."), b = current.split("\\.");
		for(int i = 0; i < Math.max(a.length, b.length); i++){
			// Missing parts count as 0, so "1.1" against "1.0" is newer at the second part, and
			// "1.0" against "1" is equal, so false; a non-numeric part throws
			// NumberFormatException, which the constructor turns into FAILED.
			int difference = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
			if(difference != 0){
				return difference > 0;
			}
		}
		return false;
	}

	public UpdateCheckerResult getResult(){ return result; }
}
