/*
 * Stand-in for the event-log collector (the hosts of tcy.log.sdk.model.api.ApiUrls), which can't
 * be had: a JDK HttpsServer on 127.0.0.1 at the port the URL names (443 for the primary host, 1505
 * for the secondary; stubs/hosts points both names here), with the certificate in the keystore the
 * tests' JVM trusts (stubs/collector.p12, javax.net.ssl.trustStore). It takes POSTed batches of
 * records (each a varint length and the record's bytes), keeps them in arrival order and answers
 * 200, or 503 while `refuse` is set; it answers the policy as a JSON object of the `policy` map.
 * With the secondary it also stands in for the message service on the same port of its own host
 * (messageservice.service-test.example, 127.0.0.2 in stubs/hosts), over plain HTTP as the debug
 * build reaches it: it keeps each user login message posted to api/Login/TcyAppLoginMsg/<mark> and
 * answers success with the mark as its data.
 */
package tcy.log.collector;

import com.google.protobuf.CodedInputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LogCollectorStandIn {

	public static final int PRIMARY_PORT = 443;
	public static final int SECONDARY_PORT = 1505;

	/** Each record received, as its protobuf bytes. */
	public final List<byte[]> records = new CopyOnWriteArrayList<>();
	/** Answered at the policy URL. */
	public final Map<String, Long> policy = new ConcurrentHashMap<>();
	/** Each login message received, as its JSON text. */
	public final List<String> loginMessages = new CopyOnWriteArrayList<>();
	/** While set, batches are answered 503 and not kept. */
	public volatile boolean refuse;

	private final HttpsServer server;
	/** The message service, with the secondary only. */
	private final HttpServer messageService;

	public LogCollectorStandIn(int port) throws IOException {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/api/andr/v3/reveivemsgs/", this::receive);
		server.createContext("/api/andr/v3/getpolicy/", this::answerPolicy);
		messageService = port == SECONDARY_PORT ? HttpServer.create(new InetSocketAddress("127.0.0.2", port), 0) : null;
		if (messageService != null) {
			messageService.createContext("/api/Login/TcyAppLoginMsg/", this::receiveLoginMessage);
		}
	}

	/**
	 * TLS with the key in the keystore the JVM trusts, from the first provider that serves it: the
	 * JDK's before a Robolectric test sets Conscrypt first, Conscrypt in one. The JDK's sets up its
	 * TLS classes here, as it can't once Conscrypt stands first.
	 */
	private static SSLContext tls() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(factory.getKeyManagers(), null, null);
			tls.createSSLEngine();
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public LogCollectorStandIn start() {
		server.start();
		if (messageService != null) {
			messageService.start();
		}
		return this;
	}

	public void stop() {
		server.stop(0);
		if (messageService != null) {
			messageService.stop(0);
		}
	}

	private void receive(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (refuse) {
			answer(exchange, 503, "refused");
			return;
		}
		List<byte[]> batch = new ArrayList<>();
		try {
			CodedInputStream in = CodedInputStream.newInstance(body);
			while (!in.isAtEnd()) {
				batch.add(in.readBytes().toByteArray());
			}
		} catch (IOException e) {
			answer(exchange, 400, "bad batch");
			return;
		}
		records.addAll(batch);
		answer(exchange, 200, "");
	}

	private void receiveLoginMessage(HttpExchange exchange) throws IOException {
		loginMessages.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String mark = exchange.getRequestURI().getPath().substring("/api/Login/TcyAppLoginMsg/".length());
		answer(exchange, 200, "{\"StatusCode\":0,\"Message\":\"\",\"Data\":\"" + mark + "\"}");
	}

	private void answerPolicy(HttpExchange exchange) throws IOException {
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, Long> e : policy.entrySet()) {
			json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":").append(e.getValue());
		}
		answer(exchange, 200, json.append('}').toString());
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
