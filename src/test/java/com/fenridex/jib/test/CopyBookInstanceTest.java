/*
 * Tests XmlCopyBookInstance over the cb6 layout. Values are written and read back by
 * slash-separated paths with bracketed occurrence indexes, and the whole record is serialized with
 * toData. The child instances are listed with getInstances.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;
import com.fenridex.jib.XmlCopyBookInstance;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import junit.framework.TestCase;

import org.junit.Test;

/**
 * @see   CopyBookInstance
 */
public class CopyBookInstanceTest extends TestCase {
	private static final String TEST_PATH = "/tests/copybook/";


	/**
	 * Single-String constructor that passes the test name to the JUnit 3 TestCase.
	 */
	public CopyBookInstanceTest(String name) {
		super(name);
	}
	
	@Test
	public void test6() throws Exception {
		XmlCopyBookInstance copybook = new XmlCopyBookInstance("test6", getCopyBook("cb6.txt"));
		// Padding is not kept: "a " and, below, " b" come back without their spaces.
		copybook.put("f1", "a ");		assertEquals("a", copybook.get("f1"));
		copybook.put("f2", "1 ");		assertEquals("1", copybook.get("f2"));
		copybook.put("g1/f3", " b");	assertEquals("b", copybook.get("g1/f3"));
		copybook.put("g1/f4", " 2");	assertEquals("2", copybook.get("g1/f4"));
		copybook.put("g2[2]/f5", "cc");	assertEquals("cc", copybook.get("g2[2]/f5"));
		copybook.put("g2[2]/f6", "33");	assertEquals("33", copybook.get("g2[2]/f6"));
		// The same decimal value goes through five differently declared fields (f7 to f11), and
		// each must return it unchanged.
		copybook.put("g2[2]/f7", "23.499");assertEquals("23.499", copybook.get("g2[2]/f7"));
		copybook.put("g2[2]/f8", "23.499");assertEquals("23.499", copybook.get("g2[2]/f8"));
		copybook.put("g2[2]/f9", "23.499");assertEquals("23.499", copybook.get("g2[2]/f9"));
		copybook.put("g2[2]/f10", "23.499");assertEquals("23.499", copybook.get("g2[2]/f10"));
		copybook.put("g2[2]/f11", "23.499");assertEquals("23.499", copybook.get("g2[2]/f11"));

		// An empty value is stored and read back as empty.
		copybook.put("g2[2]/g3[2]/f12", "");	assertEquals("", copybook.get("g2[2]/g3[2]/f12"));
		copybook.put("g2[2]/g3[2]/f13", "");	assertEquals("", copybook.get("g2[2]/g3[2]/f13"));

		// A second occurrence of g2 holds other values, independent of g2[2].
		copybook.put("g2[3]/f7", "23.45");assertEquals("23.45", copybook.get("g2[3]/f7"));
		copybook.put("g2[3]/f8", "23.45");assertEquals("23.45", copybook.get("g2[3]/f8"));
		copybook.put("g2[3]/f9", "23.45");assertEquals("23.45", copybook.get("g2[3]/f9"));
		copybook.put("g2[3]/f10", "23.45");assertEquals("23.45", copybook.get("g2[3]/f10"));
		copybook.put("g2[3]/f11", "23.45");assertEquals("23.45", copybook.get("g2[3]/f11"));

		// Whole record, every field and occurrence in layout order; fields never set or set empty
		// still appear zero-filled or blank.
		String data = copybook.toData();
		assertEquals("a  001b  002   00000000++00000+000000000000{   000   000cc 03302350++02350+023023500235{   000   000   00002345++02345+023023450234E   000   000", data);

	}
	
	@Test
	public void testGetInstances() throws Exception {
		XmlCopyBookInstance copybook = new XmlCopyBookInstance("test6", getCopyBook("cb6.txt"));
		copybook.put("g2[2]/f5", "cc");
		// One sub-instance per child element: f1, f2, g1 and the three occurrences of g2.
		List<XmlCopyBookInstance> instances = copybook.getInstances();
		assertEquals(6, instances.size());
		// In the order f1, f2, g1, g2[1], g2[2], g2[3], index 4 is g2[2]. Its get takes a path
		// relative to that sub-instance, so "f5" alone finds the value put under "g2[2]/f5".
		assertEquals("cc", instances.get(4).get("f5"));
	}

	/**
	 * Loads and parses a layout from the classpath under TEST_PATH.
	 */
	private CopyBookList getCopyBook(String name) throws IOException, FileNotFoundException {
		return new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + name)));
	}

}
