/*
 * Round-trip tests for CpyBeanAMapper. Each test parses a copybook with CopyBookParser and fills a
 * bean from the tests.cpybeanamapper package. It turns the bean into a record string with
 * bean2Cpy, reads that string back with cpy2Bean, and compares the fields. The same parsed
 * CopyBookList is passed to both calls of a test. Decimal fields are compared within DELTA, and
 * list fields are checked for the size cpy2Bean leaves behind. The last test inspects the Java
 * source that generateBean prints for a copybook given inline.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;
import com.fenridex.jib.CpyBeanAMapper;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Test;

import tests.cpybeanamapper.ACpy10;
import tests.cpybeanamapper.ACpy11;
import tests.cpybeanamapper.ACpy12;
import tests.cpybeanamapper.ACpy13;
import tests.cpybeanamapper.ACpy6;
import tests.cpybeanamapper.ACpy7;
import tests.cpybeanamapper.ACpy8;
import tests.cpybeanamapper.ACpy9;
import tests.cpybeanamapper.ACpyList;

public class CpyBeanAMapperTest {

    /**
     * Absolute classpath folder for the copybook files, matching the tests.cpybeanamapper package
     * of the beans; getResourceAsStream returns null for a missing name, and the InputStreamReader
     * constructor then throws a NullPointerException before any mapping runs.
     */
    private static final String TEST_PATH = "/tests/cpybeanamapper/";
    /**
     * Tolerance for decimal fields; the float widens to double in assertEquals, so an expected
     * 456.79 matches a read-back of 456.79 but would fail against 456.789, which is 0.001 away.
     */
    private static float DELTA = 0.0001f;

    @Test
    public void testAMapper() throws Exception {

        //  Prepare the copybook...
        CopyBookParser cpp = new CopyBookParser();
        // The cb6 layout is what the ACpy6 bean below is mapped against; the parsed list is handed
        // to both bean2Cpy and cpy2Bean.
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb6.txt")));

        //  Then the test copybean as well.
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        // Builds a nested bean: plain fields, one group G1, and a list G2 whose entries carry
        // their own list G3, so the mapper has to walk two levels of repetition.
        ACpy6 cpy6 = new ACpy6();
        cpy6.setF1("ab");
        cpy6.setF2(12);
        cpy6.setG1(new ACpy6.G1());
        cpy6.getG1().setF3("cde");
        cpy6.getG1().setF4(456);
        cpy6.setF14("f14");
        cpy6.setF15("15");
        cpy6.setG2(new ArrayList<ACpy6.G2>());
        ACpy6.G2 g2_1 = new ACpy6.G2();
        g2_1.setF5("fgh");
        g2_1.setF6(789);
        g2_1.setF7(123.46);
        g2_1.setF8(678.9);
        g2_1.setF9(123);
        g2_1.setF10(999.44);
        g2_1.setF11(12.34);
        // One G3 instance is added twice to the first G2 and once to the second, so the same
        // values are written three times and each position is checked on read-back.
        ACpy6.G2.G3 g3 = new ACpy6.G2.G3();
        g3.setF12("xxx");
        g3.setF13(999);
        g2_1.setG3(new ArrayList<ACpy6.G2.G3>());
        g2_1.getG3().add(g3);
        g2_1.getG3().add(g3);
        cpy6.getG2().add(g2_1);
        ACpy6.G2 g2_2 = new ACpy6.G2();
        g2_2.setF5("fgh");
        g2_2.setF6(789);
        // The second G2 repeats the first with negative numbers and the small fraction 0.01,
        // checking that signs and tiny decimals survive the record encoding.
        g2_2.setF7(-123.46);
        g2_2.setF8(-678.9);
        g2_2.setF9(-123);
        g2_2.setF10(0.01);
        g2_2.setF11(-12.34);
        g2_2.setG3(new ArrayList<ACpy6.G2.G3>());
        g2_2.getG3().add(g3);
        cpy6.getG2().add(g2_2);

        //  Then go for the tests.
        String cpy = mapper.bean2Cpy(cpy6, cpl);
        System.out.println(cpy);
        // A fresh bean is the target, so every matching field shows the value came from the record
        // string and not from the source object.
        ACpy6 out = new ACpy6();
        mapper.cpy2Bean(cpy, out, cpl);
        Assert.assertEquals(cpy6.getF1(), out.getF1());
        Assert.assertEquals(cpy6.getF2(), out.getF2());
        Assert.assertEquals(cpy6.getF14(), out.getF14());
        Assert.assertEquals(cpy6.getF15(), out.getF15());
        Assert.assertEquals(cpy6.getG1().getF3(), out.getG1().getF3());
        Assert.assertEquals(cpy6.getG1().getF4(), out.getG1().getF4());
        Assert.assertEquals(cpy6.getG2().get(0).getF5(), out.getG2().get(0).getF5());
        Assert.assertEquals(cpy6.getG2().get(0).getF6(), out.getG2().get(0).getF6());
        // F7, F8, F10 and F11 are decimals and compared within DELTA; the text and integer fields
        // must match exactly.
        Assert.assertEquals(cpy6.getG2().get(0).getF7(), out.getG2().get(0).getF7(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(0).getF8(), out.getG2().get(0).getF8(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(0).getF9(), out.getG2().get(0).getF9());
        Assert.assertEquals(cpy6.getG2().get(0).getF10(), out.getG2().get(0).getF10(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(0).getF11(), out.getG2().get(0).getF11(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(0).getG3().get(0).getF12(), out.getG2().get(0).getG3().get(0).getF12());
        Assert.assertEquals(cpy6.getG2().get(0).getG3().get(0).getF13(), out.getG2().get(0).getG3().get(0).getF13());
        Assert.assertEquals(cpy6.getG2().get(0).getG3().get(1).getF12(), out.getG2().get(0).getG3().get(1).getF12());
        Assert.assertEquals(cpy6.getG2().get(0).getG3().get(1).getF13(), out.getG2().get(0).getG3().get(1).getF13());
        Assert.assertEquals(cpy6.getG2().get(1).getF5(), out.getG2().get(1).getF5());
        Assert.assertEquals(cpy6.getG2().get(1).getF6(), out.getG2().get(1).getF6());
        Assert.assertEquals(cpy6.getG2().get(1).getF7(), out.getG2().get(1).getF7(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(1).getF8(), out.getG2().get(1).getF8(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(1).getF9(), out.getG2().get(1).getF9());
        Assert.assertEquals(cpy6.getG2().get(1).getF10(), out.getG2().get(1).getF10(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(1).getF11(), out.getG2().get(1).getF11(), DELTA);
        Assert.assertEquals(cpy6.getG2().get(1).getG3().get(0).getF12(), out.getG2().get(1).getG3().get(0).getF12());
        Assert.assertEquals(cpy6.getG2().get(1).getG3().get(0).getF13(), out.getG2().get(1).getG3().get(0).getF13());
    }

    @Test
    public void testNumericFields() throws Exception {

        //  Prepare the copybook...
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb12.txt")));

        //  Then the test copybean as well.
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        // Intro and Outro are text fields around the numeric ones, so they are compared too after
        // the numbers have been written and read.
        ACpy12 cpy12 = new ACpy12();
        cpy12.setIntro("XXX");
        cpy12.setF6(789);
        cpy12.setF7(123.46);
        cpy12.setF8(678.9);
        cpy12.setF9(123);
        cpy12.setF10(999.44);
        cpy12.setF11(12.34);
        cpy12.setF12(456.94);
        cpy12.setOutro("YYY");

        //  Then go for the tests.
        String cpy = mapper.bean2Cpy(cpy12, cpl);
        ACpy12 out = new ACpy12();
        mapper.cpy2Bean(cpy, out, cpl);
        Assert.assertEquals(cpy12.getIntro(), out.getIntro());
        Assert.assertEquals(cpy12.getF6(), out.getF6());
        Assert.assertEquals(cpy12.getF7(), out.getF7(), DELTA);
        Assert.assertEquals(cpy12.getF8(), out.getF8(), DELTA);
        Assert.assertEquals(cpy12.getF9(), out.getF9());
        Assert.assertEquals(cpy12.getF10(), out.getF10(), DELTA);
        Assert.assertEquals(cpy12.getF11(), out.getF11(), DELTA);
        Assert.assertEquals(cpy12.getF12(), out.getF12(), DELTA);
        Assert.assertEquals(cpy12.getOutro(), out.getOutro());
    }

    @Test
    public void testListsWithoutSize() throws Exception {

        //  Prepare the copybook
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cblist.txt")));

        //  Prepare the copybean and perform the tests
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        // Only the Bs list is filled, with two entries holding 1 and 2.
        ACpyList list = new ACpyList();
        list.setBs(new ArrayList<ACpyList.ListB>());
        ACpyList.ListB listB1 = new ACpyList.ListB();
        list.getBs().add(listB1);
        listB1.setB("1");
        ACpyList.ListB listB2 = new ACpyList.ListB();
        list.getBs().add(listB2);
        listB2.setB("2");
        String cpy = mapper.bean2Cpy(list, cpl);
        ACpyList out = new ACpyList();
        mapper.cpy2Bean(cpy, out, cpl);
        // Two entries were written but three come back, the last with an empty B, so for this list
        // the read-back length does not follow the number of entries written.
        Assert.assertEquals(3, out.getBs().size());
        Assert.assertEquals("1", out.getBs().get(0).getB());
        Assert.assertEquals("2", out.getBs().get(1).getB());
        Assert.assertEquals("", out.getBs().get(2).getB());
        // cpy was built before these edits, so nothing done to list from here on changes the
        // record; what matters is the four entries placed in out before the second read.
        out.setBs(new ArrayList<ACpyList.ListB>());
        listB1.setB("fix");
        listB2.setB("fix");
        ACpyList.ListB listB3 = new ACpyList.ListB();
        list.getBs().add(listB2);
        listB3.setB("fix");
        ACpyList.ListB listB4 = new ACpyList.ListB();
        list.getBs().add(listB4);
        listB4.setB("fix");
        out.getBs().add(listB1);
        out.getBs().add(listB2);
        out.getBs().add(listB3);
        out.getBs().add(listB4);
        mapper.cpy2Bean(cpy, out, cpl);
        // The pre-filled list of four is cut back to three and its first entries overwritten, so
        // extra entries already in a target bean do not survive cpy2Bean.
        Assert.assertEquals(3, out.getBs().size());
        Assert.assertEquals("1", out.getBs().get(0).getB());
        Assert.assertEquals("2", out.getBs().get(1).getB());
        Assert.assertEquals("", out.getBs().get(2).getB());
    }

    @Test
    public void testListsWithSize() throws Exception {

        //  Prepare the copybook
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cblist.txt")));

        //  Prepare the copybean and perform the tests
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        ACpyList list = new ACpyList();
        // Same shape as the previous test but on the As list of the same cblist layout.
        list.setAs(new ArrayList<ACpyList.ListA>());
        ACpyList.ListA listA1 = new ACpyList.ListA();
        list.getAs().add(listA1);
        listA1.setA("1");
        ACpyList.ListA listA2 = new ACpyList.ListA();
        list.getAs().add(listA2);
        listA2.setA("2");
        String cpy = mapper.bean2Cpy(list, cpl);
        ACpyList out = new ACpyList();
        mapper.cpy2Bean(cpy, out, cpl);
        // Here exactly the two written entries come back, with no blank extra, unlike the Bs list
        // in the same copybook.
        Assert.assertEquals(2, out.getAs().size());
        Assert.assertEquals("1", out.getAs().get(0).getA());
        Assert.assertEquals("2", out.getAs().get(1).getA());
        out.setAs(new ArrayList<ACpyList.ListA>());
        listA1.setA("fix");
        listA2.setA("fix");
        ACpyList.ListA listA3 = new ACpyList.ListA();
        list.getAs().add(listA2);
        listA3.setA("fix");
        ACpyList.ListA listA4 = new ACpyList.ListA();
        list.getAs().add(listA4);
        listA4.setA("fix");
        out.getAs().add(listA1);
        out.getAs().add(listA2);
        out.getAs().add(listA3);
        out.getAs().add(listA4);
        mapper.cpy2Bean(cpy, out, cpl);
        // Again the four pre-filled entries are reduced to the two read from the record.
        Assert.assertEquals(2, out.getAs().size());
        Assert.assertEquals("1", out.getAs().get(0).getA());
        Assert.assertEquals("2", out.getAs().get(1).getA());
    }

    /*********************************************************************************
     * If some group is completely empty, then we forget about it both on the mapping
     * to and from copybook, as it can safely be seen as an empty group definition.
     *********************************************************************************/
    @Test
    public void testEmptyPaths() throws Exception {

        //  Prepare the copybook...
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb7.txt")));

        //  Instantiate the mapper.
        CpyBeanAMapper mapper = new CpyBeanAMapper();

        //  Setup a source copybook record.
        String cpy = "123";

        //  Then start testing...
        ACpy7 bean = new ACpy7();
        // The three-character string is the whole record; the assertion needs getS() to be
        // non-null after the call and F1 to hold all three characters.
        mapper.cpy2Bean(cpy, bean, cpl);
        Assert.assertEquals("123", bean.getS().getF1());
        cpy = mapper.bean2Cpy(bean, cpl);
        // Writing the bean back must give exactly the input, no longer and no shorter than three
        // characters.
        Assert.assertEquals("123", cpy);
    }

    @Test
    public void testNullFields() throws Exception {

        //  Prepare the copybook...
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb8.txt")));

        //  Instantiate the mapper.
        CpyBeanAMapper mapper = new CpyBeanAMapper();

        //  Setup a source copybean.
        ACpy8 cpy8 = new ACpy8();

        //  Here we get a representation of what the copybook would look with those empty
        //  fields.
        String cpy = mapper.bean2Cpy(cpy8, cpl);
        System.out.println(cpy);

        //  Then start testing...
        ACpy8 out = new ACpy8();
        mapper.cpy2Bean(cpy, out, cpl);
        // After the round trip, unset text reads back as an empty string and numbers as zero, also
        // inside G1, which must be non-null after cpy2Bean.
        Assert.assertEquals(0, out.getF1());
        Assert.assertEquals("", out.getF2());
        Assert.assertEquals(0, out.getF3(), DELTA);
        Assert.assertEquals(0, out.getG1().getF4());
        Assert.assertEquals("", out.getG1().getF5());
        Assert.assertEquals(0, out.getG1().getF6(), DELTA);
        // Every G2 entry the record yields is checked, whatever their count.
        for (ACpy8.G2 g2 : out.getG2()) {
            Assert.assertEquals(0, g2.getF7());
            Assert.assertEquals("", g2.getF8());
            Assert.assertEquals(0, g2.getF9(), DELTA);
        }
    }

    @Test
    public void testShrinkList() throws Exception {

        //  Prepare a fairly big copybean.
        ACpy9 cpy9 = new ACpy9();
        // The bean starts with three list entries holding 1, 2 and 3.
        cpy9.setL(new ArrayList<>());
        ACpy9.L l1 = new ACpy9.L();
        l1.setF("1");
        cpy9.getL().add(l1);
        ACpy9.L l2 = new ACpy9.L();
        l2.setF("2");
        cpy9.getL().add(l2);
        ACpy9.L l3 = new ACpy9.L();
        l3.setF("3");
        cpy9.getL().add(l3);

        //  Then prepare a smaller copybook.
        String cpy = "212   ";

        //  Then start the test.
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb9.txt")));
        // The bean that already holds three entries is the target, so this checks that cpy2Bean
        // shortens an existing list to two instead of keeping the third entry.
        mapper.cpy2Bean(cpy, cpy9, cpl);
        Assert.assertNotNull(cpy9.getL());
        Assert.assertEquals(2, cpy9.getL().size());
        Assert.assertEquals("1", cpy9.getL().get(0).getF());
        Assert.assertEquals("2", cpy9.getL().get(1).getF());
    }

    @Test
    public void testCompjes() throws Exception {

        //  Prepare the bean.
        ACpy10 bean = new ACpy10();
        // F1, F2 and F4 each get a negative twin so that both signs are written; F3 is positive
        // only.
        bean.setF1(123);
        bean.setF1b(-123);
        bean.setF2(456.789);
        bean.setF2b(-456.789);
        bean.setF3(321);
        bean.setF4(456);
        bean.setF4b(-456);

        //  Prepare the first copybook. It is not based on binary data, so ignore the
        //  integer fields.
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb10.txt")));
        // The parsed layout gives f1, f2 and f3 a length of four each, checked before any mapping
        // runs.
        Assert.assertEquals(4, cpl.selectItem(".f1").getLength());
        Assert.assertEquals(4, cpl.selectItem(".f2").getLength());
        Assert.assertEquals(4, cpl.selectItem(".f3").getLength());

        //  Perform transformations and tests.
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        String cpy = mapper.bean2Cpy(bean, cpl);

        //  If you decide to test the content of the "cpy" you'll probably have to fix the
        //  charset, as it will probably compile on something unprintable.
        mapper.cpy2Bean(cpy, bean, cpl);
        Assert.assertEquals(123, bean.getF1());
        Assert.assertEquals(-123, bean.getF1b());
        // 456.789 must come back as 456.79, so the field keeps two decimals and rounds: truncation
        // would give 456.78, which is 0.01 off and fails against DELTA.
        Assert.assertEquals(456.79, bean.getF2(), DELTA);
        Assert.assertEquals(-456.79, bean.getF2b(), DELTA);
        Assert.assertEquals(321, bean.getF3());
    }

    @Test
    public void testAntwerpCopybook() throws Exception {

        //  Prepare the bean.
        ACpy11 bean = new ACpy11();
        // F2 and F3 hold negative values, so the cb11 layout's signed fields are exercised; F1 is
        // four characters of text.
        bean.setF1("hell");
        bean.setF2(-123);
        bean.setF3(-9);

        //  Prepare the first copybook..
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb11.txt")));

        //  Perform transformations and tests.
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        String cpy = mapper.bean2Cpy(bean, cpl);
        // The record is read back into the same bean that produced it.
        mapper.cpy2Bean(cpy, bean, cpl);
        Assert.assertEquals("hell", bean.getF1());
        Assert.assertEquals(-123, bean.getF2());
        Assert.assertEquals(-9, bean.getF3());
    }

    @Test
    public void testBigIntFields() throws Exception {

        //  Prepare the bean.
        ACpy13 bean = new ACpy13();
        // Values grow by one digit per field, from one digit up to twelve; F10 to F12 take long
        // literals, and 11111111111 and 222222222222 exceed the int maximum of 2147483647.
        bean.setF1(1);
        bean.setF2(22);
        bean.setF3(333);
        bean.setF4(4444);
        bean.setF5(55555);
        bean.setF6(666666);
        bean.setF7(7777777);
        bean.setF8(88888888);
        bean.setF9(999999999);
        bean.setF10(1111111110L);
        bean.setF11(11111111111L);
        bean.setF12(222222222222L);

        //  Prepare the first copybook..
        CopyBookParser cpp = new CopyBookParser();
        CopyBookList cpl = cpp.parse(new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb13.txt")));

        //  Perform transformations and tests.
        CpyBeanAMapper mapper = new CpyBeanAMapper();
        String cpy = mapper.bean2Cpy(bean, cpl);
        mapper.cpy2Bean(cpy, bean, cpl);
        // A sample of the fields is checked, covering one, six, nine, ten and twelve digits.
        Assert.assertEquals(1, bean.getF1());
        Assert.assertEquals(666666, bean.getF6());
        Assert.assertEquals(999999999, bean.getF9());
        Assert.assertEquals(1111111110L, bean.getF10());
        Assert.assertEquals(222222222222L, bean.getF12());
    }
    @Test
    public void testGenerateBean() throws Exception {
        // The copybook is parsed from an inline string, so this test needs no resource file.
        CopyBookList cpl = new CopyBookParser().parse(new StringReader(
                "05 CUST-NAME PIC X(10).\n05 AMOUNT PIC 9(3)V99.\n05 LINES OCCURS 2.\n   10 ITEM PIC X(3).\n"));
        StringWriter source = new StringWriter();
        // generateBean writes the class source through the PrintWriter into the StringWriter,
        // which is then read back as one string.
        CpyBeanAMapper.generateBean(cpl, "Order", new PrintWriter(source, true));
        String bean = source.toString();
        // Each check passes the whole generated source as the failure message, so a failing run
        // shows what was produced; the class takes its name from the argument and extends
        // TransactionCpy.
        Assert.assertTrue(bean, bean.contains("public class Order extends TransactionCpy {"));
        // The annotation path is the copybook name in lower case with a leading dot, while the
        // field name drops the hyphen and capitalises the next letter: CUST-NAME gives .cust-name
        // and custName.
        Assert.assertTrue(bean, bean.contains("\t@CpyMap(path=\".cust-name\")"));
        Assert.assertTrue(bean, bean.contains("\tprivate String custName;"));
        // PIC 9(3)V99 has an implied decimal point, and the generated field type for it is double.
        Assert.assertTrue(bean, bean.contains("\tprivate double amount;"));
        // A repeated group becomes a list of a nested class whose paths start again at ".".
        Assert.assertTrue(bean, bean.contains("private List<Lines> lines = new ArrayList<Lines>();"));
        // The nested class takes its name from LINES as Lines.
        Assert.assertTrue(bean, bean.contains("public static class Lines{"));
        Assert.assertTrue(bean, bean.contains("\t@CpyMap(path=\".item\")"));
    }
}
