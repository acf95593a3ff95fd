/*
 * Round-trip tests for the mapper that takes a parsed copybook on every call. testXMapper fills an
 * XCpy6 bean with nested groups and lists, converts it to a record with bean2Cpy and back with
 * cpy2Bean, and compares every field. testNullField checks record width and padding when a field
 * is left null. The layout comes from the cb6.txt copybook, so the same parsed CopyBookList is
 * passed in both directions.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;
import com.fenridex.jib.CpyBeanXMapper;

import java.io.InputStreamReader;
import java.util.ArrayList;

import junit.framework.TestCase;

import tests.cpybeanxmapper.XCpy6;

public class CpyBeanXMapperTest extends TestCase {
	private static final String TEST_PATH = "/tests/cpybeanxmapper/";

	public CpyBeanXMapperTest(String arg0) {
		super(arg0);
	}
	
	public void testXMapper() throws Exception {
		CopyBookList copybook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb6.txt")));
		
		CpyBeanXMapper mapper = new CpyBeanXMapper();
		
		XCpy6 cpy6 = new XCpy6();
		cpy6.setF1("ab");
		cpy6.setF2(12);
		// The group and both lists are set explicitly here before their getters are used.
		cpy6.setG1(new XCpy6.G1());
		cpy6.getG1().setF3("cde");
		cpy6.getG1().setF4(456);
		
		cpy6.setG2(new ArrayList<>());
		
		XCpy6.G2 g2 = new XCpy6.G2();
		g2.setF5("fgh");
		g2.setF6(789);
		g2.setF7(123.46);
		g2.setF8(678.90);
		g2.setF9(123);
		g2.setF10(999.44);
		g2.setF11(12.34);
		
		XCpy6.G2.G3 g3 = new XCpy6.G2.G3();
		g3.setF12("xxx");
		g3.setF13(999);
		
		g2.setG3(new ArrayList<>());
		g2.getG3().add(g3);
		// The same G3 instance is added twice, giving two identical occurrences.
		g2.getG3().add(g3);
		cpy6.getG2().add(g2);
		
		g2 = new XCpy6.G2();
		g2.setF5("fgh");
		g2.setF6(789);
		g2.setF7(-123.46);
		g2.setF8(-678.90);
		g2.setF9(-123);
		g2.setF10(0.01);
		g2.setF11(-12.34);
		
		g2.setG3(new ArrayList<>());
		g2.getG3().add(g3);
		cpy6.getG2().add(g2);
		
		// The copybook argument supplies the field order and widths; the record is printed only
		// for inspection.
		String cpy = mapper.bean2Cpy(cpy6, copybook);
		
		System.out.println(cpy);

		
		XCpy6 out = new XCpy6();
		
		// out starts empty; the asserts below compare each field and each G3 occurrence by index.
		mapper.cpy2Bean(cpy, out, copybook);
		
		assertEquals(cpy6.getF1(), out.getF1());
		assertEquals(cpy6.getF2(), out.getF2());
		assertEquals(cpy6.getG1().getF3(), out.getG1().getF3());
		assertEquals(cpy6.getG1().getF4(), out.getG1().getF4());
		
		assertEquals(cpy6.getG2().get(0).getF5(), out.getG2().get(0).getF5());
		assertEquals(cpy6.getG2().get(0).getF6(), out.getG2().get(0).getF6());
		assertEquals(cpy6.getG2().get(0).getF7(), out.getG2().get(0).getF7());
		assertEquals(cpy6.getG2().get(0).getF8(), out.getG2().get(0).getF8());
		assertEquals(cpy6.getG2().get(0).getF9(), out.getG2().get(0).getF9());
		assertEquals(cpy6.getG2().get(0).getF10(), out.getG2().get(0).getF10());
		assertEquals(cpy6.getG2().get(0).getF11(), out.getG2().get(0).getF11());
		
		assertEquals(cpy6.getG2().get(0).getG3().get(0).getF12(), out.getG2().get(0).getG3().get(0).getF12());
		assertEquals(cpy6.getG2().get(0).getG3().get(0).getF13(), out.getG2().get(0).getG3().get(0).getF13());
		assertEquals(cpy6.getG2().get(0).getG3().get(1).getF12(), out.getG2().get(0).getG3().get(1).getF12());
		assertEquals(cpy6.getG2().get(0).getG3().get(1).getF13(), out.getG2().get(0).getG3().get(1).getF13());
		
		assertEquals(cpy6.getG2().get(1).getF5(), out.getG2().get(1).getF5());
		assertEquals(cpy6.getG2().get(1).getF6(), out.getG2().get(1).getF6());
		assertEquals(cpy6.getG2().get(1).getF7(), out.getG2().get(1).getF7());
		assertEquals(cpy6.getG2().get(1).getF8(), out.getG2().get(1).getF8());
		assertEquals(cpy6.getG2().get(1).getF9(), out.getG2().get(1).getF9());
		assertEquals(cpy6.getG2().get(1).getF10(), out.getG2().get(1).getF10());
		assertEquals(cpy6.getG2().get(1).getF11(), out.getG2().get(1).getF11());
		
		assertEquals(cpy6.getG2().get(1).getG3().get(0).getF12(), out.getG2().get(1).getG3().get(0).getF12());
		assertEquals(cpy6.getG2().get(1).getG3().get(0).getF13(), out.getG2().get(1).getG3().get(0).getF13());
	}
	

	public void testNullField() throws Exception {
		CopyBookList copybook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb6.txt")));
		XCpy6 cpy6 = new XCpy6();
		cpy6.setF2(12);
		// f1 stays null: it is written as blanks, and the fields after it keep their place.
		String cpy = new CpyBeanXMapper().bean2Cpy(cpy6, copybook);
		// With only F2 set, the record still spans the full copybook length.
		assertEquals(copybook.getLength(), cpy.length());
		// The first six characters are three blanks for the null F1 and 012 for F2, so F2 is three
		// digits wide and padded with leading zeros.
		assertEquals("   012", cpy.substring(0, 6));
	}
}
