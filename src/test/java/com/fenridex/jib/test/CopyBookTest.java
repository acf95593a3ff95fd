package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookField;
import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

import junit.framework.TestCase;

import org.junit.Test;

/**
 * @see   CopyBook
 * @see   CopyBookField
 * @see   CopyBookList
 */
public class CopyBookTest extends TestCase {
	private static final String TEST_PATH = "/tests/copybook/";


	public CopyBookTest(String name) {
		super(name);
	}
	
	@Test
	public void test1() throws Exception {
		CopyBookList copyBook = getCopyBook("cb1.txt");
		String cpy = "abcde12345";
		assertEquals("abcde", copyBook.selectRawValue(cpy, ".field1"));
		assertEquals("12345", copyBook.selectRawValue(cpy, ".field2"));
	}

	@Test
	public void test2() throws Exception {
		CopyBookList copyBook = getCopyBook("cb2.txt");
		String cpy = "abcde";
		// A group's raw value is the span of its children; with one child both are the same five
		// characters.
		assertEquals("abcde", copyBook.selectRawValue(cpy, ".group"));
		assertEquals("abcde", copyBook.selectRawValue(cpy, ".group.field"));
	}

	@Test
	public void test3() throws Exception {
		CopyBookList copyBook = getCopyBook("cb3.txt");
		// Leading "002" is not in the selected value; the group's single value is the remaining 18
		// characters.
		String cpy = "002aaabbbxxxyyyoooppp";
		List<String> values = copyBook.selectRawValues(cpy, ".group");
		assertEquals(1, values.size());
		assertEquals("aaabbbxxxyyyoooppp", values.get(0));
	}

	@Test
	public void test4() throws Exception {
		CopyBookList copyBook = getCopyBook("cb4.txt");
		String cpy = "002aaabbbxxxyyyoooppp";
		List<String> values = copyBook.selectRawValues(cpy, ".group");
		assertEquals(1, values.size());
		assertEquals("aaabbbxxxyyyoooppp", values.get(0));
	}

	@Test
	public void test5() throws Exception {
		// cb5 is a flat structure (leaves) with S9 and 9 variable length fields and C9 fix length fields
		CopyBookList copyBook = getCopyBook("cb5.txt");
		
		CopyBookField a1 = (CopyBookField)copyBook.selectItem(".a1");
		assertEquals('S', a1.getType());
		assertEquals(6, a1.getLength());
		assertEquals(2, a1.getNumberOfDecimals());
		assertFalse(a1.isLeadingSign());
		assertTrue(a1.isSeparateSign());
		assertFalse(a1.isExplicitSeparator());
		
		CopyBookField a2 = (CopyBookField)copyBook.selectItem(".a2");
		assertEquals('S', a2.getType());
		assertEquals(6, a2.getLength());
		assertEquals(2, a2.getNumberOfDecimals());
		assertTrue(a2.isLeadingSign());
		assertTrue(a2.isSeparateSign());
		assertFalse(a2.isExplicitSeparator());
		
		CopyBookField a3 = (CopyBookField)copyBook.selectItem(".a3");
		assertEquals('S', a3.getType());
		assertEquals(4, a3.getLength());
		assertEquals(0, a3.getNumberOfDecimals());
		assertTrue(a3.isLeadingSign());
		assertTrue(a3.isSeparateSign());
		assertFalse(a3.isExplicitSeparator());
		
		CopyBookField a4 = (CopyBookField)copyBook.selectItem(".a4");
		// Unsigned field, so only separate sign and separator are checked, not leading sign.
		assertEquals('9', a4.getType());
		assertEquals(5, a4.getLength());
		assertEquals(2, a4.getNumberOfDecimals());
		assertFalse(a4.isSeparateSign());
		assertFalse(a4.isExplicitSeparator());
		
		CopyBookField a5 = (CopyBookField)copyBook.selectItem(".a5");
		assertEquals('S', a5.getType());
		assertEquals(5, a5.getLength());
		assertEquals(2, a5.getNumberOfDecimals());
		assertFalse(a5.isLeadingSign());
		assertFalse(a5.isSeparateSign());
		assertFalse(a5.isExplicitSeparator());
		
		CopyBookField a6 = (CopyBookField)copyBook.selectItem(".a6");
		// Fixed-length type, so only the separator flag is checked among the sign options.
		assertEquals('C', a6.getType());
		assertEquals(8, a6.getLength());
		assertEquals(4, a6.getNumberOfDecimals());
		assertFalse(a6.isExplicitSeparator());
		
		CopyBookField a7 = (CopyBookField)copyBook.selectItem(".a7");
		assertEquals('S', a7.getType());
		assertEquals(9, a7.getLength());
		assertEquals(0, a7.getNumberOfDecimals());
		assertTrue(a7.isLeadingSign());
		assertTrue(a7.isSeparateSign());
		assertFalse(a7.isExplicitSeparator());
		
		CopyBookField a8 = (CopyBookField)copyBook.selectItem(".a8");
		assertEquals('S', a8.getType());
		assertEquals(7, a8.getLength());
		assertEquals(2, a8.getNumberOfDecimals());
		assertTrue(a8.isLeadingSign());
		assertTrue(a8.isSeparateSign());
		// Only a8 has an explicit separator; all the others must report false.
		assertTrue(a8.isExplicitSeparator());
	}

