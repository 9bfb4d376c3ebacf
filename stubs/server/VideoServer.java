/*
 * Stand-in for the video server, as far as the applet uses it: over HTTPS on a loopback port it serves the files of
 * one folder by path (the library download folder: VERSION.txt, library.zip) and answers the CA file request
 * event.cgi?action=load_CA_file with its own certificate in PEM.
 * Run: java -cp target/classes server.VideoServer <port> <folder> <keystore.p12>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VideoServer {
	public static final String KEYSTORE_PASSWORD = "changeit";
	private static final String CGI_PATH = "/webman/3rdparty/SurveillanceStation/cgi/event.cgi";

	public static HttpsServer Start(int port, File folder, File keystore) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), null, null);
		String strCert = "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(keyStore.getCertificate(keyStore.aliases().nextElement()).getEncoded())
				+ "\n-----END CERTIFICATE-----\n";

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
			if (!file.toPath().startsWith(folder.getCanonicalFile().toPath()) || !file.isFile()) {
				Answer(exchange, 404, ("not found: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
			} else {
				Answer(exchange, 200, Files.readAllBytes(file.toPath()));
			}
		});
		server.createContext(CGI_PATH, exchange -> {
			String strQuery = exchange.getRequestURI().getQuery();
			if (null != strQuery && ("&" + strQuery + "&").contains("&action=load_CA_file&")) {
				Answer(exchange, 200, strCert.getBytes(StandardCharsets.US_ASCII));
			} else {
				Answer(exchange, 404, "unknown action".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static void Answer(HttpExchange exchange, int code, byte[] body) throws IOException {
		System.out.println("server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + code);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		HttpsServer server = Start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
		System.out.println("server: listening on https://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
