// Stand-in for the event servers that the app names (schedule-server.example, event-server.example):
// one local HTTP server with the data of events.json beside this file, its registrations held in memory.
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventServer {
	private static final File DIR = new File("stubs/eventserver");
	private static final Pattern API = Pattern.compile("/api/v1/(module|speaker|schedule)/(\\d+)(/register|/unregister)?");
	private static HttpServer sServer = null;

	/** Starts the server once on 127.0.0.1 and points this JVM's HTTP proxy at it, so both names reach it. */
	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		final JSONObject data;
		try {
			data = new JSONObject(Files.readString(new File(DIR, "events.json").toPath()));
		} catch (Exception e) {
			throw new IOException(e);
		}
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sServer.createContext("/", exchange -> {
			try {
				answer(exchange, data);
			} catch (Exception e) {
				send(exchange, 500, e.toString().getBytes());
			}
		});
		sServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sServer.getAddress().getPort()));
	}

	private static synchronized void answer(HttpExchange exchange, JSONObject data) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Matcher m = API.matcher(path);
		if (!m.matches()) {
			File file = new File(DIR, path);
			send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
			return;
		}
		int id = Integer.parseInt(m.group(2));
		String key = m.group(1).equals("schedule") ? "id" : m.group(1);
		JSONArray all = data.getJSONArray("schedules");
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject schedule = all.getJSONObject(i);
			if (schedule.getInt(key) == id) {
				found.put(schedule);
			}
		}
		JSONObject body = new JSONObject();
		if (m.group(1).equals("module")) {
			if (found.length() == 0) {
				send(exchange, 401, new byte[0]);
				return;
			}
			JSONArray registered = new JSONArray();
			for (int i = 0; i < found.length(); i++) {
				if (found.getJSONObject(i).getBoolean("bookmark")) {
					registered.put(found.getJSONObject(i));
				}
			}
			body.put("entities", new JSONObject().put("schedule", registered));
		} else if (m.group(1).equals("speaker")) {
			body.put("schedules", found).put("links", data.getJSONObject("links").optJSONArray(String.valueOf(id)));
		} else {
			boolean register = "/register".equals(m.group(3));
			if (m.group(3) == null || found.length() == 0) {
				send(exchange, 500, new byte[0]);
				return;
			}
			if (found.getJSONObject(0).getBoolean("bookmark") == register) {
				send(exchange, 400, new byte[0]);
				return;
			}
			found.getJSONObject(0).put("bookmark", register);
			body.put("id", id).put("bookmark", register);
		}
		send(exchange, 200, body.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