	@Test
	public void testUpdateValue() throws Exception {
		CopyBookList copyBook = getCopyBook("cb3.txt");
		StringBuffer cpy = new StringBuffer("002aaabbbxxxyyyoooppp");
		// Without a repeat every occurrence is updated, each value converted to its field's length.
		copyBook.updateValue(cpy, ".nbr", "3");
		copyBook.updateValue(cpy, ".group.a", "z");
		assertEquals("003z  bbbz  yyyz  ppp", cpy.toString());
		// A raw value is written as given, so a shorter one moves the fields after it.
		copyBook.updateRawValue(cpy, ".nbr", "9");
		assertEquals("9z  bbbz  yyyz  ppp", cpy.toString());
	}

	@Test
	public void testBinaryAndOccursTimes() throws Exception {
		// A binary COMP field takes its storage size, and an OCCURS clause may end in TIMES.
		CopyBookList copyBook = new CopyBookParser().parse(new StringReader(
				"05 N PIC S9(4) COMP.\n05 G OCCURS 2 TIMES.\n   10 A PIC X.\n05 T PIC X(2).\n"));
		assertEquals(2, copyBook.selectItem(".n").getLength());
		assertEquals("ab", copyBook.selectRawValue("\u0000\u0007xyab", ".t"));
	}

	@Test
	public void testLargeValues() throws Exception {
		// Integer parts beyond the int range, in zoned, separate-sign and packed fields.
		CopyBookList copyBook = new CopyBookParser().parse(new StringReader(
				"05 A PIC 9(10)V99.\n05 B PIC S9(10) SIGN TRAILING SEPARATE.\n05 C PIC S9(11) COMP-3.\n"));
		StringBuffer cpy = new StringBuffer("9876543210129876543210-\u0000\u0000\u0000\u0000\u0000\u0000");
		copyBook.updateValue(cpy, ".c", "-12345678901");
		assertEquals("9876543210.12", copyBook.selectValue(cpy.toString(), ".a"));
		assertEquals("-9876543210", copyBook.selectValue(cpy.toString(), ".b"));
		assertEquals("-12345678901", copyBook.selectValue(cpy.toString(), ".c"));
	}

	private CopyBookList getCopyBook(String name) throws IOException, FileNotFoundException {
		return new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + name)));
	}
	
	/**
	 * Prints a hexadecimal parse round trip; unrelated to the tests.
	 */
	public static void main(String[] args) {
		System.out.println(Integer.toString(Integer.parseInt("01234C", 16), 16));
	}
}
