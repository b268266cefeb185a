/*
 * Stand-in for the video portal, which can't be had here (see README). One JDK-only file:
 *   java stubs/portal/PortalServer.java [port]      (127.0.0.1, port 80 by default)
 * Tests start it in-process with new PortalServer(port, dataDir).start().
 * It answers the app's SOAP 1.1 calls at /webservice.php from the accounts and camera trees in
 * data/, keeps login sessions, serves the update files under /client/android/ and plays the
 * cameras: /cam/<clip> is an endless H.264 Annex-B stream looping data/<clip>.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PortalServer {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final int port;
	private final File data;
	private final Properties accounts = new Properties();
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	/** Live sessions: token to user name and the time of the last login or heartbeat. */
	private final Map<String, Object[]> sessions = new ConcurrentHashMap<>();
	/** Every SOAP call as "Method arg arg ...", and every acknowledged PTZ command. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	public final List<String> ptzCommands = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;

	public PortalServer(int port, File data) throws IOException {
		this.port = port;
		this.data = data;
		try (InputStream in = new FileInputStream(new File(data, "accounts.properties"))) {
			accounts.load(in);
		}
		for (String user : accounts.stringPropertyNames()) {
			if (new File(data, "tree-" + user + ".xml").exists()) {
				passwords.put(user, accounts.getProperty(user));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File data = new File("stubs/portal/data");
		new PortalServer(port, data).start();
		System.out.println("Portal stand-in on http://127.0.0.1:" + port + "/ (data: " + data + ")");
	}

	public PortalServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "portal");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/webservice.php", this::soap);
		server.createContext("/client/android/", ex -> file(ex, ex.getRequestURI().getPath().substring(16)));
		server.createContext("/cam/", this::camera);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Ends a session as the portal does when heartbeats stop coming. */
	public void endSession(String token) {
		sessions.remove(token);
	}

	public String password(String user) {
		return passwords.get(user);
	}

	private void file(HttpExchange ex, String name) throws IOException {
		File f = new File(data, name);
		if (name.contains("/") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, name.endsWith(".json") ? "application/json" : "application/vnd.android.package-archive",
					Files.readAllBytes(f.toPath()));
		}
	}

	/** A camera: its clip again and again, until the viewer goes. */
	private void camera(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(5);
		File clip = new File(data, name);
		if (name.contains("/") || !name.endsWith(".264") || !clip.isFile()) {
			send(ex, 404, "text/plain", "no such camera".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] bytes = Files.readAllBytes(clip.toPath());
		ex.getResponseHeaders().set("Content-Type", "video/h264");
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody()) {
			while (true) {
				out.write(bytes);
				out.flush();
			}
		} catch (IOException gone) {
			// the viewer closed the stream
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		String method = "?";
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				throw new IllegalArgumentException("POST a SOAP request");
			}
			Element call = firstElement(parse(ex.getRequestBody()).getElementsByTagNameNS(SOAP_ENV, "Body").item(0));
			method = call.getLocalName();
			Map<String, String> args = new HashMap<>();
			StringBuilder log = new StringBuilder(method);
			for (Node c = call.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c instanceof Element) {
					args.put(c.getLocalName(), c.getTextContent());
					log.append(' ').append(c.getTextContent());
				}
			}
			calls.add(log.toString());
			String reply = answer(method, args);
			String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV
					+ "\"><SOAP-ENV:Body><ns1:" + method + "Response xmlns:ns1=\"urn:webservice\"><" + method + "Return>"
					+ escape(reply) + "</" + method + "Return></ns1:" + method + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
			send(ex, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			String fault = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV
					+ "\"><SOAP-ENV:Body><SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
					+ escape(method + ": " + e) + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
			send(ex, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String answer(String method, Map<String, String> a) throws Exception {
		switch (method) {
		case "Login": {
			if (!checkPassword(a.get("Account"), a.get("Password"))) {
				return result("0", "Wrong user name or password.", "用户名或密码错误。", "");
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, new Object[] { a.get("Account"), System.currentTimeMillis() });
			return result("1", "Login succeeded.", "登录成功。", "<Token>" + token + "</Token><Interval>" + interval()
					+ "</Interval><NewToken>" + UUID.randomUUID() + "</NewToken>");
		}
		case "SessionHeartbeat": {
			Object[] session = sessions.get(String.valueOf(a.get("Token")));
			if (session == null || System.currentTimeMillis() - (Long) session[1] > 3000L * interval()) {
				sessions.remove(String.valueOf(a.get("Token")));
				return result("0", "The session has ended, please log in again.", "会话已结束，请重新登录。", "");
			}
			session[1] = System.currentTimeMillis();
			return result("1", "", "", "");
		}
		case "SessionDestroy":
			return sessions.remove(String.valueOf(a.get("Token"))) != null ? result("1", "", "", "")
					: result("0", "No such session.", "会话不存在。", "");
		case "CheckMobileSN":
			return result(("," + accounts.getProperty("serials", "") + ",").contains("," + a.get("SN") + ",") ? "1" : "-10",
					"", "", "");
		case "ResetPassword": {
			String user = a.get("UserName");
			String next = a.get("NewPassword");
			if (!checkPassword(user, a.get("OldPassword"))) {
				return result("0", "The old password is wrong.", "旧密码错误。", "");
			}
			if (next == null || next.length() < 6 || next.length() > 12 || next.contains(" ")) {
				return result("0", "The new password must have 6 to 12 characters and no spaces.", "新密码须为6到12位且不含空格。", "");
			}
			passwords.put(user, next);
			return result("1", "The password was changed.", "密码已修改。", "");
		}
		case "DevicePTZ": {
			String user = a.get("UserName");
			if (!checkPassword(user, a.get("Password"))) {
				return result("0", "Wrong user name or password.", "用户名或密码错误。", "");
			}
			for (Element cam : cameras(tree("tree-" + user + ".xml"))) {
				if (text(cam, "Mac").equals(a.get("Mac")) && cam.getAttribute("Id").equals(a.get("Camera"))
						&& text(cam, "PTZSupport").equals("1")) {
					ptzCommands.add(a.get("Mac") + " " + a.get("Camera") + " " + a.get("Action") + " " + a.get("Speed"));
					return result("1", "The command was sent.", "命令已发送。", "");
				}
			}
			return result("0", "This camera does not support PTZ.", "该摄像机不支持云台控制。", "");
		}
		case "MobileCamTree":
			if (!checkPassword(a.get("UserName"), a.get("Password"))) {
				return result("0", "Wrong user name or password.", "用户名或密码错误。", "");
			}
			return result("1", "", "", items(tree("tree-" + a.get("UserName") + ".xml")));
		case "MobilePubCamTree": {
			Element tree = tree("public.xml");
			for (Element cam : cameras(tree)) {
				cam.removeAttribute("WebUrl");
				cam.removeAttribute("WapUrl");
			}
			return result("1", "", "", items(tree));
		}
		case "MobilePubCamInfo": {
			String para = String.valueOf(a.get("Para"));
			for (Element cam : cameras(tree("public.xml"))) {
				if (cam.getAttribute("Mac").equals(json(para, "Mac")) && cam.getAttribute("Slot").equals(json(para, "Slot"))
						&& cam.getAttribute("LinkId").equals(json(para, "LinkId"))) {
					return result("1", "", "", serialize(cam));
				}
			}
			return result("0", "No such camera.", "没有该摄像机。", "");
		}
		default:
			throw new IllegalArgumentException("unknown method");
		}
	}

	private boolean checkPassword(String user, String password) {
		return user != null && password != null && password.equals(passwords.get(user));
	}

	private int interval() {
		return Integer.parseInt(accounts.getProperty("interval", "60").trim());
	}

	/** A reply document, compact and with Success first. */
	private static String result(String success, String message, String messageZh, String body) {
		return "<Result><Success>" + success + "</Success><Message>" + escape(message) + "</Message><Message_zh_cn>"
				+ escape(messageZh) + "</Message_zh_cn>" + body + "</Result>";
	}

	private static String json(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1).trim() : "";
	}

	private Element tree(String name) throws Exception {
		File f = new File(data, name);
		if (name.contains("/") || !f.isFile()) {
			throw new IllegalArgumentException("no data " + name);
		}
		try (InputStream in = new FileInputStream(f)) {
			Element root = parse(in).getDocumentElement();
			strip(root);
			return root;
		}
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setIgnoringComments(true);
		return f.newDocumentBuilder().parse(in);
	}

	/** Drops the white space between tags, so replies are compact. */
	private static void strip(Node node) {
		for (Node c = node.getFirstChild(); c != null;) {
			Node next = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().trim().isEmpty()) {
				node.removeChild(c);
			} else {
				strip(c);
			}
			c = next;
		}
	}

	private static List<Element> cameras(Element tree) {
		List<Element> list = new ArrayList<>();
		NodeList items = tree.getElementsByTagName("Item");
		for (int i = 0; i < items.getLength(); i++) {
			if ("camera".equals(((Element) items.item(i)).getAttribute("Class"))) {
				list.add((Element) items.item(i));
			}
		}
		return list;
	}

	private static String text(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	private static String items(Element tree) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Node c = tree.getFirstChild(); c != null; c = c.getNextSibling()) {
			sb.append(serialize(c));
		}
		return sb.toString();
	}

	private static String serialize(Node node) throws Exception {
		javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(w));
		return w.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element firstElement(Node parent) {
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				return (Element) c;
			}
		}
		throw new IllegalArgumentException("empty SOAP body");
	}
}
