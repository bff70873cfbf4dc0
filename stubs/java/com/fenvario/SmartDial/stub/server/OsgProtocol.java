/*
 * Turns each POST body that the app sends to its OSG and ReqOsg servers into a reply built from a
 * shared Store. handle takes the last command in the command-set header. When that header is the
 * pair 10-01-01 plus one more, the body opens with a 17-byte location message whose degree, minute
 * and second bytes steer the area search. Only 40-02-0F is accepted after that message, and an app
 * version below minimumVersion gets a 402 with the store's update message. dispatch then picks a
 * handler by command triplet; handlers read fixed offsets through In and write big-endian fields
 * and NUL-padded EUC-KR text through Out, each reply starting with the three command bytes and a
 * status byte, 0 for ok or 1 followed by a code and message. Any runtime or I/O failure while
 * reading gives an E0400 error block under HTTP 200, and handlers that touch profile
 * recommendations lock on the store.
 */
package com.fenvario.SmartDial.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the replacement for the app's servers: the binary protocol that OSG and ReqOsg speak in
 * their HTTP POST bodies (4-byte header: command triplet and status, 00 ok / 01 error block).
 */
final class OsgProtocol {

	static final Charset EUC_KR = Charset.forName("EUC-KR");
	private static final String VERSION_PREFIX = "Current_SmartDial_Android_Version=";

	private final Store store;

	OsgProtocol(Store store) {
		this.store = store;
	}

	/** A fixed-layout request message, read at offsets from its start. */
	static final class In {
		final byte[] b;
		final int base;

		In(byte[] b, int base) {
			this.b = b;
			this.base = base;
		}

		int u8(int off) {
			return b[base + off] & 0xff;
		}

		int i32(int off) {
			return ByteBuffer.wrap(b, base + off, 4).getInt();
		}

		/** EUC-KR text up to the first NUL, trimmed. */
		String text(int off, int n) {
			int end = base + off, stop = base + off + n;
			while (end < stop && b[end] != 0) end++;
			return new String(b, base + off, end - base - off, EUC_KR).trim();
		}
	}

	static final class Out {
		private final ByteArrayOutputStream o = new ByteArrayOutputStream();

		Out u8(int v) {
			o.write(v);
			return this;
		}

		Out s16(int v) {
			return u8(v >> 8).u8(v);
		}

		Out i32(int v) {
			return u8(v >> 24).u8(v >> 16).u8(v >> 8).u8(v);
		}

		Out zeros(int n) {
			return raw(new byte[n]);
		}

		Out raw(byte[] b) {
			o.write(b, 0, b.length);
			return this;
		}

		/** Fixed n-byte EUC-KR text, cut or NUL-padded. */
		Out text(String s, int n) {
			byte[] e = s.getBytes(EUC_KR);
			o.write(e, 0, Math.min(e.length, n));
			return zeros(Math.max(0, n - e.length));
		}

		byte[] bytes() {
			return o.toByteArray();
		}
	}

	static byte[] euc(String s, int max) {
		byte[] e = s.getBytes(EUC_KR);
		return e.length <= max ? e : java.util.Arrays.copyOf(e, max);
	}

	static Out ok(byte[] cmd) {
		return new Out().raw(cmd).u8(0);
	}

	static byte[] error(byte[] cmd, String code, String message) {
		byte[] m = euc(message, 127);
		return new Out().raw(cmd).u8(1).u8(0).text(code, 6).text("", 6).u8(m.length).u8(0).raw(m).bytes();
	}

	/** Reply to one POST: status (200, or 402 for an area search from a too-old app) and body. */
	static final class Reply {
		final int status;
		final byte[] body;

		Reply(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}
	}

