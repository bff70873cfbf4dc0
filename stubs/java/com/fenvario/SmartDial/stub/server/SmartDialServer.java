package com.fenvario.SmartDial.stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the servers the app talks to, all on 127.0.0.1 (the app reaches it when the
 * system property smartdial.server names this host):
 * <ul>
 * <li>HTTP on 21000: POST / is the OSG / ReqOsg binary protocol (read by hand, because the
 * clients send "Content-Length: N;"); GET /VectorMap/... serves the map data files; GET
 * /AdPOPcorn/... answers the ad tracer's activation; /twitter/... stands in for the Twitter API
 * calls twitter4j makes (request token, access token, status update) and its sign-in page.</li>
 * <li>TCP 47770: the free-call relay, answering a relay number for a shop that offers free calls.</li>
 * <li>TCP 7700: search-word suggestions, the stored shop names that contain the keyword.</li>
 * </ul>
 * Usage: java com.fenvario.SmartDial.stub.server.SmartDialServer [seed file, default
 * stubs/data/seed.tsv]
 */
public class SmartDialServer {

	public static final int HTTP_PORT = 21000;
	public static final int FREE_CALL_PORT = 47770;
	public static final int SUGGEST_PORT = 7700;

	private final Store store;
	private final OsgProtocol osg;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private ExecutorService pool;

	public SmartDialServer(File seed) throws IOException {
		store = Store.load(seed);
		osg = new OsgProtocol(store);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		SmartDialServer server = new SmartDialServer(new File(args.length > 0 ? args[0] : "stubs/data/seed.tsv"));
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("SmartDial replacement server on 127.0.0.1: HTTP " + HTTP_PORT + ", free call "
				+ FREE_CALL_PORT + ", suggestions " + SUGGEST_PORT);
		Thread.currentThread().join(); // the listeners are daemon threads: run until killed
	}

