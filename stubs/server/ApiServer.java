package server;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server (not the real service): answers every path the app requests, on
 * every host it names, computed from the catalogue stubs/server/catalog.json (system property
 * stub.catalog overrides the path). Replies are JsonTO trees serialized with Gson; images are
 * generated solid-colour PNGs; collector reports are kept for {@link #reports()}. It listens on
 * 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key pair from the javax.net.ssl.trustStore file).
 */
public class ApiServer {

	static class Chapter {
		long id;
		String title, position, updateTime, text;
		int pages;
	}

	static class Book {
		long id;
		String type, source, title, author, category, keyword, status, summary, updateTime;
		int views;
		List<Chapter> chapters = new ArrayList<Chapter>();
	}

	static class Advert {
		long id;
		String kind, title, bookType, lang, link;
		long bookId;
		int images;
	}

	static class Catalog {
		String imageHost;
		Map<String, int[]> imageSizes;
		int pageSize;
		Map<String, String> publish, latestVersion;
		List<JsonTO> sources;
		List<String> genres;
		List<Book> books;
		List<Advert> adverts;
	}

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Catalog catalog;
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private HttpServer http;
	private HttpsServer https;

	private ApiServer(Catalog catalog) {
		this.catalog = catalog;
	}

	/** Loads the catalogue and starts both listeners. */
	public static ApiServer start() throws Exception {
		ApiServer server;
		try (Reader in = new FileReader(System.getProperty("stub.catalog", "stubs/server/catalog.json"))) {
			server = new ApiServer(gson.fromJson(in, Catalog.class));
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/test-tls.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		String address = System.getProperty("stub.address", "127.0.0.1");
		server.http = HttpServer.create(new InetSocketAddress(address, 80), 0);
		server.https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.http.createContext("/", server::handle);
		server.https.createContext("/", server::handle);
		server.http.start();
		server.https.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/** The collector reports received so far, each as "action?query" (plus " body" when posted). */
	public List<String> reports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("API stand-in listening on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = null;
		String contentType = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/DataCollection/")) {
				String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				reports.add(path.substring(path.lastIndexOf('/') + 1) + (query == null ? "" : "?" + query)
						+ (posted.isEmpty() ? "" : " " + posted));
				JsonTO ok = new JsonTO();
				ok.setStatus("Y");
				body = gson.toJson(ok).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/image/")) {
				body = image(path);
				contentType = "image/png";
			} else if (path.startsWith("/mangaapi/android/")) {
				String[] s = path.substring("/mangaapi/android/".length()).split("/");
				for (int i = 0; i < s.length; i++) {
					s[i] = URLDecoder.decode(s[i], "UTF-8");
				}
				JsonTO to = api(s);
				body = to == null ? null : gson.toJson(to).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			body = null; // a malformed path (missing segment, bad number) is not found
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** s holds the decoded path segments after /mangaapi/android/. Null means not found. */
	private JsonTO api(String[] s) {
		switch (s[0] + "/" + s[1]) {
		case "source/allSource":
			return node(catalog.sources);
		case "advert/all":
			return node(adverts("advert", null));
		case "advert/allAdvert":
			List<JsonTO> ads = adverts("list", s[2]);
			ads.addAll(adverts("read", s[2]));
			return node(ads);
		case "apppublish/getAppStatus":
			JsonTO status = new JsonTO();
			status.setStatus(catalog.publish.get("status"));
			return status;
		case "apk/getLatestOneByGoogle":
			JsonTO version = new JsonTO();
			version.setPosition(catalog.latestVersion.get("versionName"));
			version.setSummary(catalog.latestVersion.get("summary"));
			return version;
		case "home/allInOne":
			return home(s[2], s[4]);
		case "common/book":
		case "fanwork/fanwork":
			Book book = find(s[0].equals("fanwork") ? "fanwork" : s[2], Long.parseLong(s[s.length - 1]));
			return book == null ? null : detail(book);
		case "common/chapter":
			return chapter(s[2], Long.parseLong(s[3]));
		case "common/bigeye":
			return node(bigeye(s[4]));
		case "manga/lastUpdate":
			return node(page(sorted(manga(s[2]), false), s, 3));
		case "manga/hotManga":
			return node(page(sorted(manga(s[2]), true), s, 3));
		case "manga/category":
			final String genre = s[3].toLowerCase();
			return node(page(sorted(manga(s[2]).and(b -> genres(b).contains(genre)), false), s, 4));
		case "manga/categories":
			List<JsonTO> genres = new ArrayList<JsonTO>();
			for (String name : catalog.genres) {
				if (catalog.books.stream().anyMatch(b -> manga(s[2]).test(b) && genres(b).contains(name))) {
					JsonTO g = new JsonTO();
					g.setTitle(name);
					g.setImageUrl(catalog.imageHost + "/image/genre/" + name + ".png");
					genres.add(g);
				}
			}
			return node(genres);
		case "common/searchByName":
			return node(sorted(manga(s[2]).and(matches(s[3])), false));
		case "common/search":
			return node(sorted(ofType(s[2]).and(matches(s[3])), false));
		case "fanwork/allFanwork":
			return node(page(sorted(ofType("fanwork"), false), s, 2));
		case "fiction/lastUpdate":
		case "original/lastUpdate":
			return node(page(sorted(ofType(s[0]), false), s, 2));
		default:
			return null;
		}
	}

	private JsonTO home(String source, String lang) {
		List<JsonTO> sections = new ArrayList<JsonTO>();
		sections.add(section("bigeye", bigeye(lang)));
		sections.add(section("advert", adverts("advert", lang)));
		sections.add(section("hotManga", sorted(manga(source), true)));
		List<JsonTO> updates = sorted(manga(source), false);
		JsonTO updateManga = section("updateManga", updates);
		if (!updates.isEmpty()) {
			// the section's time is the newest update, its views the number of books updated that day
			String day = updates.get(0).getUpdateTime().substring(0, 10);
			updateManga.setUpdateTime(updates.get(0).getUpdateTime());
			updateManga.setViews(String.valueOf(updates.stream().filter(u -> u.getUpdateTime().startsWith(day)).count()));
		} else {
			updateManga.setViews("0");
		}
		sections.add(updateManga);
		sections.add(section("original", sorted(ofType("original"), false)));
		sections.add(section("fiction", sorted(ofType("fiction"), false)));
		return node(sections);
	}

	/** The most viewed manga of the sources in this language, with a banner image each. */
	private List<JsonTO> bigeye(String lang) {
		List<JsonTO> items = sorted(b -> "manga".equals(b.type) && catalog.sources.stream()
				.anyMatch(src -> src.getKeyword().equals(b.source) && src.getType().equals(lang)), true);
		for (JsonTO item : items) {
			item.setImageUrl(catalog.imageHost + "/image/banner/" + item.getId() + ".png");
			item.setChild(null);
		}
		return items.subList(0, Math.min(5, items.size()));
	}

	/**
	 * Adverts of a kind; with lang, those for that language or for every language. A book advert
	 * carries its book's type and id; each carries its link in views and its images as children.
	 */
	private List<JsonTO> adverts(String kind, String lang) {
		List<JsonTO> result = new ArrayList<JsonTO>();
		for (Advert ad : catalog.adverts) {
			if (ad.kind.equals(kind) && (lang == null || ad.lang == null || ad.lang.equals(lang))) {
				JsonTO to = new JsonTO();
				to.setId(ad.bookType == null ? ad.id : ad.bookId);
				to.setType(ad.bookType == null ? ad.kind : ad.bookType);
				to.setTitle(ad.title);
				to.setViews(ad.link);
				List<JsonTO> pictures = new ArrayList<JsonTO>();
				for (int i = 1; i <= ad.images; i++) {
					JsonTO picture = new JsonTO();
					picture.setImageUrl(catalog.imageHost + "/image/advert/" + ad.id + "/" + i + ".png");
					picture.setWidth(catalog.imageSizes.get("advert")[0]);
					picture.setHeight(catalog.imageSizes.get("advert")[1]);
					pictures.add(picture);
				}
				to.setImageUrl(pictures.isEmpty() ? null : pictures.get(0).getImageUrl());
				to.setChild(pictures);
				result.add(to);
			}
		}
		return result;
	}

	private Predicate<Book> ofType(String type) {
		return b -> b.type.equals(type);
	}

	private Predicate<Book> manga(String source) {
		return b -> "manga".equals(b.type) && source.equals(b.source);
	}

	/** The search keyword arrives with spaces as '+', and '/', '.' and '\' dropped. */
	private Predicate<Book> matches(String keyword) {
		final String k = keyword.replace('+', ' ').toLowerCase();
		return b -> b.title.replaceAll("[/.\\\\]", "").toLowerCase().contains(k);
	}

	private List<String> genres(Book b) {
		return Arrays.asList(b.category.toLowerCase().split(","));
	}

	/** The matching books as list items, newest update (or most views) first. */
	private List<JsonTO> sorted(Predicate<Book> filter, boolean byViews) {
		Comparator<Book> order = byViews ? Comparator.comparingInt((Book b) -> b.views)
				: Comparator.comparing((Book b) -> b.updateTime);
		return catalog.books.stream().filter(filter).sorted(order.reversed()).map(this::item).collect(Collectors.toList());
	}

	/** Page number from segment index (1 when absent). */
	private List<JsonTO> page(List<JsonTO> all, String[] s, int index) {
		int page = s.length > index ? Integer.parseInt(s[index]) : 1;
		int from = (page - 1) * catalog.pageSize;
		if (page < 1 || from >= all.size()) {
			return new ArrayList<JsonTO>();
		}
		return all.subList(from, Math.min(all.size(), from + catalog.pageSize));
	}

	private Book find(String type, long id) {
		for (Book b : catalog.books) {
			if (b.id == id && b.type.equals(type)) {
				return b;
			}
		}
		return null;
	}

	/** A book in a list: its fields, views as a count, and its latest chapter as the only child. */
	private JsonTO item(Book b) {
		JsonTO to = new JsonTO();
		to.setId(b.id);
		to.setType(b.type);
		to.setTitle(b.title);
		to.setAuthor(b.author);
		to.setImageUrl(catalog.imageHost + "/image/cover/" + b.type + "/" + b.id + ".png");
		to.setCategory(b.category);
		to.setKeyword(b.keyword);
		to.setStatus(b.status);
		to.setViews(String.valueOf(b.views));
		to.setUpdateTime(b.updateTime);
		// a fan work's summary is its text, then <br>, then its picture
		to.setSummary("fanwork".equals(b.type) ? "<p>" + b.summary + "</p><br><img src=\"" + to.getImageUrl()
				+ "\" alt=\"" + b.title + "\">" : b.summary);
		List<JsonTO> chapters = chapters(b);
		to.setChild(chapters.isEmpty() ? null : chapters.subList(0, 1));
		return to;
	}

	/** A book's detail: every chapter newest first, views naming the book's source. */
	private JsonTO detail(Book b) {
		JsonTO to = item(b);
		if (b.source != null) {
			to.setViews(b.source);
		}
		List<JsonTO> chapters = chapters(b);
		to.setChild(chapters.isEmpty() ? null : chapters);
		return to;
	}

	private List<JsonTO> chapters(Book b) {
		List<JsonTO> result = new ArrayList<JsonTO>();
		List<Chapter> list = new ArrayList<Chapter>(b.chapters == null ? new ArrayList<Chapter>() : b.chapters);
		list.sort(Comparator.comparingDouble((Chapter c) -> Double.parseDouble(c.position)).reversed());
		for (Chapter c : list) {
			JsonTO to = new JsonTO();
			to.setId(c.id);
			to.setTitle(c.title);
			to.setType(b.type);
			to.setPosition(c.position);
			to.setSummary(c.updateTime.substring(0, 10));
			to.setUpdateTime(c.updateTime);
			result.add(to);
		}
		return result;
	}

	/** One chapter: its page image URLs (manga, original) or its text (fiction). */
	private JsonTO chapter(String type, long id) {
		for (Book b : catalog.books) {
			for (Chapter c : b.chapters == null ? new ArrayList<Chapter>() : b.chapters) {
				if (c.id == id && b.type.equals(type)) {
					JsonTO to = new JsonTO();
					to.setId(c.id);
					to.setTitle(c.title);
					to.setType(b.type);
					to.setPosition(c.position);
					if (c.pages > 0) {
						List<String> pages = new ArrayList<String>();
						for (int i = 1; i <= c.pages; i++) {
							pages.add(catalog.imageHost + "/image/page/" + c.id + "/" + i + ".png");
						}
						to.setMangaContent(pages);
					}
					to.setFictionContent(c.text);
					return to;
				}
			}
		}
		return null;
	}

	private JsonTO section(String type, List<JsonTO> child) {
		JsonTO to = node(child);
		to.setType(type);
		return to;
	}

	private JsonTO node(List<JsonTO> child) {
		JsonTO to = new JsonTO();
		to.setChild(child);
		return to;
	}

	/**
	 * /image/{kind}/.../{n}.png: a solid PNG of the kind's size. Pages exist up to the chapter's
	 * page count and each page number gets its own colour; other images take theirs from the path.
	 */
	private byte[] image(String path) {
		String[] s = path.substring(1).split("/");
		int[] size = catalog.imageSizes.get(s[1]);
		if (size == null || !path.endsWith(".png")) {
			return null;
		}
		int key = path.hashCode() & 0xffff;
		if (s[1].equals("page")) {
			long chapterId = Long.parseLong(s[2]);
			int n = Integer.parseInt(s[3].substring(0, s[3].length() - 4));
			boolean exists = catalog.books.stream().filter(b -> b.chapters != null).flatMap(b -> b.chapters.stream())
					.anyMatch(c -> c.id == chapterId && n >= 1 && n <= c.pages);
			if (!exists) {
				return null;
			}
			key = (int) chapterId * 8 + n;
		}
		final int k = key;
		return images.computeIfAbsent(path, p -> png(size[0], size[1],
				((k * 71) % 200 + 40) << 16 | ((k * 131) % 200 + 40) << 8 | ((k * 197) % 200 + 40)));
	}

	private static byte[] png(int width, int height, int rgb) {
		try {
			byte[] row = new byte[1 + 3 * width];
			for (int x = 0; x < width; x++) {
				row[1 + 3 * x] = (byte) (rgb >> 16);
				row[2 + 3 * x] = (byte) (rgb >> 8);
				row[3 + 3 * x] = (byte) rgb;
			}
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
				for (int y = 0; y < height; y++) {
					z.write(row);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] { 8, 2, 0, 0, 0 }).array());
			chunk(out, "IDAT", pixels.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(name);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