	Reply handle(Map<String, String> headers, byte[] body) {
		String[] commands = headers.getOrDefault("command-set", "").split(";");
		String command = commands[commands.length - 1].trim();
		double[] location = null;
		int base = 0;
		byte[] cmd = new byte[3];
		try {
			if (commands.length == 2 && commands[0].trim().equals("10-01-01")) {
				location = location(new In(body, 0));
				base = 17;
			}
			System.arraycopy(body, base, cmd, 0, 3);
			In in = new In(body, base);
			if (location != null && !command.equals("40-02-0F")) return new Reply(200, error(cmd, "E0400", "지원하지 않는 요청입니다."));
			String appVersion = field(headers.get("service-info1"), "Version");
			if (location != null && appVersion != null && appVersion.matches("[0-9.]+")
					&& Store.compareVersions(appVersion, store.minimumVersion) < 0) {
				return new Reply(402, store.updateMessage.getBytes(StandardCharsets.UTF_8));
			}
			return new Reply(200, dispatch(command, cmd, in, location));
		} catch (RuntimeException | IOException e) {
			return new Reply(200, error(cmd, "E0400", "잘못된 요청입니다."));
		}
	}

	/** The value of name=value in a header like "MDN=010...;Version=1.7.3;". */
	static String field(String header, String name) {
		if (header == null) return null;
		for (String part : header.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
		}
		return null;
	}

	/** Location message 10-01-01: degrees, minutes, seconds bytes of longitude and latitude. */
	static double[] location(In in) {
		double lon = in.u8(5) + in.u8(6) / 60.0 + in.u8(7) / 3600.0;
		double lat = in.u8(9) + in.u8(10) / 60.0 + in.u8(11) / 3600.0;
		return new double[] { lon, lat };
	}

	private byte[] dispatch(String command, byte[] cmd, In in, double[] location) throws IOException {
		switch (command) {
		case "40-02-0F": return search(cmd, in, location);
		case "B0-14-01": return poiDetail(cmd, in);
		case "B0-15-01": return reviews(cmd, in);
		case "40-06-01": return picture(cmd, in);
		case "90-5A-02": return products(cmd, in);
		case "90-5C-01": return callLog(cmd, in);
		case "90-5C-02": return bannerHit(cmd, in);
		case "80-06-01": return registration(cmd, in);
		case "90-32-01": return notices(cmd);
		case "90-59-01": return version(cmd, in);
		case "90-5A-01": return special(cmd, in);
		case "90-58-01": return joinInternationalCall(cmd, in);
		case "90-56-01": return newAuthCode(cmd, in);
		case "90-57-01": return confirmAuthCode(cmd, in);
		case "90-51-01": return setProfile(cmd, in);
		case "90-5B-01": return deleteProfile(cmd, in);
		case "90-53-01": return recommend(cmd, in);
		case "90-54-01": return unrecommend(cmd, in);
		case "90-55-02": return syncData(cmd, in);
		default: return error(cmd, "E0400", "지원하지 않는 요청입니다.");
		}
	}

	// ---- OSG

	private byte[] search(byte[] cmd, In in, double[] location) {
		int pageSize = in.u8(7), page = in.u8(8);
		String keyword = in.text(16, in.u8(13));
		if (pageSize == 0 || page == 0) return error(cmd, "E0400", "잘못된 페이지입니다.");
		List<Store.Shop> found = location == null ? store.byName(keyword) : store.around(keyword, location[0], location[1]);
		int total = found.size();
		List<Store.Shop> rows = found.subList(Math.min(total, (page - 1) * pageSize), Math.min(total, page * pageSize));
		byte[] message = euc(total == 0 ? "검색 결과가 없습니다." : "", 127);
		Out o = ok(cmd).u8(0).u8(0).s16(total).u8(rows.size()).zeros(3).s16(message.length).raw(message);
		for (Store.Shop s : rows) {
			String distance = location == null ? "" : String.format(Locale.ROOT, "%.2f", Store.km(s, location[0], location[1]));
			byte[] name = euc(s.name, 127), address = euc(s.address, 127);
			o.text(distance, 5).u8(0)
					.i32(s.located ? (int) Math.round(s.lon * 36000) : 0).i32(s.located ? (int) Math.round(s.lat * 36000) : 0)
					.zeros(57).text(s.id, 10).text(s.tel, 15)
					.u8(name.length).s16(0).u8(address.length).zeros(89)
					.text(String.valueOf(s.reviews.size()), 5).u8(0).text("N", 1)
					.raw(name).raw(address)
					.text(s.pay, 1).text(s.events.isEmpty() ? "N" : "Y", 1).text(s.callect, 1)
					.text("N", 1).zeros(120).text("N", 1).zeros(10);
		}
		return o.bytes();
	}

