/*
 * Holds the data and state of the replacement servers in one object: load builds it from the seed
 * file, and the request handlers then read and change it through methods that, apart from image,
 * dataDir and the private locate, are synchronized on the store. Seed lines are handled in order.
 * Area lines must therefore come before the shops they place, and review, picture and event lines
 * must come after their shop; an unknown shop id throws NullPointerException, and an unknown kind
 * ends the load. A shop with no longitude, and every shop registered later (ids 2000000001
 * upward), is placed at the area all of whose words occur in its address, and when several match,
 * the one with the most words wins; a shop left unplaced never appears in around. Sign-in takes
 * two calls: newAuthCode keeps a code and device per phone, and confirmAuthCode makes the phone a
 * member only when both come back. A twitter request token can be exchanged only once.
 */
package com.fenvario.SmartDial.stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

/**
 * Part of the replacement for the app's servers: everything they keep (shops, banners, notices,
 * members, profiles, logs), loaded from the seed file and changed by the requests. In memory only.
 */
final class Store {

	static final class Shop {
		String id, name, tel = "", address = "", pay = "6", callect = "0";
		String open = "", close = "", homepage = "", intro = "";
		double lon, lat;
		boolean located;
		final List<Review> reviews = new ArrayList<>();
		final List<String> pictures = new ArrayList<>();
		final List<String[]> events = new ArrayList<>();
	}

	static final class Review {
		String nickname, date, text;
		int star;
	}

	static final class Banner {
		String id, name, url, file;
		int type;
	}

	static final class Special {
		String name, url, file;
	}

	static final class Profile {
		String birthday, birthType, intro;
		final Map<String, String> recommended = new LinkedHashMap<>();
	}

	static final class Area {
		String[] words;
		double lon, lat;
	}

	private final File dir;
	private final List<Shop> shops = new ArrayList<>();
	private final Map<String, Shop> shopById = new HashMap<>();
	private final List<Area> areas = new ArrayList<>();
	final List<Banner> banners = new ArrayList<>();
	final List<String[]> notices = new ArrayList<>();
	private final Map<Integer, Special> specials = new HashMap<>();
	private final List<String> relays = new ArrayList<>();
	String latestVersion = "", minimumVersion = "", releaseDate = "", updateMessage = "";

	private final Map<String, String> custids = new HashMap<>();
	private final Map<String, String[]> pendingCodes = new HashMap<>(); // phone -> {code, device}
	private final Map<String, String> members = new HashMap<>(); // phone -> device
	private final Map<String, Profile> profiles = new HashMap<>();
	private final Map<String, String> sms = new HashMap<>();
	final List<String> log = new ArrayList<>();
	private final Map<String, String> twitterRequestTokens = new HashMap<>();
	private final Map<String, String> twitterAccessTokens = new HashMap<>();
	private final Random random = new Random();
	private int registered, nextRelay;

	private Store(File dir) {
		this.dir = dir;
	}

