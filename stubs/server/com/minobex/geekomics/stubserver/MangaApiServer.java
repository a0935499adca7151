// Stand-in for the manga API and its image host, which cannot be reached here: a small working
// server on 127.0.0.1 (JDK HttpServer, org.json) that answers the app's requests from the made-up
// titles in stubs/server/catalogue.json, filtering, sorting and paging them, and serves the images
// in stubs/server/images. API paths are under /api/, image keys under /img/.
package com.minobex.geekomics.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the catalogue once in the constructor, and after that requests only read the genres array
 * and the comics list. start must run before apiUrl, imgUrl or stop, which use the bound server.
 * Each request goes through handle, which serves an image file or passes the rest of an /api/ path
 * to answer, where the shape of the path picks a builder. A null from a builder becomes a 404, and
 * a JSONException or RuntimeException becomes a 500. Chapters are not stored but computed by the
 * same helpers from each title's counts, slug, id and updated date, so the feed, the chapter lists
 * and single chapters agree.
 */
public class MangaApiServer {

    /** Entries per page of the chapter feed. */
    static final int FEED_PAGE = 10;

    private final File dir;
    private final JSONArray genres;
    private final List<JSONObject> comics = new ArrayList<>();
    /**
     * Null until start is called.
     */
    private HttpServer server;

