// Stand-in for the MyMemory translation service: it translates nothing, it marks the text with the target language.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MyMemoryServer {
	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 8088, 50, InetAddress.getLoopbackAddress());
		while (true) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				// GET /get?q=TEXT&langpair=FROM|TO HTTP/1.1
				String target = in.readLine().split(" ")[1];
				while (!in.readLine().isEmpty()) {
				}
				Map<String, String> query = new HashMap<>();
				for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
					String[] parts = pair.split("=", 2);
					query.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
				}
				String[] langs = query.get("langpair").split("\\|");
				boolean same = langs[0].equals(langs[1]);
				// Unlike the MyMemory service, nothing is translated: q=Hi with langpair=en|es
				// comes back as "[es] Hi".
				String text = same ? "PLEASE SELECT TWO DISTINCT LANGUAGES" : "[" + langs[1] + "] " + query.get("q");
				byte[] body = ("{\"responseData\":{\"translatedText\":\"" + escape(text) + "\"},\"responseStatus\":" + (same ? 403 : 200) + "}")
						.getBytes(StandardCharsets.UTF_8);
				socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
						+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				socket.getOutputStream().write(body);
			}
		}
	}

	private static String escape(String text) {
		StringBuilder escaped = new StringBuilder();
		for (char c : text.toCharArray()) {
			escaped.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return escaped.toString();
	}
}
