/*
 * Round-trip tests for the bean-based copybook mapper. Each test builds a bean, turns it into a
 * fixed-width record string with bean2Cpy, reads that string back into a fresh bean with cpy2Bean
 * and compares the two field by field. The mapper is given no copybook in either direction, so the
 * record layout comes from the bean class itself. A parsed copybook is used only to generate bean
 * source, written to standard output or a StringWriter, and to pretty-print the record. Other
 * cases switch numeric fields to strings, and cover unset fields, a null list and a picture with a
 * decimal separator.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;
import com.fenridex.jib.CpyBeanGMapper;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import junit.framework.TestCase;

import org.junit.Test;

import tests.cpybeangmapper.GCpy6;
import tests.cpybeangmapper.GCpy7;
import tests.cpybeangmapper.GCpy8;

/**
 * Extends the JUnit 3 TestCase, so test methods are found by their test prefix.
 */
public class CpyBeanGMapperTest extends TestCase {
	private static final String TEST_PATH = "/tests/cpybeangmapper/";

	/**
	 * The constructor taking a name lets the JUnit 3 runner create one instance per test method.
	 */
	public CpyBeanGMapperTest(String arg0) {
		super(arg0);
	}
	
	@Test
	public void testGMapper() throws Exception {
		// cb6.txt is loaded from the classpath under TEST_PATH; a missing resource gives a null
		// stream, and the InputStreamReader constructor then throws.
		CopyBookList copybook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb6.txt")));
		
		CpyBeanGMapper mapper = new CpyBeanGMapper();
		
		// The generated source is only printed, with autoflush on, and is not compiled here; the
		// rest of the test works with the GCpy6 class already on the classpath.
		mapper.generateBean(copybook, "GeneratedCpy6", new PrintWriter(System.out, true));
		System.out.println("\n\n******************\n\n");
		
		// The GCpy6 constructor already supplies G1 and the G2 list, since they are filled through
		// their getters with no set call.
		GCpy6 cpy6 = new GCpy6();
		cpy6.setF1("ab");
		cpy6.setF2(12);
		cpy6.getG1().setF3("cde");
		cpy6.getG1().setF4(456);
		
		GCpy6.G2 g2 = new GCpy6.G2();
		g2.setF5("fgh");
		g2.setF6(789);
		g2.setF7(123.46);
		g2.setF8(678.90);
		g2.setF9(123);
		g2.setF10(999.44);
		g2.setF11(12.34);
		
		GCpy6.G2.G3 g3 = new GCpy6.G2.G3();
		g3.setF12("xxx");
		g3.setF13(999);
		
		// The same G3 instance is added twice, so both occurrences carry xxx and 999.
		g2.getG3().add(g3);
		g2.getG3().add(g3);
		cpy6.getG2().add(g2);
		
		// The second occurrence uses negative values and 0.01 to check that signs and a small
		// fraction survive the round trip; it holds a single G3.
		g2 = new GCpy6.G2();
		g2.setF5("fgh");
		g2.setF6(789);
		g2.setF7(-123.46);
		g2.setF8(-678.90);
		g2.setF9(-123);
		g2.setF10(0.01);
		g2.setF11(-12.34);
		
		g2.getG3().add(g3);
		cpy6.getG2().add(g2);
		
		// Only the bean is passed, so bean2Cpy takes the field layout from the GCpy6 class; the
		// copybook serves just to print the record for inspection.
		String cpy = mapper.bean2Cpy(cpy6);
		
		System.out.println(copybook.prettyPrint(cpy));
		System.out.println("\n\n******************\n\n");
		
		GCpy6 out = new GCpy6();
		
		// cpy2Bean fills out in place; the asserts compare every field and each G3 occurrence by
		// index, so a lost or reordered occurrence fails.
		mapper.cpy2Bean(cpy, out);
		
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
	
	@Test
	public void testGMapperWithStrings() throws Exception {
		CopyBookList copybook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb7.txt")));
		
		CpyBeanGMapper mapper = new CpyBeanGMapper();
		// The flag is set before both generation and mapping; GCpy7 holds every field as text, so
		// a value such as 678.90 must come back as the same string with its trailing zero, whereas
		// the double test only needs 678.9.
		mapper.setCpyFieldAsString(true);
		
		mapper.generateBean(copybook, "GeneratedCpy7", new PrintWriter(System.out, true));
		System.out.println("\n\n******************\n\n");

		
		GCpy7 cpy7 = new GCpy7();
		cpy7.setF1("ab");
		cpy7.setF2("12");
		cpy7.getG1().setF3("cde");
		cpy7.getG1().setF4("456");
		
		GCpy7.G2 g2 = new GCpy7.G2();
		g2.setF5("fgh");
		g2.setF6("789");
		g2.setF7("123.46");
		g2.setF8("678.90");
		g2.setF9("123");
		g2.setF10("999.44");
		g2.setF11("12.34");
		
		GCpy7.G2.G3 g3 = new GCpy7.G2.G3();
		g3.setF12("xxx");
		g3.setF13("999");
		
		g2.getG3().add(g3);
		g2.getG3().add(g3);
		cpy7.getG2().add(g2);
		
		g2 = new GCpy7.G2();
		g2.setF5("fgh");
		g2.setF6("789");
		g2.setF7("-123.46");
		g2.setF8("-678.90");
		g2.setF9("-123");
		g2.setF10("0.01");
		g2.setF11("-12.34");
		
		g2.getG3().add(g3);
		cpy7.getG2().add(g2);

		String cpy = mapper.bean2Cpy(cpy7);
		
		System.out.println(copybook.prettyPrint(cpy));
		System.out.println("\n\n******************\n\n");
		
		GCpy7 out = new GCpy7();
		
		mapper.cpy2Bean(cpy, out);
		
		assertEquals(cpy7.getF1(), out.getF1());
		assertEquals(cpy7.getF2(), out.getF2());
		assertEquals(cpy7.getG1().getF3(), out.getG1().getF3());
		assertEquals(cpy7.getG1().getF4(), out.getG1().getF4());
		
		assertEquals(cpy7.getG2().get(0).getF5(), out.getG2().get(0).getF5());
		assertEquals(cpy7.getG2().get(0).getF6(), out.getG2().get(0).getF6());
		assertEquals(cpy7.getG2().get(0).getF7(), out.getG2().get(0).getF7());
		assertEquals(cpy7.getG2().get(0).getF8(), out.getG2().get(0).getF8());
		assertEquals(cpy7.getG2().get(0).getF9(), out.getG2().get(0).getF9());
		assertEquals(cpy7.getG2().get(0).getF10(), out.getG2().get(0).getF10());
		assertEquals(cpy7.getG2().get(0).getF11(), out.getG2().get(0).getF11());
		
		assertEquals(cpy7.getG2().get(0).getG3().get(0).getF12(), out.getG2().get(0).getG3().get(0).getF12());
		assertEquals(cpy7.getG2().get(0).getG3().get(0).getF13(), out.getG2().get(0).getG3().get(0).getF13());
		assertEquals(cpy7.getG2().get(0).getG3().get(1).getF12(), out.getG2().get(0).getG3().get(1).getF12());
		assertEquals(cpy7.getG2().get(0).getG3().get(1).getF13(), out.getG2().get(0).getG3().get(1).getF13());
		
		assertEquals(cpy7.getG2().get(1).getF5(), out.getG2().get(1).getF5());
		assertEquals(cpy7.getG2().get(1).getF6(), out.getG2().get(1).getF6());
		assertEquals(cpy7.getG2().get(1).getF7(), out.getG2().get(1).getF7());
		assertEquals(cpy7.getG2().get(1).getF8(), out.getG2().get(1).getF8());
		assertEquals(cpy7.getG2().get(1).getF9(), out.getG2().get(1).getF9());
		assertEquals(cpy7.getG2().get(1).getF10(), out.getG2().get(1).getF10());
		assertEquals(cpy7.getG2().get(1).getF11(), out.getG2().get(1).getF11());
		
		assertEquals(cpy7.getG2().get(1).getG3().get(0).getF12(), out.getG2().get(1).getG3().get(0).getF12());
		assertEquals(cpy7.getG2().get(1).getG3().get(0).getF13(), out.getG2().get(1).getG3().get(0).getF13());
	}

	@Test
	public void testNullFields() throws Exception {
		CpyBeanGMapper mapper = new CpyBeanGMapper();
		
		GCpy8 cpy8 = new GCpy8();
		// Nothing is set on GCpy8, so bean2Cpy has to write every field from its default or null
		// value.
		String cpy = mapper.bean2Cpy(cpy8);
		
		System.out.println(cpy);
		
		GCpy8 out = new GCpy8();
		mapper.cpy2Bean(cpy, out);
		
		// Reading that record back gives 0 for integers, an empty string for text and 0.0 for
		// decimals, at top level, in G1 and in each G2 occurrence.
		assertEquals(0, out.getF1());
		assertEquals("", out.getF2());
		assertEquals(0.0, out.getF3());
		assertEquals(0,  out.getG1().getF4());
		assertEquals("",  out.getG1().getF5());
		assertEquals(0.0,  out.getG1().getF6());

		for (GCpy8.G2 g2: out.getG2()) {
			assertEquals(0,  g2.getF7());
			assertEquals("",  g2.getF8());
			assertEquals(0.0,  g2.getF9());
		}
	}

	@Test
	public void testNullList() throws Exception {
		CpyBeanGMapper mapper = new CpyBeanGMapper();
		GCpy6 cpy6 = new GCpy6();
		// Only the first G2 occurrence exists in the source bean, and only its F5 is set.
		cpy6.getG2().add(new GCpy6.G2());
		cpy6.getG2().get(0).setF5("fgh");
		String cpy = mapper.bean2Cpy(cpy6);

		// A null list is replaced by a new one holding every occurrence in the record.
		GCpy6 out = new GCpy6();
		out.setG2(null);
		mapper.cpy2Bean(cpy, out);
		// Three occurrences come back although one was added, so the record carries a fixed number
		// of G2 slots and the unset ones are decoded too.
		assertEquals(3, out.getG2().size());
		assertEquals("fgh", out.getG2().get(0).getF5());
	}

	@Test
	public void testGenerateBeanExplicitSeparator() throws Exception {
		// The copybook is a single inline line whose picture puts a comma between the integer and
		// fraction digits.
		CopyBookList copybook = new CopyBookParser().parse(new StringReader("05 AMOUNT PIC +9(3),99.\n"));
		StringWriter source = new StringWriter();
		new CpyBeanGMapper().generateBean(copybook, "Amount", new PrintWriter(source, true));
		// The whole generated source is the failure message, so a failing run shows it; the check
		// is a plain substring search.
		assertTrue(source.toString(), source.toString().contains("explicitSeparator=true)"));
	}

}
