// Stand-in for the card issuer's SOAP web service (TestWeb/Airthmatic.asmx, namespace
// http://tempuri.org/), which can't be had here: every operation the app calls, answered from
// in-memory state seeded from cards.txt beside this file. It speaks HTTPS with a self-signed
// certificate for the app's service hosts, made by the JDK's keytool, and is reached as an HTTPS
// proxy: each CONNECT is tunnelled to it, whatever host it names. Run on its own:
//   java stubs/cardservice/CardService.java PORT [SEED_FILE]
package cardservice;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class CardService {

	public static final Path SEED = Paths.get("stubs", "cardservice", "cards.txt");
	/** The hosts that the app's service URLs name: the certificate's names. */
	static final String HOSTS = "dns:service.example,dns:soap-service.example,dns:webservice.example,dns:cardservice.example";
	static final char[] PASSWORD = "cardservice".toCharArray();
	static Path keystore;
	private static KeyStore keys;

	static class Agent {
		String email, password, id, name, phone;
	}

	public static class Card {
		public String number, pin, otp;
		public boolean activated;
		public BigDecimal balance = BigDecimal.ZERO.setScale(2);
		public final List<String[]> lines = new ArrayList<String[]>();
		public final Map<String, String> holder = new LinkedHashMap<String, String>();

		void credit(String date, String particulars, BigDecimal amount) {
			balance = balance.add(amount).setScale(2);
			lines.add(new String[] { date, particulars, amount.setScale(2).toPlainString(),
					balance.toPlainString(), "1" });
		}
	}

	private final Path seed;
	private final Map<String, Agent> agents = new HashMap<String, Agent>();
	private final Map<String, Card> cards = new HashMap<String, Card>();
	private final SecureRandom random = new SecureRandom();
	private HttpsServer server;
	private ServerSocket proxy;

	public CardService(Path seed) throws IOException {
		this.seed = seed;
		load();
	}

	/** The certificate and its key, made once by keytool; a client trusts its certificate. */
	public static synchronized KeyStore keys() throws IOException, GeneralSecurityException {
		if (keys == null) {
			Path file = Files.createTempDirectory("cardservice").resolve("cardservice.p12");
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "cardservice", "-keyalg", "EC", "-dname", "CN=cardservice", "-ext",
					"SAN=" + HOSTS, "-validity", "30", "-storetype", "PKCS12", "-keystore", file.toString(),
					"-storepass", new String(PASSWORD)).inheritIO().start();
			try {
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool could not make the certificate");
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			keystore = file;
			keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file.toFile())) {
				keys.load(in, PASSWORD);
			}
		}
		return keys;
	}

	/** Serves HTTPS on the loopback address, reached through a proxy there; port 0 takes a free one. */
	public int start(int port) throws IOException, GeneralSecurityException {
		KeyManagerFactory key = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		key.init(keys(), PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(key.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!proxy.isClosed()) {
				try {
					Socket client = proxy.accept();
					Thread tunnel = new Thread(() -> tunnel(client));
					tunnel.setDaemon(true);
					tunnel.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		return proxy.getLocalPort();
	}

	/** Reads the client's CONNECT request, then carries bytes both ways between it and the service. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket service = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			for (int endOfHead = 0, b; endOfHead < 4 && (b = in.read()) >= 0;) {
				endOfHead = b == '\r' || b == '\n' ? endOfHead + 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread up = new Thread(() -> {
				try {
					in.transferTo(service.getOutputStream());
					service.shutdownOutput();
				} catch (IOException e) {
					// either side has closed
				}
			});
			up.setDaemon(true);
			up.start();
			service.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// either side has closed
		}
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
	}

	public synchronized Card card(String number) {
		return cards.get(number);
	}

	private synchronized void load() throws IOException {
		agents.clear();
		cards.clear();
		for (String row : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			String[] f = row.split("\\|");
			if (row.startsWith("agent|")) {
				Agent agent = new Agent();
				agent.email = f[1];
				agent.password = f[2];
				agent.id = f[3];
				agent.name = f[4];
				agent.phone = f[5];
				agents.put(agent.email.toLowerCase(), agent);
			} else if (row.startsWith("card|")) {
				Card card = new Card();
				card.number = f[1];
				card.pin = f[2];
				card.activated = f[3].equals("yes");
				cards.put(card.number, card);
			} else if (row.startsWith("line|")) {
				cards.get(f[1]).credit(f[2], f[3], new BigDecimal(f[4]));
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		String operation = action == null ? "" : action.replace("\"", "");
		operation = operation.substring(operation.lastIndexOf('/') + 1);
		String reply;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			reply = answer(operation, parameters(in));
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The request's parameters by name: the child elements of the body's method element. */
	private static Map<String, String> parameters(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node body = firstElement(factory.newDocumentBuilder().parse(in).getDocumentElement());
		Map<String, String> values = new HashMap<String, String>();
		for (Node n = firstElement(body).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				values.put(n.getLocalName(), n.getTextContent().trim());
			}
		}
		return values;
	}

	private static Node firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return n;
			}
		}
		throw new IllegalArgumentException("Malformed SOAP request");
	}

	synchronized String answer(String operation, Map<String, String> in) throws IOException {
		Card card = cards.get(in.getOrDefault("Card_No", ""));
		if (!operation.equals("MiniStatement")) {
			return wrap(operation, strings(values(operation, in, card)));
		}
		if (card == null || card.lines.isEmpty()) {
			String why = card == null ? "Invalid card" : "Card is not activated yet";
			return wrap(operation, "<ArrayOfString>" + strings(new String[] { "0", why }) + "</ArrayOfString>");
		}
		StringBuilder newestFirst = new StringBuilder();
		for (String[] line : card.lines) {
			newestFirst.insert(0, "<ArrayOfString>" + strings(line) + "</ArrayOfString>");
		}
		return wrap(operation, newestFirst.toString());
	}

	private String[] values(String operation, Map<String, String> in, Card card) throws IOException {
		switch (operation) {
		case "Login":
			Agent agent = agents.get(in.getOrDefault("User_Email", "").toLowerCase());
			if (agent != null && agent.password.equals(in.get("Password"))) {
				return new String[] { agent.email, agent.id, agent.name, agent.phone, "Login successful", "1" };
			}
			return new String[] { "", "", "", "", "Invalid email-id or password", "0" };
		case "ForgotPassword":
			return agents.containsKey(in.getOrDefault("User_Email", "").toLowerCase())
					? new String[] { "1", "Your password has been sent to " + in.get("User_Email") }
					: new String[] { "0", "This e-mail id is not registered" };
		case "ResetAllCard":
			load();
			return new String[] { "1", "All cards have been reset" };
		case "EmiratesCardRegistration":
		case "PassportCardRegistration":
			if (card == null) {
				return new String[] { "0", "Invalid card" };
			}
			card.holder.clear();
			card.holder.putAll(in);
			card.holder.remove("User_ID");
			card.holder.remove("Card_No");
			return new String[] { "1", "Card holder registered successfully" };
		case "CardActivation":
			String refused = card == null ? "Invalid card"
					: card.activated ? "Card is already activated" : amountError(in.get("Card_Value"));
			if (refused != null) {
				return new String[] { "0", refused };
			}
			card.activated = true;
			card.credit(LocalDate.now().toString(), "Activation", new BigDecimal(in.get("Card_Value")));
			return new String[] { "1", "Card activated successfully" };
		case "CardLoadValue":
			if (card != null && !card.activated) {
				return new String[] { "2", "Card is not activated yet" };
			}
			refused = card == null ? "Invalid card" : amountError(in.get("Value"));
			if (refused != null) {
				return new String[] { "0", refused };
			}
			card.credit(LocalDate.now().toString(), "Load", new BigDecimal(in.get("Value")));
			return new String[] { "1", "Card loaded successfully" };
		case "CheckCardBalance":
			return card == null ? new String[] { "0", "Invalid card" } : new String[] { "1", card.balance.toPlainString() };
		case "OTPRequest":
			if (card == null) {
				return new String[] { "0", "Invalid card" };
			}
			card.otp = String.format("%06d", random.nextInt(1000000));
			System.out.println("OTP for the holder of card " + card.number + ": " + card.otp);
			return new String[] { "1", card.otp };
		case "PinRetrival":
			if (card == null) {
				return new String[] { "0", "Invalid card" };
			}
			return card.otp != null && card.otp.equals(in.get("OTP")) ? new String[] { "1", card.pin }
					: new String[] { "0", "Invalid OTP" };
		default:
			throw new IllegalArgumentException("Unknown SOAPAction: " + operation);
		}
	}

	/** Why an amount is refused, or null for a positive number. */
	private static String amountError(String value) {
		try {
			return new BigDecimal(value).signum() > 0 ? null : "Amount must be more than zero";
		} catch (RuntimeException e) {
			return "Invalid amount";
		}
	}

	private static String wrap(String operation, String items) {
		return "<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>" + items
				+ "</" + operation + "Result></" + operation + "Response>";
	}

	private static String strings(String[] values) {
		StringBuilder xml = new StringBuilder();
		for (String value : values) {
			xml.append("<string>").append(escape(value)).append("</string>");
		}
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		CardService service = new CardService(args.length > 1 ? Paths.get(args[1]) : SEED);
		System.out.println("Card service as HTTPS proxy on 127.0.0.1:" + service.start(Integer.parseInt(args[0]))
				+ "; trust the certificate in " + keystore + " (password " + new String(PASSWORD) + ")");
	}
}
