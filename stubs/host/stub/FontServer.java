// Stand-in for the app's font server (fonts.example) and update server (update.example), which
// can't be had here. It answers both hosts from a folder of .ttf files and the two data files
// beside it (models.properties, update.properties). start() points the JVM's HTTP proxy setting
// at it, so the app's URLs stay as written.
package stub;

import com.solrano.font.util.MyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FontServer {
	public static final int PAGE_SIZE = 8;
	public final File dir;
	public final Properties models = load("models.properties");
	public final Properties update = load("update.properties");
	/** the Range header of the last file request */
	public volatile String lastRange;
	/** milliseconds to wait after each 8 KB of a file, so that a download can be seen running */
	public volatile int throttle = 0;
	/** answers a file request whole (200) whatever its Range header asks, as some servers do */
	public volatile boolean ignoreRange = false;
	private HttpServer server;

	public FontServer(File dir) {
		this.dir = dir;
	}

	private static Properties load(String name) {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/host/" + name), StandardCharsets.UTF_8)) {
			p.load(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return p;
	}

	/** the folder's fonts, sorted by name */
	public File[] fonts() {
		File[] fonts = dir.listFiles((d, n) -> n.endsWith(".ttf"));
		Arrays.sort(fonts);
		return fonts;
	}

	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if (path.equals("/dirs/Fontindex.aspx")) {
			xml(ex, "<modid>" + models.getProperty(q.getOrDefault("pname", ""), "0") + "</modid>");
		} else if (path.equals("/dirs/fontlist.aspx")) {
			xml(ex, page(ex.getRequestHeaders().getFirst("Host"), Integer.parseInt(q.getOrDefault("page", "1"))));
		} else if (path.equals("/cpic/update.aspx")) {
			String body = "";
			if (Integer.parseInt(update.getProperty("version")) > Integer.parseInt(q.getOrDefault("vcode", "0"))) {
				body = "<newvs>" + update.getProperty("name") + "</newvs><remark><![CDATA[" + update.getProperty("remark")
						+ "]]></remark><downurl>http://update.example/files/" + update.getProperty("file")
						+ "</downurl><updatetype>" + update.getProperty("updatetype") + "</updatetype>";
			}
			xml(ex, body);
		} else if (path.startsWith("/files/")) {
			file(ex, new File(dir, path.substring("/files/".length())));
		} else {
			send(ex, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private String page(String host, int page) {
		File[] fonts = fonts();
		int pages = (fonts.length + PAGE_SIZE - 1) / PAGE_SIZE;
		if (page < 1 || page > pages) {
			return "<error>没有更多字体了</error>";
		}
		StringBuilder sb = new StringBuilder("<pagecount>" + pages + "</pagecount>");
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(fonts.length, page * PAGE_SIZE); i++) {
			String url = "http://" + host + "/files/" + fonts[i].getName();
			sb.append("<font><id>").append(i + 1).append("</id><name>").append(fonts[i].getName().replace(".ttf", ""))
					.append("</name><size>").append(MyUtil.convertToSize(fonts[i].length())).append("</size><urls>")
					.append(url).append("</urls><urlm>").append(url).append("</urlm><urll>").append(url)
					.append("</urll></font>");
		}
		return sb.toString();
	}

	/** the file, from the byte that Range asks for (206), 416 past its end, 404 when missing */
	private void file(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			send(ex, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long from = 0;
		lastRange = ex.getRequestHeaders().getFirst("Range");
		String range = ignoreRange ? null : lastRange;
		if (range != null && range.startsWith("bytes=")) {
			from = Long.parseLong(range.substring(6, range.indexOf('-')));
			if (from >= file.length()) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length());
				send(ex, 416, new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
		}
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(200, -1);
			ex.close();
			return;
		}
		byte[] body = new byte[(int) (file.length() - from)];
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			raf.seek(from);
			raf.readFully(body);
		}
		ex.sendResponseHeaders(range == null ? 200 : 206, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = 0; i < body.length; i += 8192) {
				out.write(body, i, Math.min(8192, body.length - i));
				out.flush();
				if (throttle > 0) {
					Thread.sleep(throttle);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void xml(HttpExchange ex, String body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		send(ex, 200, ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + body + "</root>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