	/** Reads the seed file: one record a line, tab-separated, the first field naming its kind. */
	static Store load(File seed) throws IOException {
		Store s = new Store(seed.getAbsoluteFile().getParentFile());
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\t", -1);
			switch (f[0]) {
			case "version":
				s.latestVersion = f[1];
				s.minimumVersion = f[2];
				s.releaseDate = f[3];
				s.updateMessage = f[4];
				break;
			case "area":
				Area a = new Area();
				a.words = f[1].split(" ");
				a.lon = Double.parseDouble(f[2]);
				a.lat = Double.parseDouble(f[3]);
				s.areas.add(a);
				break;
			case "shop":
				Shop shop = new Shop();
				shop.id = f[1];
				shop.name = f[2];
				shop.tel = f[3];
				shop.address = f[6];
				shop.pay = f[7];
				shop.callect = f[8];
				shop.open = f[9];
				shop.close = f[10];
				shop.homepage = f[11];
				shop.intro = f[12];
				if (f[4].isEmpty()) {
					s.locate(shop);
				} else {
					shop.lon = Double.parseDouble(f[4]);
					shop.lat = Double.parseDouble(f[5]);
					shop.located = true;
				}
				s.shops.add(shop);
				s.shopById.put(shop.id, shop);
				break;
			case "review":
				Review r = new Review();
				r.nickname = f[2];
				r.star = Integer.parseInt(f[3]);
				r.date = f[4];
				r.text = f[5];
				s.shopById.get(f[1]).reviews.add(r);
				break;
			case "picture":
				s.shopById.get(f[1]).pictures.add(f[2]);
				break;
			case "event":
				s.shopById.get(f[1]).events.add(new String[] { f[2], f[3] });
				break;
			case "banner":
				Banner b = new Banner();
				b.id = f[1];
				b.type = Integer.parseInt(f[2]);
				b.name = f[3];
				b.url = f[4];
				b.file = f[5];
				s.banners.add(b);
				break;
			case "special":
				Special sp = new Special();
				sp.name = f[2];
				sp.url = f[3];
				sp.file = f[4];
				s.specials.put(Integer.parseInt(f[1]), sp);
				break;
			case "notice":
				s.notices.add(new String[] { f[1], f[2].replace("\\n", "\n") });
				break;
			case "relay":
				s.relays.add(f[1]);
				break;
			default:
				throw new IOException("unknown record kind: " + f[0]);
			}
		}
		return s;
	}

	/** An image file named in the seed data (files live in img/ next to the seed file). */
	byte[] image(String name) throws IOException {
		return Files.readAllBytes(new File(new File(dir, "img"), name).toPath());
	}

	File dataDir() {
		return dir;
	}

	// ---- shops

	/** Gives the shop the position of the most specific known area its address names. */
	private void locate(Shop shop) {
		Area best = null;
		for (Area a : areas) {
			boolean all = true;
			for (String w : a.words) all &= shop.address.contains(w);
			if (all && (best == null || a.words.length > best.words.length)) best = a;
		}
		if (best != null) {
			shop.lon = best.lon;
			shop.lat = best.lat;
			shop.located = true;
		}
	}

	synchronized Shop shop(String id) {
		return shopById.get(id);
	}

	synchronized boolean hasPicture(String name) {
		for (Shop s : shops) if (s.pictures.contains(name)) return true;
		return false;
	}

	synchronized Shop register(String name, String address, String tel) {
		Shop shop = new Shop();
		shop.id = String.format(Locale.ROOT, "2%09d", ++registered);
		shop.name = name;
		shop.address = address;
		shop.tel = tel;
		locate(shop);
		shops.add(shop);
		shopById.put(shop.id, shop);
		log.add("registered " + shop.id + " " + name + " / " + address + " / " + tel);
		return shop;
	}

	private static boolean matches(Shop s, String keyword) {
		return s.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
	}

	synchronized List<Shop> byName(String keyword) {
		List<Shop> found = new ArrayList<>();
		for (Shop s : shops) if (matches(s, keyword)) found.add(s);
		found.sort(Comparator.comparing(s -> s.name));
		return found;
	}

	synchronized List<Shop> around(String keyword, double lon, double lat) {
		List<Shop> found = new ArrayList<>();
		for (Shop s : shops) if (s.located && matches(s, keyword)) found.add(s);
		found.sort(Comparator.comparingDouble(s -> km(s, lon, lat)));
		return found;
	}

	/** Great-circle distance in km. */
	static double km(Shop s, double lon, double lat) {
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(s.lat);
		double dp = p2 - p1, dl = Math.toRadians(s.lon - lon);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	synchronized List<String> suggest(String keyword) {
		TreeSet<String> names = new TreeSet<>();
		for (Shop s : shops) if (matches(s, keyword)) names.add(s.name);
		return new ArrayList<>(names);
	}

	synchronized String custid(String mdn) {
		return custids.computeIfAbsent(mdn, m -> String.format(Locale.ROOT, "C%07d", custids.size() + 1));
	}

	synchronized Banner banner(String id) {
		for (Banner b : banners) if (b.id.equals(id)) return b;
		return null;
	}

	/** A relay number for a free call to a shop that offers it, or null. */
	synchronized String freeCall(String poiId, String caller, String target) {
		Shop shop = shopById.get(poiId);
		if (shop == null || !shop.callect.equals("1") || relays.isEmpty()) return null;
		String relay = relays.get(nextRelay++ % relays.size());
		log.add("free call " + poiId + " from " + caller + " to " + target + " via " + relay);
		return relay;
	}

	synchronized void record(String entry) {
		log.add(entry);
	}

	synchronized Special special(int month) {
		Special sp = specials.get(month);
		return sp != null ? sp : specials.get(0);
	}

	/** Compares dotted version numbers; a part that is not a number counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) return d;
		}
		return 0;
	}

	private static int part(String[] p, int i) {
		try {
			return i < p.length ? Integer.parseInt(p[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- members and profiles

	/** Makes a new 4-digit code for the number; with no SMS here it goes to the outbox and stdout. */
	synchronized void newAuthCode(String phone, String device) {
		String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
		pendingCodes.put(phone, new String[] { code, device });
		String text = "[SmartDial] 인증번호 " + code;
		sms.put(phone, text);
		System.out.println("SMS to " + phone + ": " + text);
	}

	synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	/** null when the code is right (the number becomes a member on this device), else the error. */
	synchronized String confirmAuthCode(String phone, String device, String code) {
		String[] pending = pendingCodes.get(phone);
		if (pending == null) return "인증번호를 요청하지 않은 번호입니다.";
		if (!pending[0].equals(code) || !pending[1].equals(device)) return "인증번호가 맞지 않습니다.";
		pendingCodes.remove(phone);
		members.put(phone, device);
		return null;
	}

	synchronized boolean isMember(String phone, String device) {
		return device.equals(members.get(phone));
	}

	synchronized boolean isMember(String phone) {
		return members.containsKey(phone);
	}

	synchronized void setProfile(String phone, String birthday, String birthType, String intro) {
		Profile p = profiles.computeIfAbsent(phone, k -> new Profile());
		p.birthday = birthday;
		p.birthType = birthType;
		p.intro = intro;
	}

	synchronized Profile profile(String phone) {
		return profiles.get(phone);
	}

	synchronized void deleteProfile(String phone) {
		profiles.remove(phone);
	}

	// ---- twitter stand-in

	synchronized String[] newRequestToken() {
		String[] t = { "rt" + random.nextInt(1000000), "rs" + random.nextInt(1000000) };
		twitterRequestTokens.put(t[0], t[1]);
		return t;
	}

	synchronized String[] exchangeRequestToken(String requestToken) {
		if (twitterRequestTokens.remove(requestToken) == null) return null;
		String[] t = { "1-at" + random.nextInt(1000000), "as" + random.nextInt(1000000) }; // "user id-..." as twitter4j reads it
		twitterAccessTokens.put(t[0], t[1]);
		return t;
	}

	synchronized boolean isAccessToken(String token) {
		return twitterAccessTokens.containsKey(token);
	}
}
