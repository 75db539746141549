// Stand-in for the game's statistics server: solve counts per app name and picture, in memory.
// Run: java stubs/StatServer.java 8080
// ?name=N answers N's counts, comma-separated, one per picture; ?name=N&id=I&rate=R first counts a solve of I.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;

public class StatServer {
	public static void main(String[] a) throws Exception {
		Map<String, List<Integer>> m = new HashMap<>();
		HttpServer s = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(a[0])), 0);
		s.createContext("/", x -> {
			Map<String, String> q = new HashMap<>();
			for (String p : String.valueOf(x.getRequestURI().getQuery()).split("&"))
				q.put(p.split("=")[0], p.substring(p.indexOf('=') + 1));
			List<Integer> c = m.computeIfAbsent(q.get("name"), k -> new ArrayList<>());
			if (q.containsKey("id")) {
				int i = Integer.parseInt(q.get("id"));
				while (c.size() <= i)
					c.add(0);
				c.set(i, c.get(i) + 1);
			}
			byte[] b = (String.join(",", c.stream().map(String::valueOf).toList()) + "\n").getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
	}
}
