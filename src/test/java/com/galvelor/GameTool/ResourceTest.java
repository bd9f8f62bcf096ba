/*
 * Reads one small table file through each of Resource's six table readers and one text file
 * through both text readers, comparing each result with a fixed array; each test gets a new
 * Resource, and Device.start runs before each test.
 */
package com.galvelor.GameTool;

import static org.junit.Assert.assertArrayEquals;

import com.playphone.magicsword.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The data format of Resource's header, read from test/table.data ("# a comment line", "1,-2,3",
 * an empty line, "40, 5", "300,70000") and test/text.utf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ResourceTest {
	Resource r = new Resource();

	@Before
	public void start() {
		Device.start();
	}

	@Test
	public void flatTablesAreAllValuesInOrder() {
		// The flat readers join every number of every line, skipping the comment line and the
		// empty one. Values out of range wrap by Java's narrowing cast: 300 becomes 44 as a byte,
		// and 70000 becomes 112 as a byte and 4464 as a short.
		assertArrayEquals(new byte[] { 1, -2, 3, 40, 5, (byte) 300, (byte) 70000 }, r.readXLSbyte("/test/table.data"));
		assertArrayEquals(new short[] { 1, -2, 3, 40, 5, 300, (short) 70000 }, r.readXLSshort("/test/table.data"));
		assertArrayEquals(new int[] { 1, -2, 3, 40, 5, 300, 70000 }, r.readXLSint("/test/table.data"));
	}

	@Test
	public void tablesOfRowsHaveALineARow() {
		// The row readers keep the empty line as an empty row but give the comment line none, and
		// the space in "40, 5" is accepted.
		assertArrayEquals(new byte[][] { { 1, -2, 3 }, {}, { 40, 5 }, { (byte) 300, (byte) 70000 } },
				r.readXLSbyte2("/test/table.data"));
		assertArrayEquals(new short[][] { { 1, -2, 3 }, {}, { 40, 5 }, { 300, (short) 70000 } },
				r.readXLSshort2("/test/table.data"));
		assertArrayEquals(new int[][] { { 1, -2, 3 }, {}, { 40, 5 }, { 300, 70000 } }, r.readXLSint2("/test/table.data"));
	}

	/** A string may open with the colour markup that MapView and ListAdapter1 read. */
	@Test
	public void textsAreAStringALine() {
		// Markup such as #2 and #0 is kept as written, not stripped, and the last line checks that
		// non-ASCII text comes through the UTF reading unchanged.
		String[] text = { "Clear #2Green Field#0, then rest.", "#1Boss#0 ahead", "名字" };
		assertArrayEquals(text, r.getTextByUTF("/test/text.utf"));
		assertArrayEquals(text, r.getTextByUTF1("/test/text.utf"));
	}
}
