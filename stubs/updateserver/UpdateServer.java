/*
 * Stand-in for the plug-in's update server, which can't be had here: on loopback, it answers a request
 * for /<anything>/<project id> with the file <folder>/<project id>, one release name a line with the
 * newest last (such as "Warps v1.1"), and "not found" for a project it has no file for.
 * Arguments: the port, then the folder.
 */
package updateserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer{

	public static HttpServer start(int port, File folder) throws IOException{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File releases = new File(folder, path.substring(path.lastIndexOf('/') + 1));
			byte[] body = releases.isFile() ? Files.readAllBytes(releases.toPath()) : "not found".getBytes();
			exchange.sendResponseHeaders(releases.isFile() ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException{
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Update server on http://127.0.0.1:" + args[0] + "/, releases from " + args[1]);
	}
}