    public MangaApiServer(File dir) throws IOException, JSONException {
        this.dir = dir;
        // A missing genres or comics key throws JSONException out of the constructor.
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8));
        genres = catalogue.getJSONArray("genres");
        JSONArray list = catalogue.getJSONArray("comics");
        for (int i = 0; i < list.length(); i++) {
            comics.add(list.getJSONObject(i));
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public MangaApiServer start(int port) throws IOException {
        // Bound to loopback only; a backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context catches every path, and handle does the routing.
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String apiUrl() {
        return base() + "/api/";
    }

    public String imgUrl() {
        return base() + "/img/";
    }

    private String base() {
        // Reads the port back from the bound socket, so after start(0) the URL carries the port
        // the system chose.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                // Only the last segment of the key names a file, so /img/x/page-1.png and
                // /img/page-1.png both give images/page-1.png; every file is sent as image/png.
                File file = new File(new File(dir, "images"), new File(path.substring(5)).getName());
                if (file.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    notFound(exchange);
                }
                return;
            }
            // Strips the five characters of /api/, so /api/comic/abc reaches answer as comic/abc;
            // any other path gives a 404.
            Object body = path.startsWith("/api/") ? answer(path.substring(5), query) : null;
            if (body == null) {
                notFound(exchange);
            } else {
                send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            // For example, a title that lacks page_widths makes its chapter reply fail here with
            // status 500.
            send(exchange, 500, "application/json", ("{\"statusCode\":500,\"message\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> query) throws JSONException {
        // split drops trailing empty strings, so comic/abc/ still has two parts and reaches the
        // detail branch.
        String[] parts = path.split("/");
        if (path.equals("chapter")) {
            // Only order=hot sorts by views; any other order, or none, sorts by date.
            return feed(query.getOrDefault("order", "new"), number(query, "page", 1));
        }
        if (path.equals("genre")) {
            return genres;
        }
        if (path.equals("search")) {
            return search(query);
        }
        if (parts.length == 2 && parts[0].equals("comic")) {
            JSONObject comic = find("slug", parts[1]);
            return comic == null ? null : comicDetail(comic);
        }
        // Here the title is found by its numeric id, compared as text, while the detail branch
        // above finds it by slug.
        if (parts.length == 3 && parts[0].equals("comic") && parts[2].equals("chapter")) {
            JSONObject comic = find("id", parts[1]);
            return comic == null ? null : chapterList(comic, query);
        }
        if (parts.length == 2 && parts[0].equals("chapter")) {
            return chapter(parts[1]);
        }
        return null;
    }

    /** One entry per title's newest chapter in each of its languages, by views or by date. */
    private JSONArray feed(String order, int page) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject comic : comics) {
            for (String lang : languages(comic)) {
                // A title with chapters 5, other_langs [fr] and no other_chapters gives two
                // entries: slug-en-5, dated on updated, and slug-fr-1, dated four days earlier,
                // because date counts back from the English total.
                int count = chapterCount(comic, lang);
                if (count == 0) {
                    continue;
                }
                JSONObject md = new JSONObject()
                        .put("id", comic.getInt("id"))
                        .put("title", comic.getString("title"))
                        .put("slug", comic.getString("slug"))
                        .put("last_chapter", comic.getInt("chapters"))
                        .put("md_covers", covers(comic))
                        .put("genres", comic.getJSONArray("genres"));
                JSONObject entry = new JSONObject()
                        .put("hid", hid(comic, lang, count))
                        .put("lang", lang)
                        .put("updated_at", date(comic, count) + "T12:00:00Z")
                        .put("views", comic.getInt("view_count"))
                        .put("md_comics", md)
                        .put("md_images", new JSONArray().put(new JSONObject().put("md_chapter_id", chapterId(comic, lang, count))));
                entries.add(entry);
            }
        }
        // Every language of a title carries the same views, and List.sort is stable, so under hot
        // those entries keep catalogue and language order. Dates of one fixed ISO form sort as
        // text in time order.
        Comparator<JSONObject> by = order.equals("hot")
                ? Comparator.comparingInt((JSONObject e) -> e.optInt("views")).reversed()
                : Comparator.comparing((JSONObject e) -> e.optString("updated_at")).reversed();
        entries.sort(by);
        // Ten per page: page 2 holds entries 10 to 19.
        return page(entries, page, FEED_PAGE);
    }

    /** By genre slug or by text in the main or other titles; most followed first. No match is a 404. */
    private JSONArray search(Map<String, String> query) throws JSONException {
        // A genres parameter wins over q, and a title's genre ids are turned into slugs through
        // the catalogue.
        String genre = query.get("genres");
        String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comic : comics) {
            boolean match;
            if (genre != null) {
                match = genreSlugs(comic).contains(genre);
            } else {
                match = comic.getString("title").toLowerCase(Locale.ROOT).contains(text);
                JSONArray titles = comic.getJSONArray("md_titles");
                // Stops at the first other title that matches.
                for (int i = 0; i < titles.length() && !match; i++) {
                    match = titles.getString(i).toLowerCase(Locale.ROOT).contains(text);
                }
            }
            if (match) {
                found.add(comic);
            }
        }
        // Titles with equal follow counts keep catalogue order.
        found.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("follow_count")).reversed());
        // The default limit is 30, so page 2 holds matches 30 to 59.
        JSONArray page = page(found, number(query, "page", 1), number(query, "limit", 30));
        // An empty page, including one past the last match, comes back as null and so as a 404.
        if (page.length() == 0) {
            return null;
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject comic = page.getJSONObject(i);
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "slug", "title", "rating", "bayesian_rating", "rating_count", "follow_count",
                    "user_follow_count", "desc", "translation_completed", "view_count", "md_titles", "genres"}) {
                // opt gives null for an absent key, and put with null removes the key, so missing
                // fields are left out of the row rather than sent as null.
                row.put(key, comic.opt(key));
            }
            out.put(row.put("last_chapter", comic.getInt("chapters")).put("md_covers", covers(comic)));
        }
        return out;
    }

    private JSONObject comicDetail(JSONObject comic) throws JSONException {
        JSONObject out = new JSONObject();
        // Absent keys are left out, as in search.
        for (String key : new String[]{"id", "title", "status", "desc", "year", "bayesian_rating", "user_follow_count", "comment_count"}) {
            out.put(key, comic.opt(key));
        }
        out.put("last_chapter", comic.getInt("chapters")).put("md_covers", covers(comic));
        JSONArray titles = new JSONArray();
        JSONArray names = comic.getJSONArray("md_titles");
        for (int i = 0; i < names.length(); i++) {
            titles.put(new JSONObject().put("title", names.getString(i)));
        }
        out.put("md_titles", titles);
        // Each tag is an array of name, up votes and down votes; a title without tags sends
        // mu_comics as an explicit JSON null.
        JSONArray tags = comic.optJSONArray("tags");
        if (tags == null) {
            out.put("mu_comics", JSONObject.NULL);
        } else {
            JSONArray categories = new JSONArray();
            for (int i = 0; i < tags.length(); i++) {
                JSONArray tag = tags.getJSONArray(i);
                categories.put(new JSONObject()
                        .put("mu_categories", new JSONObject().put("title", tag.getString(0)).put("slug", slug(tag.getString(0))))
                        .put("positive_vote", tag.getInt(1))
                        .put("negative_vote", tag.getInt(2)));
            }
            out.put("mu_comics", new JSONObject().put("mu_comic_categories", categories));
        }
        JSONArray genreList = new JSONArray();
        for (int i = 0; i < comic.getJSONArray("genres").length(); i++) {
            // A genre id missing from the catalogue throws, which turns the whole reply into a
            // 500.
            JSONObject genre = genre(comic.getJSONArray("genres").getInt(i));
            genreList.put(new JSONObject().put("slug", genre.getString("slug")).put("name", genre.getString("name")));
        }
        return new JSONObject().put("comic", out).put("genres", genreList)
                .put("authors", people(comic.getJSONArray("authors"))).put("artists", people(comic.getJSONArray("artists")));
    }

    /** A title's chapters in one language, newest first, limit at a time. */
    private JSONObject chapterList(JSONObject comic, Map<String, String> query) throws JSONException {
        // A language the title does not list has a total of 0 and an empty chapter array, not a
        // 404.
        String lang = query.getOrDefault("lang", "en");
        int total = chapterCount(comic, lang);
        List<JSONObject> all = new ArrayList<>();
        // Newest first: a title with 3 chapters lists 3, 2, 1.
        for (int chap = total; chap >= 1; chap--) {
            all.add(chapterRow(comic, lang, chap)
                    .put("updated_at", date(comic, chap) + "T08:30:00Z")
                    .put("up_count", (chap * 7) % 40 + 1)
                    .put("down_count", chap % 3)
                    .put("md_groups", new JSONArray().put(new JSONObject().put("title", comic.getString("group")))));
        }
        // The default is 60 per page, and total is the full count, not the size of the page.
        return new JSONObject().put("total", total).put("chapters", page(all, number(query, "page", 1), number(query, "limit", 60)));
    }

    /**
     * Rebuilds the hid of each chapter of every title and language until one equals the requested
     * one; no match gives null and so a 404.
     */
    private JSONObject chapter(String hid) throws JSONException {
        for (JSONObject comic : comics) {
            for (String lang : languages(comic)) {
                int count = chapterCount(comic, lang);
                for (int chap = 1; chap <= count; chap++) {
                    if (!hid(comic, lang, chap).equals(hid)) {
                        continue;
                    }
                    JSONArray images = new JSONArray();
                    JSONArray widths = comic.getJSONArray("page_widths");
                    // Every chapter of a title has the same number of pages, and the widths repeat
                    // in turn: three widths over five pages give widths 1, 2, 3, 1, 2. Each page
                    // is 1600 high.
                    for (int p = 1; p <= comic.getInt("pages"); p++) {
                        images.put(new JSONObject().put("b2key", "page-" + p + ".png")
                                .put("w", widths.getInt((p - 1) % widths.length())).put("h", 1600));
                    }
                    JSONArray list = new JSONArray();
                    // Listed oldest first, unlike chapterList, which goes newest first.
                    for (int c = 1; c <= count; c++) {
                        list.put(chapterRow(comic, lang, c));
                    }
                    return new JSONObject()
                            .put("chapter", chapterRow(comic, lang, chap).put("md_images", images))
                            .put("next", chap < count ? chapterRow(comic, lang, chap + 1) : JSONObject.NULL)
                            .put("prev", chap > 1 ? chapterRow(comic, lang, chap - 1) : JSONObject.NULL)
                            .put("chapters", list);
                }
            }
        }
        return null;
    }

    private JSONObject chapterRow(JSONObject comic, String lang, int chap) throws JSONException {
        // chap is sent as a string.
        return new JSONObject().put("id", chapterId(comic, lang, chap)).put("chap", String.valueOf(chap)).put("hid", hid(comic, lang, chap));
    }

    /** English chapters number "chapters"; each other language in "other_langs" has "other_chapters". */
    private static int chapterCount(JSONObject comic, String lang) throws JSONException {
        if (lang.equals("en")) {
            return comic.getInt("chapters");
        }
        // Every other language shares one count, other_chapters, which defaults to 1.
        return languages(comic).contains(lang) ? comic.optInt("other_chapters", 1) : 0;
    }

    private static List<String> languages(JSONObject comic) throws JSONException {
        List<String> langs = new ArrayList<>();
        // English is always listed first, even for a title with no chapters, which the feed then
        // skips because its count is 0.
        langs.add("en");
        JSONArray others = comic.optJSONArray("other_langs");
        for (int i = 0; others != null && i < others.length(); i++) {
            langs.add(others.getString(i));
        }
        return langs;
    }

    private static String hid(JSONObject comic, String lang, int chap) throws JSONException {
        return comic.getString("slug") + "-" + lang + "-" + chap;
    }

    private static int chapterId(JSONObject comic, String lang, int chap) throws JSONException {
        // Id 12 gives 120003 for English chapter 3 and 125003 for chapter 3 in any other language.
        return comic.getInt("id") * 10000 + (lang.equals("en") ? 0 : 5000) + chap;
    }

    /** Chapter chap of a title came out (total - chap) days before the title's "updated" date. */
    private static String date(JSONObject comic, int chap) throws JSONException {
        // With chapters 5, chapter 3 is dated two days before updated, and the newest chapter
        // falls on updated itself.
        return LocalDate.parse(comic.getString("updated")).minusDays(comic.getInt("chapters") - chap).toString();
    }

    private static JSONArray covers(JSONObject comic) throws JSONException {
        return new JSONArray().put(new JSONObject().put("b2key", comic.getString("cover")));
    }

    private static JSONArray people(JSONArray names) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            out.put(new JSONObject().put("name", names.getString(i)));
        }
        return out;
    }

    private JSONObject genre(int id) throws JSONException {
        for (int i = 0; i < genres.length(); i++) {
            if (genres.getJSONObject(i).getInt("id") == id) {
                return genres.getJSONObject(i);
            }
        }
        // Reaches handle as a JSONException, so the request gets a 500.
        throw new JSONException("no genre " + id);
    }

    private List<String> genreSlugs(JSONObject comic) throws JSONException {
        List<String> slugs = new ArrayList<>();
        for (int i = 0; i < comic.getJSONArray("genres").length(); i++) {
            slugs.add(genre(comic.getJSONArray("genres").getInt(i)).getString("slug"));
        }
        return slugs;
    }

    private JSONObject find(String key, String value) {
        for (JSONObject comic : comics) {
            // optString turns a number into text and a missing key into an empty string, so id 12
            // matches the path segment 12.
            if (comic.optString(key).equals(value)) {
                return comic;
            }
        }
        return null;
    }

    private static JSONArray page(List<JSONObject> all, int page, int limit) {
        JSONArray out = new JSONArray();
        // Page 3 with limit 10 copies indices 20 to 29, cut short at the end of the list. Page 0
        // or below gives an empty array, because the upper bound is not above 0.
        for (int i = Math.max(0, (page - 1) * limit); i < all.size() && i < page * limit; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static String slug(String name) {
        // Sci-Fi & Action becomes sci-fi-action: each run of characters outside a-z and 0-9 turns
        // into one dash.
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    private static int number(Map<String, String> query, String key, int fallback) {
        try {
            // parseInt throws NumberFormatException on null too, so an absent key falls back just
            // as a non-number does.
            return Integer.parseInt(query.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs without an = or with an empty name are dropped, and a repeated key keeps
                // its last value. URLDecoder turns + into a space.
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "application/json", "{\"statusCode\":404,\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        // Closing the stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
