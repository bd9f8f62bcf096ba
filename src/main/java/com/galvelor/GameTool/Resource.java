/*
 * Turns comma-separated asset files into the arrays the game uses. readLines gives the lines,
 * toInts parses one line, readRows and readAll shape the lines into 2-D or flat tables, and
 * toBytes or toShorts narrow them for the typed readers. toolLoadMap and toolReadPersonXml write
 * their results straight into static Info fields, replacing what the previous map or that sprite
 * slot held. The class also wraps one Random for the game's rolls.
 */
package com.galvelor.GameTool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import com.galvelor.GameLib.Info;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.androidTool.Graphics;

/**
 * Reads the game data. A J2ME path "/data/x.data" is the asset "data/x.data"; every file is UTF-8
 * text, one record a line, and outside texts a line starting with '#' is a comment.
 * <ul>
 * <li>Tables (readXLS*): values separated by commas. A 1-D table is all its values in order, the
 * lines only group them (blank lines are skipped); a 2-D table is one row a line (an empty line is
 * an empty row).</li>
 * <li>Texts (getTextByUTF*): one string a line, every line a string (one may open with the "#n"
 * colour markup).</li>
 * <li>Sprite "xml/&lt;id&gt;.data": six lines of shorts: _act, act, _att, _bea, _frm, frm.</li>
 * <li>Map "room/&lt;id&gt;.data": a line is a tag and its values. "room,8 shorts" (RoomInfo) starts
 * the next room; then for that room "door,8" a door (RoomDoor), "layer0".."layer4,7" a tile
 * (RoomLayer0..4), "effect,7" and "npc,7" (RoomEffectList, RoomNpcList), and "event,..." one
 * event script: its id and five zeros, then records of six (operation, four arguments, next
 * record). For the whole map: "cut,..." the next cut-scene (records of six: tick, operation, four
 * arguments) and "say,dialogue,name,head,face,type,text" a line of a dialogue (the text is the
 * rest of the line).</li>
 * </ul>
 */
public class Resource {
	/**
	 * One generator shared by the three nextRandom methods.
	 */
	private Random random = new Random();

	public Resource() {
	}

