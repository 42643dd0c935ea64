/*
 * Stand-in for the school's PHP backend, which can't be had: a small working HTTP server on a free
 * local port. Its data lives in memory, loaded at start from stubs/seed.json and the files in
 * stubs/upload and stubs/e_books; each page reads the keys the app sends (form posts or JSON bodies) and answers in
 * the JSON shapes the app reads.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {

    /** An attendance record's values, in the order of update_att2_v1's tuples. */
    private static final String[] MARK = {"sid", "tid", "date", "month", "year", "status", "reason"};
    private final HttpServer server;
    private final JSONArray users;
    private final JSONArray classes;
    /** The seed with what the app stores since, list by list. */
    private final JSONObject data;
    /** Uploaded files by folder and stored name, served back at upload/<name> and e_books/<name>. */
    private final Map<String, byte[]> files = new HashMap<>();

    public SchoolServer() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        classes = seed.getJSONArray("classes");
        data = seed;
        for (String folder : new String[]{"upload/", "e_books/"}) {
            try (DirectoryStream<Path> seeded = Files.newDirectoryStream(Paths.get("stubs/" + folder))) {
                for (Path file : seeded) {
                    files.put(folder + file.getFileName(), Files.readAllBytes(file));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A stored list: the seed's, with what the app added. */
    public synchronized JSONArray stored(String list) throws JSONException {
        return data.getJSONArray(list);
    }

    /** The stored account with this id, or null. */
    public synchronized JSONObject user(String id) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A doubled slash reads as one, as on a web server.
        String page = exchange.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/").substring(1);
        String reply;
        try {
            Map<String, String> p = params(exchange);
            synchronized (this) {
                if (files.containsKey(page)) {
                    send(exchange, 200, URLConnection.guessContentTypeFromName(page), files.get(page));
                    return;
                }
                switch (page) {
                    case "":
                        send(exchange, 200, "text/html", "<html><body><h1>" + "Higher Institute of Professional Studies"
                                + "</h1><p>Welcome to the school's page.</p></body></html>");
                        return;
                    case "login_v1.php":
                        reply = login(p);
                        break;
                    case "update_fid_v1.php":
                        reply = update(p.get("id"), "fid", p.get("fid"));
                        break;
                    case "update_password_v1.php":
                        JSONObject account = user(p.get("id"));
                        reply = account != null && account.getString("pass").equals(p.get("oldpass"))
                                ? update(p.get("id"), "pass", p.get("newpass")) : failed();
                        break;
                    case "getdiv_v1.php":
                        reply = success(classes);
                        break;
                    case "upload_img_v1.php":
                    case "upload_pdf_v1.php":
                    case "upload_pdf_for_e_book_v1.php":
                        files.put((page.contains("e_book") ? "e_books/" : "upload/") + p.get("name"),
                                Base64.getMimeDecoder().decode(p.get("image")));
                        send(exchange, 200, "text/plain", p.get("name"));
                        return;
                    case "upload_circular_v1.php":
                        reply = keep(stored("circulars"), p);
                        break;
                    case "getcir_v1.php":
                        reply = success(newestFirst(stored("circulars")));
                        break;
                    case "sendCirculars_v1.php":
                    case "sendCirculars2_v1.php":
                    case "sendCirculars3_v1.php":
                    case "sendNotifications_v1.php":
                    case "sendNotifications2_v1.php":
                    case "sendNotifications3_v1.php":
                        reply = recipients(page.contains("2") ? "2" : page.contains("3") ? "3" : "1", p);
                        break;
                    case "noti_upload_v1.php":
                        p.put("noti", p.remove("msg"));
                        reply = keep(stored("notifications"), p);
                        break;
                    case "desk_upload_v1.php":
                        reply = keep(stored("desk"), p);
                        break;
                    case "getnoti_v1.php":
                        reply = success(newestFirst(seenBy(stored("notifications"), p)));
                        break;
                    case "getdesk_v1.php":
                        reply = success(newestFirst(seenBy(stored("desk"), p)));
                        break;
                    case "getdiv_v1_level_wise_v1.php":
                        reply = success(levels());
                        break;
                    case "getdiv_v1_level_of_program_v1.php":
                        reply = success(where(classes, "board", p.get("level_of_program")));
                        break;
                    case "getmysub_v1.php":
                    case "getmysubdate_v1.php":
                        reply = subjects(where(stored("subjects"), "tid", p.get("tid")), p);
                        break;
                    case "getmysubs_v1.php":
                    case "getmysubsdate_v1.php":
                        reply = subjects(where(stored("subjects"), "stdid", p.get("tid")), p);
                        break;
                    case "get_hwt_v1.php":
                    case "get_hwt_date_v1.php":
                    case "get_wst_v1.php":
                        reply = listed(newestFirst(homework(p.get("sid"), p.get("type"), p.get("date"))));
                        break;
                    case "upload_hw_v1.php":
                        reply = keep(stored("homework"), p);
                        break;
                    case "getmyl_v1.php":
                        reply = listed(lectures(p.get("mid"), p.get("day")));
                        break;
                    case "event_upload_v1.php":
                        p.put("images", p.remove("img"));
                        reply = keep(stored("events"), p);
                        break;
                    case "getevent_v1.php":
                        reply = success(newestFirst(stored("events")));
                        break;
                    case "gettt_v1.php":
                        reply = listed(periods(p.get("class1"), p.get("day")));
                        break;
                    case "getmystaff.php":
                        reply = success(staff());
                        break;
                    case "get_list_of_program_v1.php":
                        JSONArray programs = new JSONArray();
                        for (int i = 0; i < classes.length(); i++) {
                            JSONObject c = classes.getJSONObject(i);
                            programs.put(new JSONObject().put("sid", c.getString("id")).put("std", c.getString("std") + " " + c.getString("board")));
                        }
                        reply = new JSONObject().put("status", "1").put("programs", programs).put("categories", stored("ebook_categories"))
                                .put("trance_ebook_category", stored("trance_ebook_category")).toString();
                        break;
                    case "get_ebook_category_v1.php":
                        reply = statusReply(eBookCategories(p.get("std")));
                        break;
                    case "get_ebook_pdf_files_v1.php":
                        reply = statusReply(eBooks(p.get("ebook_id"), p.get("std")));
                        break;
                    case "upload_e_book_v1.php":
                        keep(stored("ebooks"), p);
                        reply = new JSONObject().put("status", "1").toString();
                        break;
                    case "getatt_v1.php":
                        reply = success(attendance(p.get("std"), p.get("date")));
                        break;
                    case "upload_att_v1.php":
                        reply = mark(p);
                        break;
                    case "update_att2_v1.php":
                        // Tuples of quoted values, read as data.
                        Matcher tuple = Pattern.compile("\\(([^)]*)\\)").matcher(p.get("value"));
                        while (tuple.find()) {
                            Matcher value = Pattern.compile("'([^']*)'").matcher(tuple.group(1));
                            Map<String, String> record = new HashMap<>();
                            for (int i = 0; i < MARK.length && value.find(); i++) {
                                record.put(MARK[i], value.group(1));
                            }
                            mark(record);
                        }
                        reply = new JSONObject().put("type", "success").toString();
                        break;
                    case "getatts_v1.php":
                        reply = success(where(stored("attendance"), "sid", p.get("sid")));
                        break;
                    case "attendance_present_v1.php":
                    case "attendance_absent_v1.php":
                    case "attendance_leave_v1.php":
                    case "attendance_total_stud_v1.php":
                    case "attendance_ratio_present_v1.php":
                        reply = success(new JSONArray().put(today(p.get("std"))));
                        break;
                    default:
                        send(exchange, 404, "text/plain", "no page " + page);
                        return;
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", "" + e);
            return;
        }
        send(exchange, 200, "application/json", reply);
    }

    private String login(Map<String, String> p) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("user").equals(p.get("user")) && u.getString("pass").equals(p.get("pass"))) {
                JSONObject profile = new JSONObject();
                for (String key : new String[]{"id", "name", "type", "std", "con", "econ", "add", "email", "house", "photo", "blood", "color"}) {
                    profile.put(key, u.getString(key));
                }
                profile.put("stdarr", classesOf(u.getString("std")));
                return success(new JSONArray().put(profile));
            }
        }
        return failed();
    }

    /** The classes whose ids a comma list names. */
    private JSONArray classesOf(String ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : ids.split(",")) {
            for (int i = 0; i < classes.length(); i++) {
                if (classes.getJSONObject(i).getString("id").equals(id.trim())) {
                    list.put(classes.getJSONObject(i));
                }
            }
        }
        return list;
    }

    /** The records whose key is one of the comma list of values. */
    private static JSONArray where(JSONArray list, String key, String values) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (shares(list.getJSONObject(i).getString(key), values)) {
                found.put(list.getJSONObject(i));
            }
        }
        return found;
    }

    /** The levels (boards) of the classes, one class standing for each. */
    private JSONArray levels() throws JSONException {
        JSONArray levels = new JSONArray();
        String seen = "";
        for (int i = 0; i < classes.length(); i++) {
            String board = classes.getJSONObject(i).getString("board");
            if (!shares(board, seen)) {
                levels.put(classes.getJSONObject(i));
                seen += board + ",";
            }
        }
        return levels;
    }

    /** Success with the list, or "failed" when it is empty, as the app's list screens expect. */
    private static String listed(JSONArray list) throws JSONException {
        return list.length() > 0 ? success(list) : failed();
    }

    /**
     * The subjects with their class and, in "maxn", how many homework (type 1) or worksheets
     * (type 2) they have, on the date when one is given.
     */
    private String subjects(JSONArray subjects, Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject subject = new JSONObject(subjects.getJSONObject(i).toString());
            JSONObject c = classesOf(subject.getString("stdid")).getJSONObject(0);
            subject.put("std", c.getString("std")).put("board", c.getString("board"));
            subject.put("maxn", "" + homework(subject.getString("id"), p.get("type"), p.get("date")).length());
            list.put(subject);
        }
        return listed(list);
    }

    /** A subject's homework or worksheets, of one day when a date is given. */
    private JSONArray homework(String sid, String type, String date) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray all = stored("homework");
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            if (h.getString("sid").equals(sid) && h.getString("type").equals(type)
                    && (date == null || date.isEmpty() || day(h.getString("date")).equals(day(date)))) {
                found.put(h);
            }
        }
        return found;
    }

    /** A date as y-m-d with or without leading zeros, made comparable. */
    private static String day(String date) {
        String[] ymd = date.split("-");
        return Integer.parseInt(ymd[0]) + "-" + Integer.parseInt(ymd[1]) + "-" + Integer.parseInt(ymd[2]);
    }

    /** A teacher's lectures on a day (2 Monday ... 8 Sunday), with the class's name. */
    private JSONArray lectures(String tid, String day) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray timetable = stored("timetable");
        for (int i = 0; i < timetable.length(); i++) {
            JSONObject t = timetable.getJSONObject(i);
            if (t.getString("tid").equals(tid) && t.getString("day").equals(day)) {
                JSONObject c = classesOf(t.getString("class")).getJSONObject(0);
                found.put(new JSONObject().put("sub", t.getString("sub")).put("ft", t.getString("fromt"))
                        .put("tt", t.getString("tot")).put("class", c.getString("std") + " " + c.getString("board")));
            }
        }
        return found;
    }

    /** A class's periods on a day (2 Monday ... 8 Sunday), each "by" its teacher. */
    private JSONArray periods(String classId, String day) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray timetable = stored("timetable");
        for (int i = 0; i < timetable.length(); i++) {
            JSONObject t = timetable.getJSONObject(i);
            if (t.getString("class").equals(classId) && t.getString("day").equals(day)) {
                JSONObject teacher = user(t.getString("tid"));
                found.put(new JSONObject(t, new String[]{"lecture", "fromt", "tot", "sub"})
                        .put("teacher", "by " + (teacher == null ? "" : teacher.getString("name"))));
            }
        }
        return found;
    }

    /** The teachers (types 2 and 3) with their profile fields and gender. */
    private JSONArray staff() throws JSONException {
        JSONArray staff = new JSONArray();
        JSONArray teachers = where(users, "type", "2,3");
        for (int i = 0; i < teachers.length(); i++) {
            staff.put(new JSONObject(teachers.getJSONObject(i), new String[]{"id", "name", "std", "con", "econ", "add",
                    "email", "house", "photo", "blood", "color", "gender"}));
        }
        return staff;
    }

    /** A student's attendance record of a day, or null. */
    private JSONObject record(String sid, String date) throws JSONException {
        JSONArray all = stored("attendance");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("sid").equals(sid) && day(r.getString("date")).equals(day(date))) {
                return r;
            }
        }
        return null;
    }

    /** Sets a student's status and reason of a day, over the day's record or as a new one. */
    private String mark(Map<String, String> p) throws JSONException {
        JSONObject r = record(p.get("sid"), p.get("date"));
        if (r == null) {
            r = new JSONObject();
            stored("attendance").put(r);
        }
        for (String key : MARK) {
            r.put(key, p.get(key));
        }
        return new JSONObject().put("type", "success").toString();
    }

    /** A class's students (accounts of type 4), each with its status and reason of the day ("" when none). */
    private JSONArray attendance(String std, String date) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject c = classesOf(std).getJSONObject(0);
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("type").equals("4") && shares(u.getString("std"), std)) {
                JSONObject s = new JSONObject().put("std", c.getString("std")).put("board", c.getString("board"))
                        .put("status", "").put("reason", "");
                for (String key : new String[]{"id", "name", "con", "econ", "add", "email", "house", "photo", "blood", "color"}) {
                    s.put(key, u.getString(key));
                }
                JSONObject r = record(u.getString("id"), date);
                if (r != null) {
                    for (String key : new String[]{"sid", "tid", "date", "status", "reason"}) {
                        s.put(key, r.getString(key));
                    }
                }
                list.put(s);
            }
        }
        return list;
    }

    /** A class's attendance today: P, A and L counted, the class's students, and each status's share of them in per cent. */
    private JSONObject today(String std) throws JSONException {
        JSONArray day = attendance(std, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        JSONObject counts = new JSONObject().put("Total", "" + day.length());
        for (String status : new String[]{"P", "A", "L"}) {
            int n = 0;
            for (int i = 0; i < day.length(); i++) {
                n += day.getJSONObject(i).getString("status").equalsIgnoreCase(status) ? 1 : 0;
            }
            counts.put("total" + status, "" + n).put(status + "Count", "" + (n == 0 ? 0 : Math.round(100f * n / day.length())));
        }
        return counts;
    }

    /** Stores the request's values as a new record of the list. */
    private static String keep(JSONArray list, Map<String, String> p) throws JSONException {
        JSONObject record = new JSONObject(p);
        record.remove("apikey");
        list.put(record);
        return new JSONObject().put("type", "success").toString();
    }

    private static JSONArray newestFirst(JSONArray list) throws JSONException {
        JSONArray reversed = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            reversed.put(list.get(i));
        }
        return reversed;
    }

    /**
     * A push page: how many of the accounts with a push token, from "offset", up to 700, are to
     * get it. Type 1 is everyone, 2 the teachers (type 2), 3 the members of the classes in "aa".
     */
    private String recipients(String type, Map<String, String> p) throws JSONException {
        int matched = 0;
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.optString("fid").isEmpty()) {
                continue;
            }
            if (reaches(type, p.get("aa"), u.getString("type"), u.getString("std"))) {
                matched++;
            }
        }
        int count = Math.max(0, Math.min(700, matched - Integer.parseInt(p.get("offset"))));
        return new JSONObject().put("count", count).toString();
    }

    /** Whether a message of this type (1 all, 2 the teachers, 3 the classes in "to") is for an account. */
    private static boolean reaches(String type, String to, String userType, String userClasses) {
        return type.equals("1") || type.equals("2") && userType.equals("2")
                || type.equals("3") && shares(userClasses, to);
    }

    /** The messages of a list that are for the account of the request's "type" and "std". */
    private static JSONArray seenBy(JSONArray list, Map<String, String> p) throws JSONException {
        JSONArray seen = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            if (reaches(m.getString("type"), m.getString("tow"), p.get("type"), p.get("std"))) {
                seen.put(m);
            }
        }
        return seen;
    }

    /** The e-book categories linked to any of these classes. */
    private JSONArray eBookCategories(String std) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray categories = stored("ebook_categories");
        JSONArray links = stored("trance_ebook_category");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            for (int j = 0; j < links.length(); j++) {
                JSONObject link = links.getJSONObject(j);
                if (link.getString("ebook_category_id").equals(category.getString("id")) && shares(std, link.getString("std_id"))) {
                    list.put(new JSONObject().put("category_name", category.getString("category_name"))
                            .put("category_image", category.getString("category_image")).put("category_id", category.getInt("id")));
                    break;
                }
            }
        }
        return list;
    }

    /** The books of a category kept for any of these classes, newest first. */
    private JSONArray eBooks(String category, String std) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray books = newestFirst(stored("ebooks"));
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (book.getString("ebook_category_id").equals(category) && shares(std, book.getString("standard_id"))) {
                list.put(new JSONObject().put("ebook_name", book.getString("ebook_name")).put("ebook_image", book.getString("ebook_image"))
                        .put("ebook_category_pk_fk", book.getInt("ebook_category_id")).put("date", book.getString("ebook_upload_date")));
            }
        }
        return list;
    }

    /** The e-book pages' reply: status "1" with the data, or "0" when there is none. */
    private static String statusReply(JSONArray data) throws JSONException {
        return new JSONObject().put("status", data.length() > 0 ? "1" : "0").put("data", data).toString();
    }

    private static boolean shares(String ids, String others) {
        for (String id : ids.split(",")) {
            for (String other : others.split(",")) {
                if (id.trim().equals(other.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private String update(String id, String key, String value) throws JSONException {
        JSONObject account = user(id);
        if (account == null || value == null) {
            return failed();
        }
        account.put(key, value);
        return new JSONObject().put("type", "success").toString();
    }

    private static String success(JSONArray json) throws JSONException {
        return new JSONObject().put("type", "success").put("json", json).toString();
    }

    private static String failed() throws JSONException {
        return new JSONObject().put("type", "failed").toString();
    }

    /** Query string, then the body: a JSON object or a form. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> map = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), map);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            JSONObject jo = new JSONObject(body);
            for (Iterator<String> keys = jo.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, jo.getString(key));
            }
        } else {
            form(body, map);
        }
        return map;
    }

    private static void form(String text, Map<String, String> map) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
