/*
 * Stand-in for the event-log collector (the hosts of tcy.log.sdk.model.api.ApiUrls), which can't
 * be had: a JDK HttpServer on 127.0.0.1 at the port the URL names (80 for the primary host, 1505
 * for the secondary; stubs/hosts points both names here). It takes POSTed batches of records (each
 * a varint length and the record's bytes), keeps them in arrival order and answers 200, or 503
 * while `refuse` is set; it answers the policy as a JSON object of the `policy` map. It also stands
 * in for the message service that shares the secondary port (messageservice.service-test.example):
 * it keeps each user login message posted to api/Login/TcyAppLoginMsg/<mark> and answers success
 * with the mark as its data.
 */
package tcy.log.collector;

import com.google.protobuf.CodedInputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogCollectorStandIn {

	public static final int PRIMARY_PORT = 80;
	public static final int SECONDARY_PORT = 1505;

	/** Each record received, as its protobuf bytes. */
	public final List<byte[]> records = new CopyOnWriteArrayList<>();
	/** Answered at the policy URL. */
	public final Map<String, Long> policy = new ConcurrentHashMap<>();
	/** Each login message received, as its JSON text. */
	public final List<String> loginMessages = new CopyOnWriteArrayList<>();
	/** While set, batches are answered 503 and not kept. */
	public volatile boolean refuse;

	private final HttpServer server;

	public LogCollectorStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/andr/v3/reveivemsgs/", this::receive);
		server.createContext("/api/andr/v3/getpolicy/", this::answerPolicy);
		server.createContext("/api/Login/TcyAppLoginMsg/", this::receiveLoginMessage);
	}

	public LogCollectorStandIn start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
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
