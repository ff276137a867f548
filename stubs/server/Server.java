/*
 * Each request goes through handle(). It merges the query string with a form-encoded body, leaving
 * a multipart body raw for the upload path, and asks answer() for a reply chosen by path. When
 * answer() has none, handle() falls back to a file under the data folder's www/ and then to a 404,
 * and any exception becomes a 500 carrying the exception's text. All state lives in the static
 * data folder, which start() rebuilds from the seed. start() must therefore run before any
 * request, and each start wipes what earlier runs recorded.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stands in for the app's servers, which cannot be had here: the template, version, feedback and
 * device services of http://203.0.113.10 and http://203.0.113.52 (MiSMSWeb, misms, Screen), the
 * login, address book export, send count, points and picture upload of smsinfo, and the
 * recommended templates of http://sms.api.example/getsms. The app reaches it through the
 * misms.server property, which HttpRequests.resolveServer puts in place of their scheme, host and
 * port. Its state is a data folder: the seed in stubs/server/data is copied to target/server-data
 * at start, which then records what is posted; files under www/ there are served by GET at their
 * path (the exported address books, uploaded pictures, and update APKs placed there).
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=server.Server -Dexec.classpathScope=test -Dmisms.port=8090
 */
public final class Server {

	static final Charset UTF8 = StandardCharsets.UTF_8;
	static final Pattern SKIN = Pattern.compile("/Screen/apk/MiSMS_Skin(\\w+)_Version\\.jsp");
	static Path data;

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("misms.port", 8090);
		HttpServer server = start(port);
		System.out.println("server on http://127.0.0.1:" + server.getAddress().getPort() + ", data in " + data);
	}

	/** Starts it once per JVM on misms.port when that is set (the tests' server). */
	public static void ensureStarted() {
		Integer port = Integer.getInteger("misms.port");
		// A system property marks it, so test sandboxes with their own class loaders share one.
		if (port != null && System.getProperties().putIfAbsent("misms.server.started", "true") == null) {
			try {
				start(port);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Copies the seed to a fresh target/server-data and serves on 127.0.0.1:port (0: a free one). */
	public static HttpServer start(int port) throws IOException {
		data = Path.of("target/server-data").toAbsolutePath();
		Path seed = Path.of("stubs/server/data");
		if (Files.exists(data)) {
			try (Stream<Path> s = Files.walk(data)) {
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		try (Stream<Path> s = Files.walk(seed)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path to = data.resolve(seed.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
		Files.createDirectories(data.resolve("www"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", Server::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		if (!type.startsWith("multipart/")) {
			p.putAll(form(new String(body, UTF8)));
		}
		int status = 200;
		String contentType = path.endsWith("index.jsp") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
		byte[] out;
		try {
			String answer = answer(ex, path, p, type, body);
			Path file = data.resolve("www" + path);
			if (answer != null) {
				out = answer.getBytes(UTF8);
			} else if (Files.isRegularFile(file)) {
				out = Files.readAllBytes(file);
				contentType = "application/octet-stream";
			} else {
				status = 404;
				out = ("not found: " + path).getBytes(UTF8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(UTF8);
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The answer to one request, or null when the path is none of these (then a file or 404). */
	static String answer(HttpExchange ex, String path, Map<String, String> p, String type, byte[] body) throws Exception {
		Matcher skin = SKIN.matcher(path);
		if (skin.matches()) {
			String[] s = find("skins.txt", skin.group(1));
			return s == null ? null : json("lastVersionCode", Integer.valueOf(s[1]), "skinName", s[2], "lastVersionFeature", s[3]);
		}
		switch (path) {
		case "/MiSMSWeb/UIDServlet":
			append("devices.txt", p.get("Uid"), p.get("Version"), p.get("theDate"));
			return "1";
		case "/MiSMSWeb/message_version.jsp":
			return json("lastVersionCode", Integer.valueOf(find("versions.txt", "message")[1]));
		case "/MiSMSWeb/message_data.jsp": {
			List<String> list = new ArrayList<>();
			for (String[] r : rows("templates.txt")) {
				list.add(json("content", r[2], "messageType", r[0], "kindType", r[1]));
			}
			return "{\"list\":[" + String.join(",", list) + "]}";
		}
		case "/misms/version.jsp": {
			String[] v = find("versions.txt", "app");
			return json("lastVersionCode", Integer.valueOf(v[1]), "lastVersionFeature", v[2]);
		}
		case "/Screen/index.jsp": {
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>网络主题</title></head><body><ul>\n");
			for (String[] s : rows("skins.txt")) {
				html.append("<li><a href=\"apk/MiSMS_Skin").append(s[0]).append(".apk\">").append(s[2])
						.append("</a> 版本").append(s[1]).append("：").append(s[3]).append("</li>\n");
			}
			return html.append("</ul></body></html>\n").toString();
		}
		case "/smsinfo/smsendcount.action": {
			Map<String, Integer> tally = tally();
			tally.merge(p.get("mobile"), Integer.valueOf(p.get("num").trim()), Integer::sum);
			StringBuilder s = new StringBuilder();
			tally.forEach((mobile, n) -> s.append(mobile).append('\t').append(n).append('\n'));
			Files.writeString(data.resolve("counts.txt"), s);
			return "1";
		}
		case "/smsinfo/jifen.action":
			// The points of a phone number: one for each message its send-count uploads reported.
			return String.valueOf(tally().getOrDefault(p.get("mobile"), 0));
		case "/smsinfo/login.action": {
			String[] u = find("users.txt", p.get("username"));
			boolean ok = u != null && u[1].equals(p.get("pwd"));
			return json("result", ok ? "ok" : "error", "userid", ok ? u[2] : "");
		}
		case "/smsinfo/sqlitexport.action": {
			String user = p.get("uidFromMobile");
			Path db = data.resolve("www/smsinfo/smsinfo/" + user + ".db");
			Files.createDirectories(db.getParent());
			Files.deleteIfExists(db);
			try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, new Properties())) {
				c.createStatement().execute("CREATE TABLE AddressBook(_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, groupname TEXT, customer TEXT, phonenum1 TEXT)");
				PreparedStatement insert = c.prepareStatement("INSERT INTO AddressBook(userid, groupname, customer, phonenum1) VALUES(?,?,?,?)");
				for (String[] r : rows("addressbook.txt")) {
					if (r[0].equals(user)) {
						for (int i = 0; i < 4; i++) {
							insert.setString(i + 1, r[i]);
						}
						insert.executeUpdate();
					}
				}
			}
			return "smsinfo/" + user + ".db";
		}
		case "/smsinfo/upload.action": {
			// multipart/form-data: each file part is stored under www/upload/ and its address answered.
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			List<String> links = new ArrayList<>();
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
				int start = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, Math.max(start, 0)));
				if (m.find() && part.endsWith("\r\n")) {
					String name = new File(new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), UTF8)).getName();
					Path dir = Files.createDirectories(data.resolve("www/upload"));
					name = dir.toFile().list().length + 1 + "_" + name;
					Files.write(dir.resolve(name), part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
					links.add("http://" + ex.getRequestHeaders().getFirst("Host") + "/upload/" + name);
				}
			}
			return String.join("\n", links);
		}
		case "/MiSMSWeb/OpinionServlet":
			if ("insertUserOpinion".equals(p.get("method"))) {
				append("opinions.txt", p.get("uid"), p.get("advice"), "");
				return "1";
			}
			if ("getUid".equals(p.get("method"))) {
				// uid is a list such as 'u1','u2'; answered are those with an answer.
				List<String> uids = Arrays.asList(p.get("uid").replace("'", "").split("\\s*,\\s*"));
				List<String> list = new ArrayList<>();
				for (String[] r : rows("opinions.txt")) {
					if (uids.contains(r[0]) && !r[2].isEmpty()) {
						list.add(json("uid", r[0], "answer", r[2]));
					}
				}
				return "[" + String.join(",", list) + "]";
			}
			return null;
		case "/getsms": {
			// Its templates of that type, less the ids the app has.
			String kind = p.get("type");
			List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
			List<String> list = new ArrayList<>();
			for (String[] r : rows("getsms.txt")) {
				if (kind.equals(r[0]) && !ids.contains(r[1])) {
					list.add(json("id", r[1], "content", r[2]));
				}
			}
			int num = Integer.parseInt(p.get("page_num"));
			int from = Math.min(list.size(), (Integer.parseInt(p.get("page")) - 1) * num);
			return "{\"total\":\"" + list.size() + "\",\"list\":[" + String.join(",", list.subList(from, Math.min(list.size(), from + num))) + "]}";
		}
		default:
			return null;
		}
	}

	/** The rows of a tab-separated data file, less blank lines and # comments. */
	static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve(file), UTF8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	/** The first row whose first field is key, or null. */
	static String[] find(String file, String key) throws IOException {
		for (String[] r : rows(file)) {
			if (r[0].equals(key)) {
				return r;
			}
		}
		return null;
	}

	static void append(String file, String... fields) throws IOException {
		String line = String.join("\t", fields).replaceAll("[\r\n]", " ") + "\n";
		Files.writeString(data.resolve(file), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	/** Messages sent by each phone number, as the send-count uploads reported them. */
	static Map<String, Integer> tally() throws IOException {
		Map<String, Integer> tally = new LinkedHashMap<>();
		if (Files.exists(data.resolve("counts.txt"))) {
			for (String[] r : rows("counts.txt")) {
				tally.put(r[0], Integer.valueOf(r[1]));
			}
		}
		return tally;
	}

	static Map<String, String> form(String s) {
		Map<String, String> map = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), UTF8), URLDecoder.decode(pair.substring(eq + 1), UTF8));
				}
			}
		}
		return map;
	}

	/** A JSON object of name/value pairs: numbers as they are, the rest as strings. */
	static String json(Object... pairs) {
		List<String> fields = new ArrayList<>();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			fields.add(quote(pairs[i]) + ":" + (v instanceof Number ? v : quote(v)));
		}
		return "{" + String.join(",", fields) + "}";
	}

	static String quote(Object o) {
		StringBuilder s = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray()) {
			s.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return s.append('"').toString();
	}
}
