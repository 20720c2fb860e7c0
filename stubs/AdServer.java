// Stand-in for the ad server (an ad service, not rebuilt): JDK only, on 127.0.0.1:13777.
// Usage: java stubs/AdServer.java [folder]   (folder defaults to stubs)
// An ad request (POST, U-Action 1) for slot S answers the files of <folder>/ads/S/ in turn, each a whole
// answer; a slot with no folder answers {"res":1,"msg":"no ad"}; a report (U-Action 2) answers {"res":0};
// GET /files/NAME serves <folder>/files/NAME; any other GET answers 200. One line is printed per request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
	private static final Map<String, Integer> turns = new HashMap<>();

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 13777), 0);
		server.createContext("/", exchange -> {
			try (exchange) {
				answer(folder, exchange);
			}
		});
		server.start();
		System.out.println("listening on 127.0.0.1:13777");
	}

	private static synchronized void answer(File folder, HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		exchange.getRequestBody().readAllBytes();
		System.out.println(method + " " + path + " action=" + header(exchange, "U-Action") + " index="
				+ header(exchange, "U-Index") + " slot=" + header(exchange, "U-Slotid") + " advid="
				+ header(exchange, "U-Advid"));
		byte[] body = new byte[0];
		if (method.equals("POST") && "1".equals(header(exchange, "U-Action"))) {
			File[] ads = new File(folder, "ads/" + header(exchange, "U-Slotid")).listFiles();
			if (ads == null || ads.length == 0) {
				body = "{\"res\":1,\"msg\":\"no ad\"}".getBytes(StandardCharsets.UTF_8);
			} else {
				Arrays.sort(ads);
				int turn = turns.merge(header(exchange, "U-Slotid"), 1, Integer::sum) - 1;
				body = Files.readAllBytes(ads[turn % ads.length].toPath());
			}
		} else if (method.equals("POST")) {
			body = "{\"res\":0}".getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/files/")) {
			File file = new File(folder, "files/" + new File(path).getName());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			body = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String header(HttpExchange exchange, String name) {
		String value = exchange.getRequestHeaders().getFirst(name);
		return value == null ? "-" : value;
	}
}