	private Store.Shop shopOrNull(In in, int off) {
		return store.shop(in.text(off, 10));
	}

	/** Street part, main and sub lot number of an address ending in a lot number like "823-1". */
	private static String[] lot(String address) {
		int sp = address.lastIndexOf(' ');
		String last = address.substring(sp + 1);
		if (sp < 0 || !last.matches("\\d+(-\\d+)?")) return new String[] { address, "", "" };
		String[] p = last.split("-");
		return new String[] { address.substring(0, sp), p[0], p.length > 1 ? p[1] : "" };
	}

	private byte[] poiDetail(byte[] cmd, In in) throws IOException {
		Store.Shop s = shopOrNull(in, 4);
		if (s == null) return error(cmd, "E0404", "업체 정보가 없습니다.");
		String[] lot = lot(s.address);
		byte[] name = euc(s.name, 32767), homepage = euc(s.homepage, 32767), intro = euc(s.intro, 100000);
		String front = s.pictures.isEmpty() ? "" : s.pictures.get(0);
		byte[] frontName = euc(front, 127), frontData = front.isEmpty() ? new byte[0] : store.image(front);
		Store.Review latest = s.reviews.isEmpty() ? null : s.reviews.get(s.reviews.size() - 1);
		byte[] review = latest == null ? new byte[0] : euc(latest.text, 100000);
		Out o = ok(cmd).text(s.id, 10).text(s.name, 50).text(lot[0], 50)
				.text(lot[1], 4).text(lot[2], 4).u8(0)
				.i32((int) Math.round(s.lon * 36000) + 73).i32((int) Math.round(s.lat * 36000) - 96).zeros(7)
				.text(s.tel, 15).text("N", 1).text("", 1).text("", 5).text("", 5)
				.text(s.open, 4).text(s.close, 4).text("", 1).text("", 1)
				.s16(name.length).s16(homepage.length).i32(intro.length).i32(0).s16(0)
				.text("", 12).u8(0).u8(0).i32(0).u8(0).u8(0).i32(0)
				.u8(frontName.length).i32(frontData.length)
				.u8(s.reviews.size()).text(latest == null ? "" : latest.nickname, 20).zeros(4)
				.u8(latest == null ? 0 : latest.star).text(latest == null ? "" : latest.date, 14)
				.i32(review.length).u8(0).u8(0).i32(0)
				.u8(s.pictures.size()).u8(s.events.size()).u8(0).u8(0).s16(0).i32(0)
				.raw(name).raw(homepage).raw(intro).raw(frontName).raw(frontData).raw(review);
		for (String picture : s.pictures) {
			byte[] p = euc(picture, 127);
			o.u8(p.length).raw(p);
		}
		for (String[] event : s.events) {
			byte[] title = euc(event[0], 127), value = euc(event[1], 100000);
			o.zeros(12).u8(title.length).i32(value.length).raw(title).raw(value);
		}
		return o.bytes();
	}

	private byte[] reviews(byte[] cmd, In in) {
		Store.Shop s = shopOrNull(in, 5);
		if (s == null) return error(cmd, "E0404", "업체 정보가 없습니다.");
		int count = in.u8(35), start = Math.max(1, in.u8(36));
		List<Store.Review> all = s.reviews;
		List<Store.Review> rows = all.subList(Math.min(all.size(), start - 1), Math.min(all.size(), start - 1 + count));
		Out o = ok(cmd).u8(rows.size()).u8(start);
		byte[] name = euc(s.name, 127);
		for (int i = 0; i < rows.size(); i++) {
			Store.Review r = rows.get(i);
			byte[] text = euc(r.text, 32767);
			o.text(String.format(Locale.ROOT, "%s%02d", s.id, start + i), 12).text(r.nickname, 20).text(s.id, 10)
					.u8(0).u8(0).text(r.date, 14).u8(r.star)
					.u8(name.length).s16(text.length).u8(0).i32(0).u8(0).i32(0).u8(0)
					.raw(name).raw(text);
		}
		return o.bytes();
	}

