// Build-time tool, run by the pom before aapt: makes the game's data and placeholder files from the
// plain sources in src/main/assets and src/main/expansion.
//   <target>/assets/  the APK's assets: a copy of src/main/assets, the AngelCode .fnt files, the
//                     multiplayer weapon data under guns/ and the share pictures;
//   <target>/main.15.com.belsarel.android.overkill.obb  the main expansion file, a zip of stored
//                     entries at its root: the images, font atlases, sounds and songs.
// Usage: java src/build/BuildAssets.java <project dir> <target dir>
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the game's asset folder and expansion file from plain sources. main empties and re-copies
 * the assets folder, loads the stamp font, and counts each weapon's upgrades. It then fills the
 * shared expansion map: files.txt entries first, then the glyph atlases found in the Java sources.
 * Images flow entry → image → write → encode → put, and put decides by name prefix whether bytes
 * land in the assets folder or in the map. Weapon files go straight to assets/guns, the tier files
 * through the hand-written serializer Ser, and the map is zipped last, so every expansion entry
 * must be added before the zip loop.
 */
public class BuildAssets {
	static final String OBB = "main.15.com.belsarel.android.overkill.obb";
	// The game lays out the iPad set for 768x1024 and scales it by this ratio for phones.
	static final double PHONE = 15.0 / 32.0;
	/**
	 * The index in this array is the part number p used by the upgradeCounts arrays, the guns
	 * layout and the equipped array, and {w} list entries must spell their part exactly as here.
	 */
	static final String[] PARTS = { "stock", "cart", "scope", "barell", "mouth" };

	/**
	 * Both paths are set once at the start of main and then read by put, angelCode and guns.
	 */
	static Path project, assets;
	/**
	 * Every word and glyph is drawn from sizes derived from this font, so it must be loaded before
	 * the first list entry is drawn.
	 */
	static Font font;
	/**
	 * Maps entry names to bytes: insertion order becomes the zip's entry order, and a second put
	 * under a name replaces the bytes but keeps the first position.
	 */
	static final Map<String, byte[]> expansion = new LinkedHashMap<>();
	// upgrade counts per part of each weapon id, read from Weapons_iPad.xml
	static final Map<Integer, int[]> upgradeCounts = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		// Must be set before the first AWT class loads, so drawing works without a display.
		System.setProperty("java.awt.headless", "true");
		project = Path.of(args[0]);
		Path target = Path.of(args[1]);
		assets = target.resolve("assets");
		Path source = project.resolve("src/main/assets");
		// Reverse path order lists "a/b" before "a", so files and subfolders go before their
		// folder; Files.delete fails on a non-empty directory.
		if (Files.exists(assets))
			try (Stream<Path> old = Files.walk(assets)) {
				for (Path p : old.sorted((a, b) -> b.compareTo(a)).toList())
					Files.delete(p);
			}
		// Files.walk yields a directory before its contents, so each folder exists before its
		// files are copied in.
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = assets.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		font = Font.createFont(Font.TRUETYPE_FONT, source.resolve("PFStampsPro-Solid.ttf").toFile());

		Document ipad = xml(source.resolve("Weapons_iPad.xml"));
		for (Element w : elements(ipad, "weapon")) {
			// counts[p] is the number of upg elements under part p, so every weapon needs all five
			// part elements or elements() fails on null.
			int[] counts = new int[5];
			for (int p = 0; p < 5; p++)
				counts[p] = elements(child(w, PARTS[p]), "upg").size();
			upgradeCounts.put(Integer.parseInt(w.getAttribute("id")), counts);
		}
		// the multiplayer shop shows weapons 3, 4 and 5 with the pictures of 19, 20 and 21
		for (int id = 3; id <= 5; id++)
			upgradeCounts.put(id + 16, upgradeCounts.get(id));

		// Read only after upgradeCounts and the font are ready; lines are stripped first, so
		// indented # lines are skipped as well.
		for (String line : Files.readAllLines(project.resolve("src/main/expansion/files.txt"))) {
			line = line.strip();
			if (!line.isEmpty() && !line.startsWith("#"))
				entry(line);
		}
		// Runs after the list, so an atlas already made from files.txt is not drawn again.
		glyphAtlases(project.resolve("src/main/java"));

		// The two prefixes keep the two XMLs' files apart when they share an index.
		guns(xml(source.resolve("Weapons.xml")), "iPodOld_");
		guns(ipad, "iPad_");
		for (int tier = 0; tier < 5; tier++)
			tier(ipad, tier);

