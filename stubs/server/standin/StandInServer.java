/*
 * Stand-in for the app's servers, which can't be had here (see README, "Stand-ins"): the app API
 * (/home/api/api.php), its KML API (/admin-panel/includes/api/api-data.php), the property-tax
 * service (/NicWS/cdma/PT/getptdetails), the vacant-land service (/NicWS/cdma/VLT/getvltdetails),
 * and the KML files and photos whose URLs they hand out. It answers from the data files in
 * stubs/data, looked up by the parameters the app sends, and keeps what update_home and
 * update_plot send, photo included, for as long as it runs. The JVM's http.proxyHost and
 * http.proxyPort point the app's http:// URLs at it unchanged; it listens on http.proxyPort.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Where the photos that the server hands out live: any host reaches it through the proxy. */
    static final String FILE_HOST = "http://www.survey-files.example";
    /** Municipalities within this many kilometres of a position count as near it. */
    static final double NEAR_KM = 25;

    static final String[] HOME_KEYS = {"house_no", "mobile", "commercial_non_commercial", "mandal", "market_value",
            "name_of_the_parties", "ec_description", "regularisation", "land_type", "survey_no", "nature_of_building",
            "authorised_construction", "width_in_meters", "length_in_meters", "no_of_floors", "floor_no", "ownership_type",
            "bp_dated", "building_permission_no", "reg_doc_dated", "reg_doc", "pincode", "state", "distict", "city", "street",
            "area", "fath_hus", "owner", "imie", "lat", "lot", "classification_of_building",
            "unauthorised_construction_penality", "property_tax", "accessment_no", "image", "build_plan_approved"};
    static final String[] PLOT_KEYS = {"plot_no", "accessment_no", "s_w_d_o", "owner", "created_date", "image", "lat", "lot",
            "imie", "address", "surveyno", "reg_docno", "reg_date", "ward_no", "capital_value", "tax_amount"};

    private static final Type RECORDS = new TypeToken<List<Map<String, Object>>>() { }.getType();
    private static final Type KEYED = new TypeToken<Map<String, Map<String, String>>>() { }.getType();
    private static final Type REGISTRATIONS = new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType();

    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final File data;
    private final HttpServer server;
    private final List<Map<String, Object>> villages, propertyTax, vacantLand;
    private final Map<String, Map<String, String>> homes, plots;
    private final Map<String, List<Map<String, String>>> registrations;
    private final List<String> devices;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private volatile CountDownLatch answers = new CountDownLatch(0);

    public StandInServer(File data, int port) throws IOException {
        this.data = data;
        villages = gson.fromJson(read("villages.json"), RECORDS);
        propertyTax = gson.fromJson(read("property_tax.json"), RECORDS);
        vacantLand = gson.fromJson(read("vacant_land.json"), RECORDS);
        homes = new ConcurrentHashMap<>(gson.<Map<String, Map<String, String>>>fromJson(read("homes.json"), KEYED));
        plots = new ConcurrentHashMap<>(gson.<Map<String, Map<String, String>>>fromJson(read("plots.json"), KEYED));
        registrations = gson.fromJson(read("registrations.json"), REGISTRATIONS);
        devices = new ArrayList<>();
        for (String line : read("devices.txt").split("\n")) {
            if (line.trim().length() != 0 && !line.startsWith("#")) {
                devices.add(line.trim());
            }
        }

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/home/api/api.php", handler((name, p, files) -> appApi(p, files)));
        server.createContext("/admin-panel/includes/api/api-data.php", handler((name, p, files) -> kmlApi(p)));
        server.createContext("/NicWS/cdma/PT/getptdetails", handler((name, p, files) -> json(matching(propertyTax,
                p.get("ulbobjid"), "assessment_number", p.get("assessmentno"), "door_no", p.get("doorno")))));
        server.createContext("/NicWS/cdma/VLT/getvltdetails", handler((name, p, files) -> json(matching(vacantLand,
                p.get("ulbobjid"), "assessment_number", p.get("assessmentno"), "plotno", p.get("plotno"), "surveynumber", p.get("surveynumber")))));
        server.createContext("/kml/", handler((name, p, files) -> file(new File(new File(data, "kml"), name))));
        server.createContext("/uploads/", handler((name, p, files) -> uploads.containsKey(name)
                ? new Reply(200, "image/jpeg", uploads.get(name)) : file(new File(new File(data, "uploads"), name))));
    }

    /** Starts a server on http.proxyPort with the data of standin.data. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer(new File(System.getProperty("standin.data")), Integer.getInteger("http.proxyPort"));
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** Keeps every answer back until release(), as a slow network does. */
    public void hold() {
        answers = new CountDownLatch(1);
    }

    public void release() {
        answers.countDown();
    }

    /** Every request so far, in order: its path under "path" and its parameters. */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---------------------------------------------------------------- the app API

    Reply appApi(Map<String, String> p, Map<String, byte[]> files) {
        String req = String.valueOf(p.get("req"));
        switch (req) {
            case "user":
                return status(devices.contains(p.get("imie")) ? "1" : "0");
            case "view_home":
                return record(homes.get(p.get("house_no")), HOME_KEYS);
            case "view_plot":
                return record(plots.get(p.get("plot_no")), PLOT_KEYS);
            case "update_home":
                return update(homes, "house_no", p, files);
            case "update_plot":
                p.put("imie", p.remove("imei"));
                p.put("created_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return update(plots, "plot_no", p, files);
            case "view_registration":
                return registrationXml(registrations.get(p.get("house_no")));
            default:
                return status("0");
        }
    }

    /** status 0 when there is no record, else status 1 with every key the app reads. */
    private Reply record(Map<String, String> record, String[] keys) {
        if (record == null) {
            return status("0");
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("status", "1");
        for (String key : keys) {
            answer.put(key, record.containsKey(key) ? record.get(key) : "");
        }
        return json(answer);
    }

    /** Keeps the sent fields over the stored record; a sent photo is kept and served by URL. */
    private Reply update(Map<String, Map<String, String>> store, String idKey, Map<String, String> p, Map<String, byte[]> files) {
        String id = p.get(idKey);
        if (id == null || id.length() == 0) {
            return status("0");
        }
        Map<String, String> record = new HashMap<>();
        if (store.containsKey(id)) {
            record.putAll(store.get(id));
        }
        p.remove("req");
        record.putAll(p);
        if (files.containsKey("image")) {
            String name = System.nanoTime() + "_" + p.get("image.filename");
            uploads.put(name, files.get("image"));
            record.put("image", FILE_HOST + "/uploads/" + name);
        }
        record.remove("image.filename");
        store.put(id, record);
        return status("1");
    }

    private Reply registrationXml(List<Map<String, String>> entries) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<registrations>\n");
        for (Map<String, String> entry : entries != null ? entries : Collections.<Map<String, String>>emptyList()) {
            xml.append("  <registration>");
            for (Map.Entry<String, String> field : entry.entrySet()) {
                xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                        .append("</").append(field.getKey()).append('>');
            }
            xml.append("</registration>\n");
        }
        return new Reply(200, "text/xml; charset=UTF-8", xml.append("</registrations>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- the KML API

    Reply kmlApi(Map<String, String> p) {
        String req = String.valueOf(p.get("req"));
        if (req.equals("kml_near_by")) {
            List<Map<String, Object>> near = near(p.get("lat"), p.get("lan"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", near.isEmpty() ? "0" : "1");
            answer.put("Muncipality", near);
            return json(answer);
        }
        Map<String, Object> village = null;
        if (req.equals("get_kml_by_village_name")) {
            for (Map<String, Object> each : villages) {
                if (each.get("village_name").equals(p.get("village_name")) && each.get("land_type").equals(p.get("land_type"))) {
                    village = each;
                }
            }
        } else if (req.equals("get_kml_near_by")) {
            List<Map<String, Object>> near = near(p.get("lat"), p.get("lan"));
            village = near.isEmpty() ? null : near.get(0);
        }
        if (village == null || String.valueOf(village.get("village_file")).length() == 0) {
            return status("0");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "1");
        answer.put("village_file", village.get("village_file"));
        answer.put("lat", village.get("lat"));
        answer.put("lng", village.get("lng"));
        return json(answer);
    }

    /** The villages within NEAR_KM of the position, nearest first. */
    private List<Map<String, Object>> near(String lat, String lng) {
        final double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> village : villages) {
            if (km(la, ln, village) <= NEAR_KM) {
                near.add(village);
            }
        }
        near.sort((a, b) -> Double.compare(km(la, ln, a), km(la, ln, b)));
        return near;
    }

    private static double km(double lat, double lng, Map<String, Object> village) {
        double lat2 = Double.parseDouble((String) village.get("lat")), lng2 = Double.parseDouble((String) village.get("lng"));
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- the tax services

    /**
     * The records of the municipality ulbCode whose field
     * matches the first non-empty value of the (field, value) pairs; none when all are empty.
     */
    private static List<Map<String, Object>> matching(List<Map<String, Object>> records, String ulbCode, String... fieldsAndValues) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            String value = fieldsAndValues[i + 1];
            if (value == null || value.length() == 0) {
                continue;
            }
            for (Map<String, Object> record : records) {
                if (String.valueOf(record.get("ulb_code")).equals(ulbCode)
                        && value.equals(String.valueOf(record.get(fieldsAndValues[i])))) {
                    found.add(record);
                }
            }
            break;
        }
        return found;
    }

    // ---------------------------------------------------------------- HTTP

    /** Answers one request: the last segment of its path, its parameters and its file parts. */
    interface Api {
        Reply answer(String name, Map<String, String> params, Map<String, byte[]> files) throws IOException;
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private HttpHandler handler(final Api api) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new LinkedHashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                String path = exchange.getRequestURI().getPath();
                byte[] body = readAll(exchange.getRequestBody());
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                Map<String, String> logged = new LinkedHashMap<>(params);
                logged.put("path", path);
                requests.add(logged);
                try {
                    answers.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Reply reply;
                try {
                    reply = api.answer(path.substring(path.lastIndexOf('/') + 1), params, files);
                } catch (RuntimeException e) {
                    reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                exchange.getResponseHeaders().set("Content-Type", reply.type);
                exchange.sendResponseHeaders(reply.code, reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        };
    }

    private Reply json(Object value) {
        return new Reply(200, "application/json; charset=UTF-8", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private Reply status(String status) {
        return json(Collections.singletonMap("status", status));
    }

    private static Reply file(File file) throws IOException {
        if (!file.isFile()) {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, file.getName().endsWith(".kml") ? "application/vnd.google-earth.kml+xml" : "image/jpeg",
                Files.readAllBytes(file.toPath()));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Form parts go to params; a file part's bytes go to files and its file name to NAME.filename. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, content);
                params.put(name + ".filename", fileName);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