	public synchronized void start() throws IOException {
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "smartdial-server");
			t.setDaemon(true);
			return t;
		});
		listen(HTTP_PORT, this::serveHttp);
		listen(FREE_CALL_PORT, this::serveFreeCall);
		listen(SUGGEST_PORT, this::serveSuggest);
	}

	public synchronized void stop() {
		for (ServerSocket s : listeners) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
		listeners.clear();
		if (pool != null) pool.shutdownNow();
	}

	/** The last SMS text the server "sent" to a number (there is no SMS here). */
	public String lastSms(String phone) {
		return store.lastSms(phone);
	}

	/** What the server has recorded (registrations, calls, banner hits, reports, joins, ...). */
	public List<String> log() {
		synchronized (store) {
			return new ArrayList<>(store.log);
		}
	}

	private interface Connection {
		void serve(Socket s) throws IOException;
	}

	private void listen(int port, Connection handler) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		listeners.add(server);
		pool.execute(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					pool.execute(() -> {
						try (Socket c = s) {
							c.setSoTimeout(15000);
							handler.serve(c);
						} catch (IOException e) {
							System.err.println("port " + port + ": " + e);
						}
					});
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	// ---- HTTP

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') line.write(c);
		if (c == -1 && line.size() == 0) return null;
		return line.toString("ISO-8859-1").replace("\r", "");
	}

	private static final class Response {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Response text(int status, String type, String body) {
			return new Response(status, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveHttp(Socket s) throws IOException {
		InputStream in = new BufferedInputStream(s.getInputStream());
		String request = readLine(in);
		if (request == null) return;
		Map<String, String> headers = new HashMap<>();
		String line;
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
		}
		// Only the leading digits count: the app's clients send "Content-Length: 14;".
		String length = headers.getOrDefault("content-length", "0").replaceAll("^(\\d*).*$", "$1");
		byte[] body = in.readNBytes(length.isEmpty() ? 0 : Integer.parseInt(length));
		String[] parts = request.split(" ");
		Response r = parts.length < 2 ? Response.text(400, "text/plain", "bad request") : route(parts[0], parts[1], headers, body);

		StringBuilder head = new StringBuilder("HTTP/1.0 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\n");
		head.append("Content-Type: ").append(r.type).append("\r\n");
		head.append("Content-Length: ").append(r.body.length).append("\r\n");
		for (Map.Entry<String, String> h : r.headers.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		OutputStream out = s.getOutputStream();
		out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		out.write(r.body);
		out.flush();
	}

	private Response route(String method, String target, Map<String, String> headers, byte[] body) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		String query = q < 0 ? "" : target.substring(q + 1);
		if (method.equals("POST") && path.equals("/")) {
			OsgProtocol.Reply reply = osg.handle(headers, body);
			Response r = new Response(reply.status, "application/octet-stream", reply.body);
			String mdn = OsgProtocol.field(headers.get("user-info1"), "MDN");
			r.headers.put("User-Info1", "CUSTID=" + store.custid(mdn == null ? "" : mdn));
			return r;
		}
		if (path.startsWith("/AdPOPcorn/")) return tracerActivation(query);
		if (path.startsWith("/twitter/")) return twitter(path.substring("/twitter".length()), query, headers, body);
		if (method.equals("GET") && path.startsWith("/VectorMap/")) return mapFile(path, headers);
		return Response.text(404, "text/plain", "not found");
	}

	/** Files under the data folder; in .xml files "{server}" becomes this server's base URL. */
	private Response mapFile(String path, Map<String, String> headers) throws IOException {
		File f = new File(store.dataDir(), path.substring(1));
		if (path.contains("..") || !f.isFile()) return Response.text(404, "text/plain", "not found");
		byte[] data = Files.readAllBytes(f.toPath());
		if (f.getName().endsWith(".xml")) {
			String host = headers.getOrDefault("host", "127.0.0.1:" + HTTP_PORT);
			data = new String(data, StandardCharsets.UTF_8).replace("{server}", "http://" + host).getBytes(StandardCharsets.UTF_8);
		}
		return new Response(200, f.getName().endsWith(".xml") ? "text/xml" : "application/octet-stream", data);
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> m = new HashMap<>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** Ad tracer: querystring is Base64 of "puid=..&appKey=..&vendor=..&pudid=..&version=1". */
	private Response tracerActivation(String query) {
		String encoded = "";
		for (String pair : query.split("&")) if (pair.startsWith("querystring=")) encoded = pair.substring("querystring=".length());
		Map<String, String> p;
		try {
			p = form(new String(Base64.getDecoder().decode(URLDecoder.decode(encoded.replace("+", "%2B"), StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
		} catch (IllegalArgumentException e) {
			p = new HashMap<>();
		}
		boolean ok = !p.getOrDefault("puid", "").isEmpty() && !p.getOrDefault("appKey", "").isEmpty();
		if (ok) store.record("tracer " + p);
		String json = "{\"Result\":" + ok + ",\"ResultCode\":" + (ok ? 1 : 0) + ",\"ResultMsg\":\""
				+ (ok ? "activated" : "puid and appKey are needed") + "\"}";
		return Response.text(200, "application/json", json);
	}

	/** The oauth_token value of an OAuth Authorization header. */
	private static String oauthToken(Map<String, String> headers) {
		String auth = headers.getOrDefault("authorization", "");
		int i = auth.indexOf("oauth_token=\"");
		if (i < 0) return "";
		int start = i + "oauth_token=\"".length();
		return URLDecoder.decode(auth.substring(start, auth.indexOf('"', start)), StandardCharsets.UTF_8);
	}

	private Response twitter(String path, String query, Map<String, String> headers, byte[] body) {
		switch (path) {
		case "/oauth/authorize": { // the sign-in page: the user allows at once and the browser returns to the app
			String token = form(query).getOrDefault("oauth_token", "");
			Response r = Response.text(302, "text/plain", "");
			r.headers.put("Location", "smartdial://twitter?oauth_token=" + token + "&oauth_verifier=v" + token);
			return r;
		}
		case "/oauth/request_token": {
			String[] t = store.newRequestToken();
			return Response.text(200, "text/plain", "oauth_token=" + t[0] + "&oauth_token_secret=" + t[1] + "&oauth_callback_confirmed=true");
		}
		case "/oauth/access_token": {
			// Any request token that came from request_token is accepted here, and the
			// oauth_verifier the client sends is never checked. Twitter's OAuth 1.0a flow gives an
			// access token only when the verifier matches the one it issued at sign-in.
			String[] t = store.exchangeRequestToken(oauthToken(headers));
			if (t == null) return Response.text(401, "text/plain", "Invalid request token");
			return Response.text(200, "text/plain", "oauth_token=" + t[0] + "&oauth_token_secret=" + t[1] + "&user_id=1&screen_name=smartdial");
		}
		case "/1/statuses/update.json": {
			// Only the oauth_token in the Authorization header is checked. The OAuth signature,
			// nonce, timestamp and consumer key are ignored, unlike Twitter's API, which rejects a
			// request whose OAuth 1.0a signature does not verify.
			if (!store.isAccessToken(oauthToken(headers))) return Response.text(401, "application/json", "{\"error\":\"Could not authenticate you.\"}");
			String status = form(new String(body, StandardCharsets.UTF_8)).getOrDefault("status", "");
			store.record("tweet " + status);
			// The status id is the current time in milliseconds, not an id of Twitter's Snowflake
			// form, so two updates in the same millisecond get the same id.
			long id = System.currentTimeMillis();
			String created = String.format(Locale.ENGLISH, "%1$ta %1$tb %1$td %1$tT +0000 %1$tY", java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC));
			// The reply is a small subset of the tweet object Twitter returns (no entities and
			// only a few user fields), so a client reading fields beyond these gets nothing for
			// them.
			String json = "{\"id\":" + id + ",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"created_at\":\"" + created
					+ "\",\"source\":\"web\",\"truncated\":false,\"favorited\":false,\"user\":{\"id\":1,\"screen_name\":\"smartdial\",\"name\":\"smartdial\",\"created_at\":\""
					+ created + "\"}}";
			return Response.text(200, "application/json", json);
		}
		default:
			return Response.text(404, "application/json", "{\"error\":\"Not found\"}");
		}
	}

	// ---- raw TCP

	/**
	 * Free call: one request line (caller's fixed layout: POI id at 80, caller at 90, number at
	 * 120); the reply repeats the first 80 characters, adds a 2-character status and then the relay
	 * number to dial, in one write.
	 */
	private void serveFreeCall(Socket s) throws IOException {
		String line = new String(readLine(s.getInputStream()).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		String padded = String.format("%-150s", line);
		String relay = store.freeCall(padded.substring(80, 90).trim(), padded.substring(90, 120).trim(), padded.substring(120, 150).trim());
		String reply = padded.substring(0, 80) + (relay == null ? "01" : "00" + relay);
		OutputStream out = s.getOutputStream();
		out.write(reply.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Suggestions: "102" + keyword + CR in EUC-KR; reply "100", 6 ignored characters, names. */
	private void serveSuggest(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		ByteArrayOutputStream query = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\r') query.write(c);
		String text = new String(query.toByteArray(), OsgProtocol.EUC_KR);
		StringBuilder reply = new StringBuilder();
		if (text.startsWith("102")) {
			List<String> names = store.suggest(text.substring(3));
			reply.append(String.format(Locale.ROOT, "100%06d", names.size()));
			for (String name : names) {
				String next = reply.length() == 9 ? name : "," + name;
				if ((reply + next).getBytes(OsgProtocol.EUC_KR).length > 1024) break;
				reply.append(next);
			}
		} else {
			reply.append("400000000");
		}
		OutputStream out = s.getOutputStream();
		out.write(reply.toString().getBytes(OsgProtocol.EUC_KR));
		out.flush();
	}
}