		Files.createDirectories(target);
		// ZipOutputStream accepts a STORED entry only when its size and CRC are set before
		// putNextEntry, so the CRC32 of the whole array is computed first.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target.resolve(OBB).toFile()))) {
			for (Map.Entry<String, byte[]> e : expansion.entrySet()) {
				ZipEntry entry = new ZipEntry(e.getKey());
				CRC32 crc = new CRC32();
				crc.update(e.getValue());
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(e.getValue().length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
	}

	// ---- the list: one line per entry, see files.txt ----

	static void entry(String line) throws IOException {
		// The word runs from the first to the last double quote and may hold spaces; everything
		// from the first quote on is cut off before splitting, so flags must come before the word.
		String word = null;
		int quote = line.indexOf('"');
		if (quote >= 0) {
			word = line.substring(quote + 1, line.lastIndexOf('"'));
			line = line.substring(0, quote).strip();
		}
		// Fields: name, then a sample rate, "font" or a WxH size, then a pixel size or colour,
		// then flags, e.g. menu.png 200x80 #3366cc shape=oval "PLAY".
		String[] f = line.split("\\s+");
		String name = f[0];
		if (name.endsWith(".wav") || name.endsWith(".m4a")) {
			// A .wav takes an optional rate from the second field (default 22050); an .m4a ignores
			// all further fields.
			expansion.put(name, name.endsWith(".wav") ? wav(f.length > 1 ? Integer.parseInt(f[1]) : 22050) : m4a());
			return;
		}
		// Every line other than a sound needs at least three fields, or f[1] and f[2] fail here.
		if (f[1].equals("font")) {
			angelCode(name, Integer.parseInt(f[2]));
			return;
		}
		int[] size = size(f[1]);
		Map<String, String> flags = new LinkedHashMap<>();
		// Flags are "key=value" or a bare "key" stored as ""; the split limit of 2 keeps any later
		// '=' inside the value.
		for (int i = 3; i < f.length; i++) {
			String[] kv = f[i].split("=", 2);
			flags.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		if (name.contains("{w}")) {
			// one frame per upgrade of the part, for every weapon that has it
			String part = name.substring(name.indexOf('_') + 1, name.lastIndexOf('_'));
			int p = List.of(PARTS).indexOf(part);
			// A weapon 19 with three scope upgrades yields 19_scope_0.png to 19_scope_2.png, each
			// a lighter shade. The word gets the same substitution, and no phone copy is made.
			for (Map.Entry<Integer, int[]> w : upgradeCounts.entrySet())
				for (int k = 0; k < w.getValue()[p]; k++) {
					String n = name.replace("{w}", "" + w.getKey()).replace("{k}", "" + k);
					String text = word == null ? null : word.replace("{w}", "" + w.getKey()).replace("{k}", "" + k);
					put(n, image(size[0], size[1], shade(f[2], k), flags, text, 1));
				}
			return;
		}
		// The "one" flag or an assets/ name gives a single image at the listed size.
		if (flags.containsKey("one") || name.startsWith("assets/")) {
			put(name, image(size[0], size[1], f[2], flags, word, 1));
			return;
		}
		// The phone size comes from phone=WxH, or else the listed size times 15/32, rounded, at
		// least 1. For example, 200x80 gives 94x38 (93.75, 37.5), and placed words then scale by
		// 94/200 = 0.47.
		int[] phone = flags.containsKey("phone") ? size(flags.get("phone"))
				: new int[] { Math.max(1, (int) Math.round(size[0] * PHONE)), Math.max(1, (int) Math.round(size[1] * PHONE)) };
		put("ipad_" + name, image(size[0], size[1], f[2], flags, word, 1));
		put(name, image(phone[0], phone[1], f[2], flags, word, (double) phone[0] / size[0]));
	}

	static void put(String name, BufferedImage img) throws IOException {
		// Only .jpg names become JPEG; every other name gets PNG bytes, whatever its extension.
		put(name, encode(img, name.endsWith(".jpg")));
	}

	static void put(String name, byte[] data) throws IOException {
		// Names under assets/ are written into the APK's asset folder, with their directories
		// made; all others go into the expansion map.
		if (name.startsWith("assets/")) {
			Path to = assets.resolve(name.substring("assets/".length()));
			Files.createDirectories(to.getParent());
			Files.write(to, data);
		} else
			expansion.put(name, data);
	}

	static int[] size(String s) {
		// Expects "WxH", e.g. "200x80" gives {200, 80}.
		String[] wh = s.split("x");
		return new int[] { Integer.parseInt(wh[0]), Integer.parseInt(wh[1]) };
	}

	static Color color(String s) {
		if (s.equals("none"))
			return new Color(0, 0, 0, 0);
		// "#rrggbb" is opaque; the longer "#aarrggbb" takes alpha from the top byte. Parsing as a
		// long accepts eight hex digits above 7fffffff, and the cast keeps the low 32 bits.
		long v = Long.parseLong(s.substring(1), 16);
		return new Color((int) v, s.length() > 7);
	}

	// a lighter shade for each further upgrade frame, so the frames of a part tell apart
	static String shade(String colour, int k) {
		// Each channel rises by 24 per frame, capped at 255, e.g. #204060 at k=2 gives #507090;
		// any alpha is dropped, so the result is opaque.
		Color c = color(colour);
		return String.format("#%02x%02x%02x", Math.min(255, c.getRed() + 24 * k), Math.min(255, c.getGreen() + 24 * k),
				Math.min(255, c.getBlue() + 24 * k));
	}

	// One solid shape filling the image, and the word if it has one. The game draws every image
	// turned a quarter to the left on the landscape screen, so a word is written turned a quarter to
	// the right to read upright there, unless the line says "up".
	static BufferedImage image(int w, int h, String colour, Map<String, String> flags, String word, double scale) {
		// ARGB, so whatever the shape leaves unpainted (oval corners, around an arrow, inside a
		// frame) stays transparent.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Color fill = color(colour);
		g.setColor(fill);
		// The default is "rect", and any shape name not tested below also fills the whole
		// rectangle.
		String shape = flags.getOrDefault("shape", "rect");
		if (shape.equals("oval"))
			g.fillOval(0, 0, w, h);
		else if (shape.startsWith("arrow")) {
			// a triangle pointing to the image's left, right, top or bottom
			char d = shape.charAt(shape.length() - 1);
			Polygon t = new Polygon();
			if (d == 'l') { t.addPoint(0, h / 2); t.addPoint(w, 0); t.addPoint(w, h); }
			if (d == 'r') { t.addPoint(w, h / 2); t.addPoint(0, 0); t.addPoint(0, h); }
			if (d == 'u') { t.addPoint(w / 2, 0); t.addPoint(0, h); t.addPoint(w, h); }
			if (d == 'd') { t.addPoint(w / 2, h); t.addPoint(0, 0); t.addPoint(w, 0); }
			g.fillPolygon(t);
		} else if (shape.equals("frame")) {
			// The stroke is a twelfth of the short side, at least 1, and inset by half of it so it
			// stays inside. For example, 120x60 gives a 5 px line drawn at (2,2) with size 115x55.
			float line = Math.max(1, Math.min(w, h) / 12f);
			g.setStroke(new BasicStroke(line));
			g.drawRect((int) (line / 2), (int) (line / 2), w - (int) line, h - (int) line);
		} else
			g.fillRect(0, 0, w, h);
		if (word != null) {
			// Luma with weights 0.299/0.587/0.114 picks the text colour: pure red (0.299) gets
			// white, yellow (0.886) gets black, and mostly transparent fills always get white.
			double lum = (0.299 * fill.getRed() + 0.587 * fill.getGreen() + 0.114 * fill.getBlue()) / 255;
			g.setColor(fill.getAlpha() < 128 || lum < 0.55 ? Color.WHITE : Color.BLACK);
			boolean up = flags.containsKey("up");
			// Labels are split on '|'. If any of them holds '@', the word is in placed mode:
			// labels with @x,y go to that point and the rest stay centred.
			String[] labels = word.split("\\|");
			boolean placed = word.contains("@");
			for (int i = 0; i < labels.length; i++) {
				String text = labels[i];
				double cx = w / 2.0, cy = h / 2.0;
				// across is the room at right angles to the text and along the room in its
				// direction; in placed mode across is a third of the side, otherwise a share per
				// label.
				double across = (up ? h : w) / (placed ? 3.0 : labels.length), along = up ? w : h;
				if (placed && text.contains("@")) {
					String[] at = text.substring(text.indexOf('@') + 1).split(",");
					text = text.substring(0, text.indexOf('@'));
					// @x,y are given in listed-size pixels with y counted from the bottom. They
					// are scaled for phone copies, so @50,20 at scale 0.47 on a 19 px high image
					// lands at (23.5, 9.6).
					cx = Double.parseDouble(at[0]) * scale;
					cy = h - Double.parseDouble(at[1]) * scale;
					across = Math.min(across, 60 * scale);
				} else if (!placed) {
					// lines stacked across the reading direction, the first one on top on screen
					double band = (up ? h : w) / (double) labels.length;
					if (up)
						cy = band * (i + 0.5);
					else
						cx = w - band * (i + 0.5);
				}
				// a word too long for the short side goes along the long side instead
				boolean sideways = !up && !placed && w > h * 1.6;
				if (sideways) {
					across = h;
					along = w / (double) labels.length;
					cx = w / 2.0;
					cy = h / (double) labels.length * (i + 0.5);
				}
				// A turned label is rotated a quarter clockwise; the room is cut to 90% along and
				// 80% across as a margin.
				write(g, text, cx, cy, up || sideways ? 0 : Math.PI / 2, along * 0.9, across * 0.8);
			}
		}
		g.dispose();
		return img;
	}

	static byte[] encode(BufferedImage img, boolean jpeg) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (jpeg) {
			// jpeg keeps no alpha: the shape stands on black
			BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.drawImage(img, 0, 0, null);
			g.dispose();
			ImageIO.write(rgb, "jpg", out);
		} else
			ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// writes text centred on (cx, cy) turned by angle, as large as fits along x across
	static void write(Graphics2D g, String text, double cx, double cy, double angle, double along, double across) {
		// Starts with a font size equal to the room across (at least 4), then shrinks it in
		// proportion if the text is too long. For example, across 32 and along 100 with a 160 px
		// width at size 32 gives size 20. The floor of 4 can still overflow.
		float size = (float) Math.max(4, across);
		FontMetrics m = g.getFontMetrics(font.deriveFont(size));
		if (m.stringWidth(text) > along)
			size = (float) Math.max(4, size * along / m.stringWidth(text));
		g.setFont(font.deriveFont(size));
		m = g.getFontMetrics();
		AffineTransform saved = g.getTransform();
		g.translate(cx, cy);
		g.rotate(angle);
		// The x offset centres the text's width, and a baseline at (ascent − descent)/2 centres
		// the glyph box on cy. The saved transform is restored so the next label starts unrotated.
		g.drawString(text, -m.stringWidth(text) / 2f, (m.getAscent() - m.getDescent()) / 2f);
		g.setTransform(saved);
	}

	// ---- bitmap fonts ----

	// The atlases of EasyGlyph: every initFont("<atlas>", "<characters>", "<x,y,w,h,kernx1,kernx2;...>")
	// in the game's code names its atlas and where each character's cell lies in it. Each cell gets
	// its character, white, within the part the game advances over (kernx1 to kernx2).
	static void glyphAtlases(Path java) throws IOException {
		// Captures the atlas name, the characters (\" and \\ allowed) and the cell list, but only
		// when all three arguments are string literals.
		Pattern call = Pattern.compile("initFont\\(\\s*\"([^\"]+)\"\\s*,\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*,\\s*\"([^\"]+)\"\\s*\\)");
		List<Path> sources;
		try (Stream<Path> files = Files.walk(java)) {
			// Sorted so runs are repeatable: the first call found for an atlas name wins, since
			// later ones are skipped below.
			sources = files.filter(p -> p.toString().endsWith(".java")).sorted().toList();
		}
		for (Path p : sources) {
			Matcher m = call.matcher(Files.readString(p));
			while (m.find()) {
				if (expansion.containsKey(m.group(1)))
					continue;
				// Only these two escapes are undone, so chars index by index matches cells.
				String chars = m.group(2).replace("\\\"", "\"").replace("\\\\", "\\");
				String[] cells = m.group(3).split(";");
				// The atlas is the furthest right and bottom cell edge, rounded up to a power of
				// two; cells reaching 300 and 40 give 512x64.
				int w = 1, h = 1;
				for (String c : cells) {
					String[] v = c.split(",");
					w = Math.max(w, (int) (Float.parseFloat(v[0]) + Float.parseFloat(v[2])));
					h = Math.max(h, (int) (Float.parseFloat(v[1]) + Float.parseFloat(v[3])));
				}
				BufferedImage img = new BufferedImage(pow2(w), pow2(h), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = img.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g.setColor(Color.WHITE);
				// Cells pair with characters by position, and each needs six numbers (x, y, w, h,
				// kernx1, kernx2); cells beyond the character count only widen the atlas.
				for (int i = 0; i < chars.length(); i++) {
					float[] v = new float[6];
					String[] c = cells[i].split(",");
					for (int j = 0; j < 6; j++)
						v[j] = Float.parseFloat(c[j]);
					// one height for all; a character wider than its room is narrowed
					String ch = chars.substring(i, i + 1);
					// For cell 10,0,12,20,1,11 the size is 14.4 and the room is 10. A 12 px glyph
					// is squeezed to 10/12 of its width and drawn at x=11 with its baseline at
					// y=16.
					Font f = font.deriveFont(v[3] * 0.72f);
					float width = g.getFontMetrics(f).stringWidth(ch), room = Math.max(2, v[5] - v[4]);
					if (width > room)
						f = f.deriveFont(AffineTransform.getScaleInstance(room / width, 1));
					g.setFont(f);
					g.drawString(ch, v[0] + (v[4] + v[5] - Math.min(width, room)) / 2, v[1] + v[3] * 0.8f);
				}
				g.dispose();
				expansion.put(m.group(1), encode(img, false));
			}
		}
	}

	static int pow2(int n) {
		// Returns the smallest power of two not below n, and 1 for n ≤ 1; e.g. 300 gives 512 and
		// 256 stays 256.
		int p = 1;
		while (p < n)
			p *= 2;
		return p;
	}

	// An AngelCode font of printable ASCII at the given pixel size: its atlas goes into the
	// expansion file and its .fnt, in the text form Ext/AngelCodeFont reads, into the APK's assets.
	static void angelCode(String atlas, int px) throws IOException {
		Font f = font.deriveFont((float) px);
		// A 1x1 image exists only to get font metrics before the atlas size is known.
		Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		FontMetrics fm = probe.getFontMetrics(f);
		int line = fm.getAscent() + fm.getDescent(), width = 256, x = 0, y = 0;
		StringBuilder chars = new StringBuilder();
		int[][] cells = new int[95][];
		// The 95 characters 32 to 126 are packed left to right with 1 px gaps, and a new row
		// starts line+1 lower when the next cell would pass 256. Each cell's width is also its
		// xadvance, with zero offsets.
		for (int c = 32; c < 127; c++) {
			int w = Math.max(1, fm.charWidth(c));
			if (x + w + 1 > width) {
				x = 0;
				y += line + 1;
			}
			cells[c - 32] = new int[] { x, y, w };
			chars.append(String.format("char id=%d x=%d y=%d width=%d height=%d xoffset=0 yoffset=0 xadvance=%d page=0 chnl=0\n", c, x, y, w, line, w));
			x += w + 1;
		}
		int height = pow2(y + line);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(f);
		g.setColor(Color.WHITE);
		for (int c = 32; c < 127; c++)
			g.drawString(String.valueOf((char) c), cells[c - 32][0], cells[c - 32][1] + fm.getAscent());
		g.dispose();
		expansion.put(atlas, encode(img, false));
		// The .fnt takes the atlas name without its extension and goes in the assets root, so the
		// atlas name needs a '.'; its page line names the atlas as stored in the expansion file.
		String name = atlas.substring(0, atlas.lastIndexOf('.'));
		Files.writeString(assets.resolve(name + ".fnt"), "info face=\"" + font.getFontName() + "\" size=" + px + "\n"
				+ "common lineHeight=" + line + " base=" + fm.getAscent() + " scaleW=" + width + " scaleH=" + height + " pages=1\n"
				+ "page id=0 file=\"" + atlas + "\"\nchars count=95\n" + chars + "kernings count=0\n");
	}

	// ---- sounds ----

	// a tenth of a second of silence, 16-bit mono PCM
	static byte[] wav(int rate) throws IOException {
		// At 22050 Hz this gives 2205 samples, 4410 data bytes and a 4454-byte file.
		int samples = rate / 10;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// WAV numbers are little-endian while DataOutputStream writes big-endian, hence each
		// reverseBytes. The RIFF size is the file minus 8, and the fmt chunk is 16 bytes: PCM 1,
		// one channel, the rate, rate*2 bytes per second, 2-byte blocks and 16 bits.
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + samples * 2));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(rate));
		out.writeInt(Integer.reverseBytes(rate * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(samples * 2));
		// All-zero 16-bit samples are silence.
		out.write(new byte[samples * 2]);
		return bytes.toByteArray();
	}

	// A quarter second of silence as AAC-LC (mono, 44.1 kHz) in an MPEG-4 audio file: ten raw AAC
	// frames, each one channel element with no spectral data.
	static byte[] m4a() throws IOException {
		int frames = 10, rate = 44100;
		// Every frame is these same four bytes.
		byte[] frame = { 0x01, 0x40, 0x20, 0x07 };
		byte[] decoderInfo = { 0x12, 0x08 }; // AAC-LC, 44100 Hz, one channel
		ByteArrayOutputStream es = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(es);
		// The single-byte lengths are counted by hand: the decoder config holds 13 bytes plus the
		// 4-byte decoder info (17), and the ES descriptor holds 3 + 19 + 3 (25). Recount both if
		// any descriptor content changes.
		d.write(new byte[] { 0x03, 25, 0, 0, 0 }); // ES descriptor, ES_ID 0
		d.write(new byte[] { 0x04, 17, 0x40, 0x15, 0, 0, 0 }); // decoder config: MPEG-4 audio stream
		// After the three zero bytes of buffer size come the maximum and average bit rate.
		d.writeInt(64000);
		d.writeInt(64000);
		d.write(new byte[] { 0x05, 2 });
		d.write(decoderInfo);
		d.write(new byte[] { 0x06, 1, 0x02 }); // SL config
		// The stsz table has one 4-byte big-endian size per frame with only the low byte set, so
		// the frame length must stay below 256.
		byte[] sizes = new byte[frames * 4];
		for (int i = 0; i < frames; i++)
			sizes[i * 4 + 3] = (byte) frame.length;
		int[] matrix = { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 };
		byte[] ftyp = box("ftyp", concat(ascii("M4A "), ints(0), ascii("M4A mp42isom")));
		// Sample entry: 6 reserved bytes, data reference 1, 8 reserved bytes, one channel, 16
		// bits, two zero shorts, then the rate in 16.16 fixed point.
		byte[] mp4a = box("mp4a", concat(new byte[6], shorts(1), ints(0, 0), shorts(1, 16, 0, 0), ints(rate << 16),
				box("esds", concat(ints(0), es.toByteArray()))));
		// stts has one run of `frames` samples 1024 ticks long, stsc puts all frames in chunk 1,
		// and stsz's sample size 0 means the table that follows is used.
		byte[] stbl0 = concat(box("stsd", concat(ints(0, 1), mp4a)), box("stts", ints(0, 1, frames, 1024)),
				box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", concat(ints(0, 0, frames), sizes)));
		// the chunk offset points past everything before the frames: ftyp, moov and mdat's header
		int moovSize = box("moov", moov(frames, rate, matrix, stbl0, 0)).length;
		byte[] moov = box("moov", moov(frames, rate, matrix, stbl0, ftyp.length + moovSize + 8));
		byte[] data = new byte[frames * frame.length];
		for (int i = 0; i < frames; i++)
			System.arraycopy(frame, 0, data, i * frame.length, frame.length);
		// The order ftyp, moov, mdat must match the offset computed above.
		return concat(ftyp, moov, box("mdat", data));
	}

	static byte[] moov(int frames, int rate, int[] matrix, byte[] stbl0, int offset) throws IOException {
		// Duration is in samples at timescale = rate: 10 × 1024 = 10240 ticks, about 0.23 s at
		// 44100.
		int duration = frames * 1024;
		byte[] stbl = box("stbl", concat(stbl0, box("stco", ints(0, 1, offset))));
		byte[] minf = box("minf", concat(box("smhd", ints(0, 0)),
				box("dinf", box("dref", concat(ints(0, 1), box("url ", ints(1))))), stbl));
		byte[] mdia = box("mdia", concat(box("mdhd", concat(ints(0, 0, 0, rate, duration), shorts(0x55c4, 0))),
				box("hdlr", concat(ints(0, 0), ascii("soun"), ints(0, 0, 0), ascii("SoundHandler\0"))), minf));
		// tkhd gives track 1 and mvhd's last value names 2 as the next free track id; 0x100 and
		// 0x10000 are 1.0 in fixed point.
		byte[] tkhd = box("tkhd", concat(ints(7, 0, 0, 1, 0, duration, 0, 0), shorts(0, 0, 0x100, 0), ints(matrix), ints(0, 0)));
		return concat(box("mvhd", concat(ints(0, 0, 0, rate, duration, 0x10000), shorts(0x100, 0), ints(0, 0), ints(matrix),
				ints(0, 0, 0, 0, 0, 0, 2))), box("trak", concat(tkhd, mdia)));
	}

	static byte[] box(String type, byte[] content) throws IOException {
		// The size field counts the 8-byte header as well as the content.
		return concat(ints(8 + content.length), ascii(type), content);
	}

	static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	static byte[] ints(int... v) {
		return bigEndian(4, v);
	}

	static byte[] shorts(int... v) {
		return bigEndian(2, v);
	}

	static byte[] bigEndian(int size, int... v) {
		byte[] b = new byte[v.length * size];
		// Keeps each value's low `size` bytes, most significant first: shorts(0x100) gives 01 00
		// and ints(7) gives 00 00 00 07.
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (v[i / size] >> 8 * (size - 1 - i % size));
		return b;
	}

	static byte[] concat(byte[]... parts) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] p : parts)
			b.write(p);
		return b.toByteArray();
	}

	// ---- weapon data ----

	static Document xml(Path file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
	}

	static List<Element> elements(Node parent, String tag) {
		// getElementsByTagName matches all descendants in document order, not only direct
		// children, so nested tags are counted too.
		NodeList nodes = parent instanceof Document ? ((Document) parent).getElementsByTagName(tag) : ((Element) parent).getElementsByTagName(tag);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++)
			list.add((Element) nodes.item(i));
		return list;
	}

	static Element child(Element e, String tag) {
		// Returns the first matching descendant, or null when there is none.
		return (Element) e.getElementsByTagName(tag).item(0);
	}

	static float num(Element e, String attribute) {
		// DOM returns "" for an absent attribute, so absent and empty both read as 0.
		String v = e.getAttribute(attribute);
		return v.isEmpty() ? 0 : Float.parseFloat(v);
	}

	// guns/<prefix>multiplayerWeapons<n>.data for every weapon of the XML, in the layout that
	// Multiplayer_WeaponsShopView reads (loadWeapon) and writes (saveWeapon): the weapon, then per
	// part its count, place and upgrades, then the equipped upgrade of each part.
	static void guns(Document weapons, String prefix) throws IOException {
		Files.createDirectories(assets.resolve("guns"));
		for (Element w : elements(weapons, "weapon")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			Element zoom = child(w, "zoom"), trans = child(w, "transForGunShop"), position = child(w, "weaponPosition");
			Element ammo1 = child(w, "ammo1"), ammo2 = child(w, "ammo2");
			// writeUTF puts a 2-byte length before modified UTF-8, as readUTF expects.
			out.writeUTF(w.getAttribute("name"));
			for (String a : new String[] { "accuracy", "damage", "fireRate", "reloadSpeed" })
				out.writeFloat(num(w, a));
			// Int fields are truncated from the parsed float, so "2.9" is written as 2.
			out.writeInt((int) num(w, "cadence"));
			out.writeInt(Boolean.parseBoolean(w.getAttribute("bought")) ? 1 : 0);
			out.writeInt((int) num(w, "price"));
			// Each field is written for ammo1 and then ammo2 before the next field.
			for (float v : new float[] { num(ammo1, "ammoPrice"), num(ammo2, "ammoPrice"), num(ammo1, "boughtQuantity"),
					num(ammo2, "boughtQuantity"), num(ammo1, "buyQuantity"), num(ammo2, "buyQuantity") })
				out.writeInt((int) v);
			for (float v : new float[] { num(zoom, "zoomMin"), num(zoom, "zoomMax"), num(zoom, "zoomForGunShop"),
					num(zoom, "centerOfZoomX"), num(zoom, "centerOfZoomY"), num(trans, "x"), num(trans, "y"),
					num(position, "x"), num(position, "y") })
				out.writeFloat(v);
			// The last upgrade marked bought wins, and a part with none bought keeps 0.
			int[] equipped = new int[5];
			for (int p = 0; p < 5; p++) {
				Element part = child(w, PARTS[p]);
				List<Element> upgrades = elements(part, "upg");
				out.writeInt(upgrades.size());
				out.writeFloat(num(part, "x"));
				out.writeFloat(num(part, "y"));
				for (int u = 0; u < upgrades.size(); u++) {
					Element upg = upgrades.get(u);
					boolean bought = Boolean.parseBoolean(upg.getAttribute("bought"));
					if (bought)
						equipped[p] = u;
					// The upgrade's float order differs from the weapon's (damage comes last); the
					// layout must stay in step with loadWeapon.
					for (String a : new String[] { "accuracy", "fireRate", "reloadSpeed", "damage" })
						out.writeFloat(num(upg, a));
					for (String a : new String[] { "cadence", "ammoQuantity", "price" })
						out.writeInt((int) num(upg, a));
					out.writeInt(bought ? 1 : 0);
					out.writeFloat(num(upg, "all"));
					out.writeInt(Boolean.parseBoolean(upg.getAttribute("isGrenadeLauncher")) ? 1 : 0);
					out.writeInt((int) num(upg, "winsToUnlock"));
					out.writeInt((int) num(upg, "medals"));
					out.writeFloat(num(upg, "upgradeMenu_y"));
					out.writeFloat(num(upg, "upgradeMenu_x"));
					out.writeFloat(num(upg, "upgradeMenu_scale"));
					out.writeFloat(num(upg, "markX"));
					out.writeFloat(num(upg, "markY"));
					out.writeUTF(upg.getAttribute("name"));
				}
			}
			for (int e : equipped)
				out.writeInt(e);
			// The file number is the id minus 1, so id 1 writes …multiplayerWeapons0.data.
			int index = Integer.parseInt(w.getAttribute("id")) - 1;
			Files.write(assets.resolve("guns/" + prefix + "multiplayerWeapons" + index + ".data"), bytes.toByteArray());
		}
	}

	// guns/multiplayerWeaponsTier<t>.data as Multiplayer_WeaponsData reads it: a serialized
	// WeaponCfg of the tier's weapon (weapons 2 to 5 give tiers 1 to 4, tier 0 the first weapon),
	// then the wins to its next upgrade, whether all upgrades are bought, and its name.
	static void tier(Document weapons, int tier) throws IOException {
		// Tier 0 takes element 0 and tier t element t+1, so element 1 is never used; these are
		// document positions, not ids.
		int index = tier == 0 ? 0 : tier + 1;
		Element w = elements(weapons, "weapon").get(index);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Ser s = new Ser(new DataOutputStream(bytes));
		String game = "com.belsarel.android.overkill.Game.", ammo = "Lcom/belsarel/android/overkill/Game/AmmoConfig;";
		String composites = "[Lcom/belsarel/android/overkill/Game/CompositeForesight;";
		String textures = "[Lcom/belsarel/android/overkill/Game/ForesightTexture;";
		s.object(game + "WeaponCfg", new String[][] { { "Z", "ammoMode_grenadeLauncher" }, { "Z", "bought" },
				{ "I", "equipedBarrel" }, { "I", "equipedFrontmouth" }, { "I", "equipedScope" }, { "Z", "grenadeLauncher" },
				{ "Z", "rented" }, { "I", "weaponID" }, { "I", "weaponRating" }, { "Z", "weaponType_grenadeLauncher" },
				{ "L", "ammo_normal", ammo }, { "L", "ammo_shell", ammo }, { "[", "compositeForesight", composites },
				{ "L", "weaponName", "Ljava/lang/String;" } });
		// For tier 3 this writes weaponID 4 (the element position) and weaponRating 3; bought is
		// true, and every other flag and index is false or 0.
		s.out.writeBoolean(false);
		s.out.writeBoolean(true);
		s.out.writeInt(0);
		s.out.writeInt(0);
		s.out.writeInt(0);
		s.out.writeBoolean(false);
		s.out.writeBoolean(false);
		s.out.writeInt(index);
		s.out.writeInt(tier);
		s.out.writeBoolean(false);
		// These fill ammo_normal and ammo_shell; the second AmmoConfig refers back to the first
		// one's descriptor.
		for (Element a : new Element[] { child(w, "ammo1"), child(w, "ammo2") }) {
			s.object(game + "AmmoConfig", new String[][] { { "I", "accuracy" }, { "I", "boughtAmmo" }, { "I", "buyQuantity" },
					{ "I", "cadence" }, { "I", "cartridge" }, { "I", "firerate" }, { "I", "price" }, { "I", "remainingAmmo" },
					{ "F", "damage" }, { "F", "reloadSpeed" }, { "Z", "autoReloading" }, { "Z", "reloading" } });
			int cadence = (int) num(w, "cadence");
			// The eight ints follow AmmoConfig's field order: cadence fills cadence, cartridge and
			// remainingAmmo, and ammoPrice fills price.
			for (float v : new float[] { num(w, "accuracy"), num(a, "boughtQuantity"), num(a, "buyQuantity"), cadence, cadence,
					num(w, "fireRate"), num(a, "ammoPrice"), cadence })
				s.out.writeInt((int) v);
			s.out.writeFloat(num(w, "damage"));
			s.out.writeFloat(num(w, "reloadSpeed"));
			s.out.writeBoolean(true);
			s.out.writeBoolean(false);
		}
		// An array's class name uses dots (Class.getName form) while field signatures keep
		// slashes. There are four elements, each holding a two-element ForesightTexture array, and
		// every flag is false.
		s.array(composites.replace('/', '.'), 4);
		for (int i = 0; i < 4; i++) {
			s.object(game + "CompositeForesight", new String[][] { { "Z", "showMuzzle" }, { "[", "foresightTexture", textures } });
			s.out.writeBoolean(false);
			s.array(textures.replace('/', '.'), 2);
			for (int j = 0; j < 2; j++) {
				s.object(game + "ForesightTexture", new String[][] { { "Z", "useTexture" } });
				s.out.writeBoolean(false);
			}
		}
		// weaponName, the last object field, closes the WeaponCfg object.
		s.string(w.getAttribute("name"));
		s.out.writeByte(0x77); // block data: the three values after the object
		ByteArrayOutputStream tail = new ByteArrayOutputStream();
		DataOutputStream t = new DataOutputStream(tail);
		t.writeInt(3);
		t.writeInt(0);
		t.writeUTF(w.getAttribute("name"));
		// The length is one byte, so the tail (two ints plus writeUTF's 2 bytes and the name)
		// allows at most 245 bytes of name.
		s.out.writeByte(tail.size());
		s.out.write(tail.toByteArray());
		Files.write(assets.resolve("guns/multiplayerWeaponsTier" + tier + ".data"), bytes.toByteArray());
	}

	// Writes Java serialization (protocol version 2) by hand: the game's classes are not built
	// before this tool runs. Every class is Serializable with serialVersionUID 1; a field left out
	// here reads back as its default.
	static class Ser {
		final DataOutputStream out;
		/**
		 * Numbering starts at 0x7e0000, and every new descriptor, object, array and string takes
		 * the next number in the same order the reader assigns them.
		 */
		int handle = 0x7e0000;
		final Map<String, Integer> classes = new LinkedHashMap<>();

		Ser(DataOutputStream out) throws IOException {
			this.out = out;
			// Stream magic and version.
			out.writeShort(0xaced);
			out.writeShort(5);
		}

		void object(String cls, String[][] fields) throws IOException {
			// 0x73 starts a new object: its descriptor, then its handle; the caller writes the
			// field values.
			out.writeByte(0x73);
			classDesc(cls, 1L, fields);
			handle++;
		}

		void array(String cls, int length) throws IOException {
			// 0x75 starts a new array: descriptor, handle and length; the caller writes each
			// element.
			out.writeByte(0x75);
			classDesc(cls, 0L, new String[0][]);
			handle++;
			out.writeInt(length);
		}

		void string(String s) throws IOException {
			// Each call writes a new string with its own handle, even when the text repeats.
			out.writeByte(0x74);
			out.writeUTF(s);
			handle++;
		}

		void classDesc(String cls, long uid, String[][] fields) throws IOException {
			// A class already described is written as a 0x71 back reference to its handle.
			if (classes.containsKey(cls)) {
				out.writeByte(0x71);
				out.writeInt(classes.get(cls));
				return;
			}
			// 0x72 starts a new descriptor; its handle is taken before the field type strings,
			// which take handles of their own.
			out.writeByte(0x72);
			out.writeUTF(cls);
			out.writeLong(uid);
			out.writeByte(0x02);
			out.writeShort(fields.length);
			classes.put(cls, handle++);
			for (String[] f : fields) {
				out.writeByte(f[0].charAt(0));
				out.writeUTF(f[1]);
				if (f.length > 2)
					string(f[2]);
			}
			// End of class annotations, then null for no superclass.
			out.writeByte(0x78);
			out.writeByte(0x70);
		}
	}
}