	/** The lines of an asset, comments dropped unless it is a text. */
	private Vector<String> readLines(String path, boolean text) {
		Vector<String> v = new Vector<String>();
		// A missing asset gives a null stream, which the reader constructor rejects with an
		// exception. The catch turns this, or any read failure, into the lines read so far, so a
		// missing file reads as an empty table.
		try {
			InputStream in = AndroidUtil.getResourceAsStream(path);
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String s;
			while ((s = br.readLine()) != null) {
				// Texts keep '#' lines because a string may start with colour markup, and they
				// keep blank lines so that string i is always line i + 1.
				if (text || !s.startsWith("#")) {
					v.addElement(s);
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	private int[] toInts(String line) {
		// A blank or whitespace-only line gives an empty array; readRows keeps it as an empty row
		// and readAll adds nothing for it.
		line = line.trim();
		if (line.length() == 0) {
			return new int[0];
		}
		String[] s = line.split(",");
		int[] v = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			// Spaces around a value are allowed. A non-numeric value throws NumberFormatException,
			// which nothing here catches.
			v[i] = Integer.parseInt(s[i].trim());
		}
		return v;
	}

	private int[][] readRows(String path) {
		Vector<String> lines = readLines(path, false);
		// Comment lines are already gone, so row i is the i-th non-comment line, not the i-th line
		// of the file.
		int[][] rows = new int[lines.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = toInts(lines.elementAt(i));
		}
		return rows;
	}

	/**
	 * Works in two passes: the first sums the row lengths to size the result, and the second
	 * copies the rows in order, e.g. rows {1, 2}, {}, {3} give {1, 2, 3}.
	 */
	private int[] readAll(String path) {
		int[][] rows = readRows(path);
		int n = 0;
		for (int i = 0; i < rows.length; i++) {
			n += rows[i].length;
		}
		int[] v = new int[n];
		n = 0;
		for (int i = 0; i < rows.length; i++) {
			System.arraycopy(rows[i], 0, v, n, rows[i].length);
			n += rows[i].length;
		}
		return v;
	}

	private byte[] toBytes(int[] v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			// Values outside the byte range wrap, e.g. 200 becomes -56.
			b[i] = (byte) v[i];
		}
		return b;
	}

	private short[] toShorts(int[] v) {
		short[] b = new short[v.length];
		for (int i = 0; i < v.length; i++) {
			// Values outside the short range wrap the same way, e.g. 40000 becomes -25536.
			b[i] = (short) v[i];
		}
		return b;
	}

	public byte[] readXLSbyte(String path) {
		return toBytes(readAll(path));
	}

	public byte[][] readXLSbyte2(String path) {
		int[][] rows = readRows(path);
		byte[][] v = new byte[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			v[i] = toBytes(rows[i]);
		}
		return v;
	}

	public short[] readXLSshort(String path) {
		return toShorts(readAll(path));
	}

	public short[][] readXLSshort2(String path) {
		int[][] rows = readRows(path);
		short[][] v = new short[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			v[i] = toShorts(rows[i]);
		}
		return v;
	}

	public int[] readXLSint(String path) {
		return readAll(path);
	}

	public int[][] readXLSint2(String path) {
		return readRows(path);
	}

	/** A localised text table, one string a line. */
	public String[] getTextByUTF(String path) {
		Vector<String> lines = readLines(path, true);
		String[] v = new String[lines.size()];
		lines.copyInto(v);
		return v;
	}

	/**
	 * Same as getTextByUTF, kept as a second entry point.
	 */
	public String[] getTextByUTF1(String path) {
		return getTextByUTF(path);
	}

	/** Fills the Info tables of one map from "room/&lt;mapId&gt;.data". */
	public void toolLoadMap(int mapId) {
		Vector<String> lines = readLines("/room/" + mapId + ".data", false);
		Vector<int[]> info = new Vector<int[]>(), cut = new Vector<int[]>();
		Vector<Vector<int[]>> door = new Vector<Vector<int[]>>(), effect = new Vector<Vector<int[]>>(),
				npc = new Vector<Vector<int[]>>(), event = new Vector<Vector<int[]>>();
		Vector<Vector<Vector<int[]>>> layer = new Vector<Vector<Vector<int[]>>>();
		Vector<Vector<int[]>> dlg = new Vector<Vector<int[]>>();
		Vector<Vector<String>> dlgStr = new Vector<Vector<String>>();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.elementAt(i).trim();
			if (line.length() == 0) {
				continue;
			}
			// The text before the first comma is the tag; a line without a comma is a tag with no
			// values.
			int c = line.indexOf(',');
			String tag = c < 0 ? line : line.substring(0, c);
			if (tag.equals("say")) {
				// The limit of 7 leaves every comma after the sixth inside s[6], so the dialogue
				// text may contain commas.
				String[] s = line.split(",", 7);
				int id = Integer.parseInt(s[1].trim());
				// Dialogues are indexed by their id, so ids not yet seen are filled with empty
				// entries, e.g. a first say line for id 3 creates dialogues 0 to 3.
				while (dlg.size() <= id) {
					dlg.addElement(new Vector<int[]>());
					dlgStr.addElement(new Vector<String>());
				}
				// The four numbers after the id (name, head, face and type) go in as one record;
				// join later puts a dialogue's records end to end, four values per line.
				dlg.elementAt(id).addElement(new int[] { Integer.parseInt(s[2].trim()),
						Integer.parseInt(s[3].trim()), Integer.parseInt(s[4].trim()),
						Integer.parseInt(s[5].trim()) });
				dlgStr.elementAt(id).addElement(s[6]);
				continue;
			}
			int[] v = toInts(c < 0 ? "" : line.substring(c + 1));
			// Every record other than room belongs to the last room opened so far; this index is
			// read before a room tag adds its own entry.
			int room = info.size() - 1;
			if (tag.equals("room")) {
				// Each new room gets empty lists of doors, effects, npcs, events and five tile
				// layers, so every per-room array built later has one entry per room, even for a
				// room that has none of them.
				info.addElement(v);
				door.addElement(new Vector<int[]>());
				effect.addElement(new Vector<int[]>());
				npc.addElement(new Vector<int[]>());
				event.addElement(new Vector<int[]>());
				Vector<Vector<int[]>> l = new Vector<Vector<int[]>>();
				for (int k = 0; k < 5; k++) {
					l.addElement(new Vector<int[]>());
				}
				layer.addElement(l);
			} else if (tag.equals("cut")) {
				cut.addElement(v);
			} else if (tag.equals("door")) {
				door.elementAt(room).addElement(v);
			} else if (tag.equals("effect")) {
				effect.elementAt(room).addElement(v);
			} else if (tag.equals("npc")) {
				npc.elementAt(room).addElement(v);
			} else if (tag.equals("event")) {
				// Events stay one array per line rather than being joined, so each script remains
				// a separate record list.
				event.elementAt(room).addElement(v);
			} else if (tag.startsWith("layer")) {
				// The digit after "layer" picks the layer, e.g. "layer3" adds to layer 3.
				layer.elementAt(room).elementAt(tag.charAt(5) - '0').addElement(v);
			}
		}
		// Every Info map table is replaced by a new array sized to this map's rooms, so nothing
		// from a previous map survives.
		int rooms = info.size();
		Info.RoomInfo = new short[rooms][];
		Info.RoomDoor = new int[rooms][];
		Info.RoomEffectList = new int[rooms][];
		Info.RoomNpcList = new int[rooms][];
		Info.event = new int[rooms][][];
		// Indexed by layer first so one loop fills all five layers; each is then handed to its own
		// Info field.
		short[][][] l = new short[5][rooms][];
		for (int i = 0; i < rooms; i++) {
			Info.RoomInfo[i] = toShorts(info.elementAt(i));
			Info.RoomDoor[i] = join(door.elementAt(i));
			Info.RoomEffectList[i] = join(effect.elementAt(i));
			Info.RoomNpcList[i] = join(npc.elementAt(i));
			Info.event[i] = new int[event.elementAt(i).size()][];
			event.elementAt(i).copyInto(Info.event[i]);
			for (int k = 0; k < 5; k++) {
				l[k][i] = toShorts(join(layer.elementAt(i).elementAt(k)));
			}
		}
		Info.RoomLayer0 = l[0];
		Info.RoomLayer1 = l[1];
		Info.RoomLayer2 = l[2];
		Info.RoomLayer3 = l[3];
		Info.RoomLayer4 = l[4];
		// Cut-scene lines keep their file order, one record array each.
		Info.curtoonData = new int[cut.size()][];
		cut.copyInto(Info.curtoonData);
		Info.DlgInfo = new int[dlg.size()][];
		Info.DlgStr = new String[dlg.size()][];
		for (int i = 0; i < dlg.size(); i++) {
			Info.DlgInfo[i] = join(dlg.elementAt(i));
			Info.DlgStr[i] = new String[dlgStr.elementAt(i).size()];
			dlgStr.elementAt(i).copyInto(Info.DlgStr[i]);
		}
	}

	/**
	 * The same two-pass concatenation as readAll, applied to a list of parsed lines.
	 */
	private int[] join(Vector<int[]> v) {
		int n = 0;
		for (int i = 0; i < v.size(); i++) {
			n += v.elementAt(i).length;
		}
		int[] r = new int[n];
		n = 0;
		for (int i = 0; i < v.size(); i++) {
			int[] a = v.elementAt(i);
			System.arraycopy(a, 0, r, n, a.length);
			n += a.length;
		}
		return r;
	}

	/** Fills Info._act, act, _att, _bea, _frm and frm of one sprite from "xml/&lt;xmlId&gt;.data". */
	public void toolReadPersonXml(int xmlId) {
		Vector<String> lines = readLines("/xml/" + xmlId + ".data", false);
		short[][] v = new short[6][];
		for (int i = 0; i < 6; i++) {
			// A file with fewer than six lines gives empty arrays for the missing ones; lines
			// after the sixth are ignored.
			v[i] = toShorts(toInts(i < lines.size() ? lines.elementAt(i) : ""));
		}
		// Writes into the sprite's own slot, so the Info arrays must already be long enough to
		// hold xmlId.
		Info._act[xmlId] = v[0];
		Info.act[xmlId] = v[1];
		Info._att[xmlId] = v[2];
		Info._bea[xmlId] = v[3];
		Info._frm[xmlId] = v[4];
		Info.frm[xmlId] = v[5];
	}

	/** A random value of at least 0. */
	public int nextRandom() {
		// The unsigned shift drops the sign bit, e.g. -2 becomes 2147483647, so the result runs
		// from 0 to 2147483647.
		return random.nextInt() >>> 1;
	}

	/** A random value in [0, n). */
	public int nextRandom(int n) {
		// An n of 0 or below gives 0 instead of the exception Random.nextInt would throw.
		return n > 0 ? random.nextInt(n) : 0;
	}

	/** A random value in [start, start + range); nextRandom(0, 100) is a percent roll. */
	public int nextRandom(int start, int range) {
		// E.g. (5, 3) gives 5, 6 or 7; a range of 0 or below gives start.
		return range > 0 ? start + random.nextInt(range) : start;
	}

	public int math_abs(int v) {
		// Math.abs of Integer.MIN_VALUE stays negative.
		return Math.abs(v);
	}

	/** Fills a rectangle with a translucent colour (alpha in the top byte). */
	public void fillRectARGB(Graphics g, int x, int y, int w, int h, int argb) {
		g.setColor(argb);
		g.fillRect(x, y, w, h);
	}
}
