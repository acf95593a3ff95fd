/*
 * Times copybook mapping, item lookup and field conversion, printing elapsed milliseconds measured
 * with System.nanoTime. The two mapper tests build nested beans filled with sequential numeric
 * strings. Each then maps the bean to a copybook string twice and times only the second call. It
 * maps that string back into a fresh bean and checks every value, then times a mapping back into
 * the original bean. The other tests time repeated selectItem lookups and
 * toCopybookString/toJavaValue round trips. System.gc runs before each timed section so that
 * earlier garbage is less likely to be collected inside the measurement. Timings are only printed,
 * never asserted.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookField;
import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;
import com.fenridex.jib.CpyBeanAMapper;
import com.fenridex.jib.CpyBeanXMapper;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import tests.speed.ASpeedTst;
import tests.speed.XSpeedTst;

public class BenchMark extends TestCase {
	/**
	 * Integer division truncates, so any section shorter than one millisecond prints 0.
	 */
	private static final int NANOSECONDS_PER_MILLISECOND = 1000000;

	/**
	 * Classpath prefix for the copybook layouts loaded with getResourceAsStream.
	 */
	private String TEST_PATH = "/tests/speed/";

	public void testASpeed() throws Exception {
		System.out.print("\n\n====== testASpeed: ");
		CopyBookList copybook = new CopyBookParser().parse(
				new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "mapperASpeedTest.txt")));
		CpyBeanAMapper mapper = new CpyBeanAMapper();

		ASpeedTst bean = new ASpeedTst();
		// Running counter that gives every string a unique value. It ends at 40 * (2 + 40 * 2) =
		// 3280, so the printed "rows" are string values, not records.
		int c = 0;
		bean.setAs(new ArrayList<ASpeedTst.A>(40));
		for (int i = 0; i < 40; i++) {
			ASpeedTst.A a = new ASpeedTst.A();
			bean.getAs().add(a);
			a.setA1(String.valueOf(c++));
			a.setA2(String.valueOf(c++));
			a.setBs(new ArrayList<ASpeedTst.A.B>(40));
			for (int j = 0; j < 40; j++) {
				ASpeedTst.A.B b = new ASpeedTst.A.B();
				a.getBs().add(b);
				b.setB1(String.valueOf(c++));
				b.setB2(String.valueOf(c++));
			}
		} // for
		System.out.println("Number of rows = " + c);

		System.gc();
		// The first bean2Cpy result is discarded. This keeps one-time costs such as class loading
		// out of the measured call that follows.
		long start = System.nanoTime();
		// Initialize everything
		mapper.bean2Cpy(bean, copybook);
		long time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("(init bean2cpy) " + time);

		System.gc();
		start = System.nanoTime();
		String cpy = mapper.bean2Cpy(bean, copybook);
		time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("bean2cpy " + time);

		ASpeedTst out = new ASpeedTst();
		System.gc();
		start = System.nanoTime();
		// Fills a new, empty bean, so the mapper has to create the list elements itself.
		mapper.cpy2Bean(cpy, out, copybook);
		time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("cpy2bean fresh instance used " + time);
		// Check values
		c = 0;
		// The counter restarts at 0 and the lists are walked in the same order they were filled,
		// so each getter must return the exact string its setter got.
		List<ASpeedTst.A> as = out.getAs();
		for (int i = 0; i < as.size(); i++) {
			ASpeedTst.A a = as.get(i);
			assertEquals(String.valueOf(c++), a.getA1());
			assertEquals(String.valueOf(c++), a.getA2());
			List<ASpeedTst.A.B> bs = a.getBs();
			for (int j = 0; j < bs.size(); j++) {
				ASpeedTst.A.B b = bs.get(j);
				assertEquals(String.valueOf(c++), b.getB1());
				assertEquals(String.valueOf(c++), b.getB2());
			}
		}

		System.gc();
		start = System.nanoTime();
		// Maps into the bean that already holds populated lists, for comparison with the
		// fresh-instance timing. The result is not checked.
		mapper.cpy2Bean(cpy, bean, copybook);
		time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("cpy2bean same instance used " + time);

	}

	public void testXSpeed() throws Exception {
		System.out.print("\n\n====== testXSpeed: ");
		CopyBookList copybook = new CopyBookParser().parse(
				new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "mapperXSpeedTest.txt")));
		CpyBeanXMapper mapper = new CpyBeanXMapper();

		XSpeedTst bean = new XSpeedTst();
		// The same round trip as testASpeed on a 20 by 20 structure: 20 * (2 + 20 * 2) = 840
		// values.
		int c = 0;
		bean.setAs(new ArrayList<XSpeedTst.A>(20));
		for (int i = 0; i < 20; i++) {
			XSpeedTst.A a = new XSpeedTst.A();
			bean.getAs().add(a);
			a.setA1(String.valueOf(c++));
			a.setA2(String.valueOf(c++));
			a.setBs(new ArrayList<XSpeedTst.A.B>(20));
			for (int j = 0; j < 20; j++) {
				XSpeedTst.A.B b = new XSpeedTst.A.B();
				a.getBs().add(b);
				b.setB1(String.valueOf(c++));
				b.setB2(String.valueOf(c++));
			}
		} // for
		System.out.println("Number of rows = " + c);

		System.gc();
		long start = System.nanoTime();
		// Initialize everything
		mapper.bean2Cpy(bean, copybook);
		long time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("(init bean2cpy) " + time);

		System.gc();
		start = System.nanoTime();
		String cpy = mapper.bean2Cpy(bean, copybook);
		time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("bean2cpy " + time);

		XSpeedTst out = new XSpeedTst();
		System.gc();
		start = System.nanoTime();
		mapper.cpy2Bean(cpy, out, copybook);
		time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("cpy2bean fresh instance used " + time);
		// Check values
		c = 0;
		List<XSpeedTst.A> as = out.getAs();
		for (int i = 0; i < as.size(); i++) {
			XSpeedTst.A a = as.get(i);
			assertEquals(String.valueOf(c++), a.getA1());
			assertEquals(String.valueOf(c++), a.getA2());
			List<XSpeedTst.A.B> bs = a.getBs();
			for (int j = 0; j < bs.size(); j++) {
				XSpeedTst.A.B b = bs.get(j);
				assertEquals(String.valueOf(c++), b.getB1());
				assertEquals(String.valueOf(c++), b.getB2());
			}
		}

		System.gc();
		start = System.nanoTime();
		mapper.cpy2Bean(cpy, bean, copybook);
		time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("cpy2bean same instance used " + time);

	}

	public void testSelectItemSpeed() throws Exception {
		// 10000 iterations of 14 lookups give the 140000 stated here.
		System.out.println("\n\n====== testSelectItemSpeed: Number of iterations = 140000");
		CopyBookList copybook = new CopyBookParser().parse(
				new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "selectItemSpeedTest.txt")));

		System.gc();
		long start = System.nanoTime();

		// Each pass repeats the same paths, so lookups of already-seen paths are what gets timed.
		for (int i = 0; i < 10000; i++) {
			copybook.selectItem(".b.c.d.ti1");
			copybook.selectItem(".b.c.d.ti2");
			copybook.selectItem(".b.c.d.ti3");
			copybook.selectItem(".b.c.d.ti4");
			copybook.selectItem(".b.c.d.ti5");
			copybook.selectItem(".b.c.d.ti6");
			copybook.selectItem(".b.c.d.ti7");

			copybook.selectItem(".b.c.d.li1");
			copybook.selectItem(".b.c.d.li2");
			copybook.selectItem(".b.c.d.li3");
			copybook.selectItem(".b.c.d.li4");
			copybook.selectItem(".b.c.d.li5");
			copybook.selectItem(".b.c.d.li6");
			copybook.selectItem(".b.c.d.li7");
		}
		long time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("Time: " + time);

	}

	public void testFieldConversionSpeed() {
		// 512 * 512 = 262144 iterations, each doing 10 toCopybookString and 10 toJavaValue calls,
		// give 5242880 conversions.
		System.out.println("\n\n====== testConversionSpeed: Number of iterations = 5242880");

		// PIC X(24)
		CopyBookField f1 = new CopyBookField("PIC X(24)", "", 26, 'X');
		// PIC 9(12)
		CopyBookField f2 = new CopyBookField("PIC 9(12)", "", 12, '9');
		// PIC S9(12)
		CopyBookField f3 = new CopyBookField("PIC S9(12)", "", 12, 'S');
		// PIC S9(8)V9(4) TRAILING SEPARATE
		CopyBookField f4 = new CopyBookField("PIC S9(8)V9(4) TRAILING SEPARATE", "", 12, 'S');
		// Four digits after the implied decimal point and a sign stored in its own character, as
		// in the PIC clause above.
		f4.setNumberOfDecimals(4);
		f4.setSeparateSign(true);
		// PIC +9(12)
		CopyBookField f5 = new CopyBookField("PIC +9(12)", "", 13, 'S');
		f5.setSeparateSign(true);
		// The sign is separate and placed before the digits, matching the leading + in the
		// picture.
		f5.setLeadingSign(true);
		// PIC +9(8),9(4)
		CopyBookField f6 = new CopyBookField("PIC +9(8),9(4)", "", 14, 'S');
		f6.setSeparateSign(true);
		f6.setLeadingSign(true);
		// Adds an explicit separator character, the comma in the picture.
		f6.setExplicitSeparator(true);

		String s1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String s2 = "1234567890";
		String s3 = "1234567890";
		String s33 = "-1234567890";
		String s4 = "123456.7890";
		String s44 = "-123456.7890";
		String s5 = "1234567890";
		String s55 = "-1234567890";
		String s6 = "123456.7890";
		String s66 = "-123456.7890";

		System.gc();
		long start = System.nanoTime();

		for (int i = 0; i < 512 * 512; i++) {
			char[] c1 = f1.toCopybookString(s1);
			char[] c2 = f2.toCopybookString(s2);
			char[] c3 = f3.toCopybookString(s3);
			char[] c33 = f3.toCopybookString(s33);
			char[] c4 = f4.toCopybookString(s4);
			char[] c44 = f4.toCopybookString(s44);
			char[] c5 = f5.toCopybookString(s5);
			char[] c55 = f5.toCopybookString(s55);
			char[] c6 = f6.toCopybookString(s6);
			char[] c66 = f6.toCopybookString(s66);

			// Each converted result replaces its input, so the next iteration converts the
			// previous round trip's output. The loop also keeps using every result.
			s1 = f1.toJavaValue(String.valueOf(c1));
			s2 = f2.toJavaValue(String.valueOf(c2));
			s3 = f3.toJavaValue(String.valueOf(c3));
			s33 = f3.toJavaValue(String.valueOf(c33));
			s4 = f4.toJavaValue(String.valueOf(c4));
			s44 = f4.toJavaValue(String.valueOf(c44));
			s5 = f5.toJavaValue(String.valueOf(c5));
			s55 = f5.toJavaValue(String.valueOf(c55));
			s6 = f6.toJavaValue(String.valueOf(c6));
			s66 = f6.toJavaValue(String.valueOf(c66));
		}
		long time = (System.nanoTime() - start) / NANOSECONDS_PER_MILLISECOND;
		System.out.println("Time: " + time);

	}

}