	private byte[] picture(byte[] cmd, In in) throws IOException {
		String name = new String(in.b, in.base + 6, in.b.length - in.base - 6, StandardCharsets.UTF_8);
		if (!store.hasPicture(name)) return error(cmd, "E0404", "사진이 없습니다.");
		byte[] data = store.image(name);
		return ok(cmd).i32(data.length).raw(data).bytes();
	}

	private byte[] products(byte[] cmd, In in) throws IOException {
		Out o = ok(cmd).text(in.text(5, 4), 4).text(in.text(9, 4), 4).i32(store.banners.size());
		for (Store.Banner b : store.banners) {
			byte[] img = store.image(b.file);
			o.text(b.id, 4).u8(b.type).text(b.name, 100).text(b.url, 100).i32(img.length).raw(img);
		}
		return o.bytes();
	}

	private byte[] callLog(byte[] cmd, In in) {
		String poi = in.text(4, 20);
		if (store.shop(poi) == null) return error(cmd, "E0404", "업체 정보가 없습니다.");
		store.record("call " + poi + " at " + in.text(24, 12) + " kind " + in.u8(36));
		return ok(cmd).bytes();
	}

	private byte[] bannerHit(byte[] cmd, In in) {
		String id = in.text(4, 4);
		if (store.banner(id) == null) return error(cmd, "E0404", "배너 정보가 없습니다.");
		store.record("banner " + id + " type " + in.u8(8) + " at " + in.text(9, 14));
		return ok(cmd).bytes();
	}

	/** 80-06-01: a shop registration, or with a POI id an error report on that shop. */
	private byte[] registration(byte[] cmd, In in) {
		String poi = in.text(15, 10);
		int l1 = in.u8(25), l2 = in.u8(26), l3 = in.u8(39), l4 = in.i32(40);
		String name = in.text(44, l1), address = in.text(44 + l1, l2);
		String title = in.text(44 + l1 + l2, l3), content = in.text(44 + l1 + l2 + l3, l4);
		if (!poi.isEmpty()) {
			if (store.shop(poi) == null) return error(cmd, "E0404", "업체 정보가 없습니다.");
			store.record("report " + poi + " " + in.text(4, 3) + "/" + in.text(7, 3) + " " + title + ": " + content);
			return ok(cmd).bytes();
		}
		if (name.isEmpty()) return error(cmd, "E0400", "상호를 입력해 주세요.");
		int t1 = in.i32(27), t2 = in.i32(31), t3 = in.i32(35);
		String tel = t1 == 0 && t2 == 0 && t3 == 0 ? "" : String.format(Locale.ROOT, "0%d-%d-%04d", t1, t2, t3);
		store.register(name, address, tel);
		return ok(cmd).bytes();
	}

	// ---- ReqOsg

	private byte[] notices(byte[] cmd) {
		Out o = ok(cmd).u8(store.notices.size());
		for (String[] n : store.notices) {
			byte[] title = euc(n[0], 127), body = euc(n[1], 32767);
			o.u8(title.length).s16(body.length).i32(0).raw(title).raw(body);
		}
		return o.bytes();
	}

	private byte[] version(byte[] cmd, In in) {
		String info = in.text(4, 256);
		if (!info.startsWith(VERSION_PREFIX)) return error(cmd, "E0400", "버전 정보가 없습니다.");
		String app = info.substring(VERSION_PREFIX.length()).split(";")[0];
		boolean current = Store.compareVersions(app, store.latestVersion) >= 0;
		byte[] message = euc(store.updateMessage, 32767);
		return ok(cmd).text(VERSION_PREFIX + store.latestVersion + ";Release_Date=" + store.releaseDate, 256)
				.u8(current ? 'Y' : 'N').i32(message.length).raw(message).bytes();
	}

	private byte[] special(byte[] cmd, In in) throws IOException {
		Store.Special sp = store.special(in.u8(5));
		if (sp == null) return error(cmd, "E0404", "이번 달 배너가 없습니다.");
		byte[] img = store.image(sp.file);
		return ok(cmd).text(sp.name, 100).text(sp.url, 100).i32(img.length).raw(img).bytes();
	}

