package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the game's login server: on the loopback address, /getinfo answers every request
 * with stubs/server/getinfo.json (run from the project's root).
 */
public class LoginServer
{
	public static final int PORT = 8081;

	public static HttpServer start() throws IOException
	{
		final byte[] body = Files.readAllBytes(Paths.get("stubs/server/getinfo.json"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/getinfo", (exchange) ->
		{
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start();
		System.out.println("login server on port " + PORT);
	}
}
