// Stand-in for the fair's SOAP web service (WebService1.asmx at http://tempuri.org/), which can't be
// had here. It keeps the fair's data in fair-data.json beside this file, in English ("en") and
// Arabic ("ar"), and computes each method's JSON answer from that data and the request's
// parameters. The app keeps its own service addresses; the JVM's http.proxyHost/http.proxyPort
// point its requests here, and any host's /WebService1.asmx is served.
//
// Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=fairservice.FairService
//      -Dexec.args="--port 8080 [--maintenance]"
package fairservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class FairService {
    public static final String DATA = "stubs/service/fair-data.json";
    static final String NAMESPACE = "http://tempuri.org/";
    /** Participants per get_patch answer, so that the app asks again until it reaches end_id. */
    static final int BATCH = 3;

    private final JSONObject data;
    private final boolean maintenance;
    private final List<JSONObject> messages = new ArrayList<>();
    private HttpServer server;

    public FairService(JSONObject data, boolean maintenance) {
        this.data = data;
        this.maintenance = maintenance;
    }

    /** Starts the service on the port (0 for any free one) of this machine's loopback address. */
    public static FairService start(int port, boolean maintenance) throws Exception {
        FairService service = new FairService(
                new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)), maintenance);
        service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.server.createContext("/WebService1.asmx", service::handle);
        service.server.start();
        return service;
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        boolean maintenance = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            if (args[i].equals("--maintenance")) maintenance = true;
        }
        FairService service = start(port, maintenance);
        System.out.println("Fair web service stand-in on 127.0.0.1:" + service.port()
                + (maintenance ? " (maintenance)" : "") + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + service.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The complaints and suggestions received through q_and_s, in order. */
    public synchronized List<JSONObject> messages() {
        return new ArrayList<>(messages);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = "";
        int status = 200;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element call = firstElement(factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()))
                    .getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
            method = call.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Element p = firstElement(call); p != null; p = nextElement(p)) {
                params.put(p.getLocalName(), p.getTextContent());
            }
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            if (action == null || !action.replace("\"", "").equals(NAMESPACE + method)) {
                throw new IllegalArgumentException("SOAPAction does not name " + method);
            }
            body = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
                    + escape(answer(method, params)) + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(method + ": " + e.getMessage()) + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String method, Map<String, String> p) throws Exception {
        String lang = p.get("lang");
        switch (method) {
            case "get_active":
                return new JSONObject().put("status", maintenance ? "false" : "true").toString();
            case "get_fair": {
                JSONObject current = null;
                for (JSONObject fair : rows("fair", lang, 0)) current = fair;
                JSONArray answer = new JSONArray();
                if (current != null) answer.put(copy(current, "id", "name", "title", "start_date", "end_date", "image"));
                return answer.toString();
            }
            case "get_notification_news": {
                JSONArray answer = new JSONArray();
                for (JSONObject item : rows("news", lang, Integer.parseInt(p.get("id")))) {
                    if (item.getInt("type") == Integer.parseInt(p.get("type")))
                        answer.put(copy(item, "id", "titel", "topic", "date", "image"));
                }
                return answer.toString();
            }
            case "get_patch": {
                JSONArray task = new JSONArray();
                for (JSONObject row : rows("participants", lang, Integer.parseInt(p.get("id")))) {
                    if (task.length() < BATCH) task.put(copy(row, "id", "name", "category", "activity", "products",
                            "employee_name", "employee_job", "country", "address", "email", "fax", "hall"));
                }
                int end = 0;
                for (JSONObject row : rows("participants", lang, 0)) end = Math.max(end, row.getInt("id"));
                return new JSONObject().put("error", "false").put("task", task).put("end_id", end).toString();
            }
            case "get_sponsers":
                return list("sponsors", lang, "id", "name", "country", "address", "image", "email", "fax", "phone");
            case "get_contact":
                return list("contacts", lang, "id", "name", "phone", "email", "image", "job");
            case "get_hall_by_id": {
                JSONArray answer = new JSONArray();
                JSONArray halls = data.getJSONArray("halls");
                for (int i = 0; i < halls.length(); i++) {
                    JSONObject hall = halls.getJSONObject(i);
                    if (hall.getInt("id") == Integer.parseInt(p.get("id")))
                        answer.put(new JSONObject().put("file", png(hall.getString("picture"), 160, 100)));
                }
                return answer.toString();
            }
            case "get_archive":
                return list("archive", lang, "id", "name", "url");
            case "get_next_fair":
                return list("next_fair", lang, "id", "name", "url");
            case "all_expo_view":
                return list("expos", lang, "Id", "name", "session", "from_date", "to_date", "address", "Email",
                        "phone", "orgnizer", "pavilion");
            case "q_and_s": {
                String type = p.get("type");
                String topic = p.get("topic");
                if (topic == null || topic.trim().isEmpty() || !(type.equals("1") || type.equals("2"))) return "false";
                synchronized (this) {
                    messages.add(new JSONObject().put("id", p.get("id")).put("type", type)
                            .put("topic", topic).put("titele", p.get("titele")));
                }
                return "true";
            }
            default:
                throw new IllegalArgumentException("no such method");
        }
    }

    /** The rows of a table in one language whose id is above the given one, in id order. */
    private List<JSONObject> rows(String table, String lang, int above) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = data.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (row.getString("lang").equals(lang) && id(row) > above) rows.add(row);
        }
        rows.sort((a, b) -> Integer.compare(id(a), id(b)));
        return rows;
    }

    /** all_expo_view's rows spell their id "Id", as the app reads them. */
    private static int id(JSONObject row) {
        return row.optInt("id", row.optInt("Id"));
    }

    private String list(String table, String lang, String... keys) throws Exception {
        JSONArray answer = new JSONArray();
        for (JSONObject row : rows(table, lang, 0)) answer.put(copy(row, keys));
        return answer.toString();
    }

    /** The named fields of a row; an "image" holds a colour, sent as a small solid PNG. */
    private static JSONObject copy(JSONObject row, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, key.equals("image") ? png(row.getString(key), 24, 24) : row.get(key));
        }
        return out;
    }

    static String png(String colour, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static Element nextElement(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