	private static final String UNKNOWN = "등록되지 않은 번호입니다.";
	private static final String NO_PROFILE = "등록된 프로필이 없습니다.";

	private byte[] joinInternationalCall(byte[] cmd, In in) {
		String min = in.text(18, 11);
		store.record("join " + min + " at " + in.text(4, 14) + " " + in.text(29, 5) + " " + in.text(34, 6) + " " + in.text(40, 6) + " " + in.text(46, 7));
		return ok(cmd).bytes();
	}

	private byte[] newAuthCode(byte[] cmd, In in) {
		String phone = in.text(4, 15);
		if (phone.isEmpty()) return error(cmd, "E0400", "전화번호가 없습니다.");
		store.newAuthCode(phone, in.text(19, 100));
		return ok(cmd).bytes();
	}

	private byte[] confirmAuthCode(byte[] cmd, In in) {
		String wrong = store.confirmAuthCode(in.text(4, 15), in.text(19, 100), in.text(119, 4));
		return wrong == null ? ok(cmd).bytes() : error(cmd, "E0403", wrong);
	}

	private byte[] setProfile(byte[] cmd, In in) {
		String min = in.text(5, 15);
		if (!store.isMember(min, in.text(20, 100))) return error(cmd, "E0401", UNKNOWN);
		store.setProfile(min, in.text(121, 8), in.text(129, 1), in.text(134, in.i32(130)));
		return ok(cmd).bytes();
	}

	/** 90-5B-01, sent by both deleteProfile and deleteUserData: drops the profile and its shops. */
	private byte[] deleteProfile(byte[] cmd, In in) {
		String min = in.text(4, 15);
		if (store.isMember(min) && !store.isMember(min, in.text(19, 100))) return error(cmd, "E0401", UNKNOWN);
		store.deleteProfile(min);
		return ok(cmd).bytes();
	}

	private byte[] recommend(byte[] cmd, In in) {
		String min = in.text(5, 15);
		if (!store.isMember(min, in.text(20, 100))) return error(cmd, "E0401", UNKNOWN);
		Store.Profile p = store.profile(min);
		if (p == null) return error(cmd, "E0402", NO_PROFILE);
		synchronized (store) {
			p.recommended.put(in.text(120, 10), in.text(134, in.i32(130)));
		}
		return ok(cmd).bytes();
	}

	private byte[] unrecommend(byte[] cmd, In in) {
		String min = in.text(4, 15);
		if (!store.isMember(min, in.text(19, 100))) return error(cmd, "E0401", UNKNOWN);
		Store.Profile p = store.profile(min);
		if (p == null) return error(cmd, "E0402", NO_PROFILE);
		synchronized (store) {
			if (p.recommended.remove(in.text(119, 10)) == null) return error(cmd, "E0404", "공유한 업체가 아닙니다.");
		}
		return ok(cmd).bytes();
	}

	private byte[] syncData(byte[] cmd, In in) {
		String min = in.text(4, 15);
		if (!store.isMember(min, in.text(19, 100))) return error(cmd, "E0401", UNKNOWN);
		int k = in.i32(119);
		Out rows = new Out();
		int n = 0;
		synchronized (store) {
			for (int i = 0; i < k; i++) {
				String friend = in.text(123 + 15 * i, 15);
				Store.Profile p = store.profile(friend);
				if (p == null) continue;
				n++;
				byte[] intro = euc(p.intro, 100000);
				rows.text(friend, 15).i32(p.recommended.size()).u8(p.birthday.isEmpty() ? 'N' : 'Y')
						.text(p.birthday, 8).u8(p.birthType.isEmpty() ? ' ' : p.birthType.charAt(0))
						.i32(intro.length).raw(intro);
				for (Map.Entry<String, String> e : p.recommended.entrySet()) {
					byte[] d = euc(e.getValue(), 100000);
					rows.text(e.getKey(), 10).i32(d.length).raw(d);
				}
			}
		}
		return ok(cmd).i32(n).raw(rows.bytes()).bytes();
	}
}
