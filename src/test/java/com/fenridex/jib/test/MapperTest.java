/*
 * Round-trip tests for Mapper, converting between fixed-width copybook strings and XML. Each test
 * names a classpath directory that holds cpy.txt, mappings.xml, xsd.xsd and sometimes XML
 * fixtures. A helper loads these, builds a Mapper from the mappings and runs cpy2Xml, xml2Cpy or
 * both under the mapping name "mappy". cxc goes copybook to XML to copybook, xcx goes XML to
 * copybook to XML, xc runs only xml2Cpy and cx runs only cpy2Xml. XML is compared only after
 * XmlCompareSerializer normalizes both sides, and an omitted expected value defaults to the input.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;
import com.fenridex.jib.Mapper;
import com.fenridex.jib.SchemaList;
import com.fenridex.jib.SchemaParser;
import com.fenridex.jib.data.Mappings;

import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MapperTest
{
	/**
	 * Logs each test's intermediate strings at debug level, which helps locate which conversion
	 * step diverged.
	 */
	private static final Logger LOGGER = Logger.getLogger("MapperTest");
	static
	{
		// BasicConfigurator sends everything to the console with the root logger at DEBUG, so
		// Castor's logger is raised to INFO below to keep its debug output out of the test log.
		BasicConfigurator.configure();
		Logger.getLogger("org.exolab.castor").setLevel(Level.INFO);
	}
	@Test
	public void testCxc1() throws Exception
	{
		String cpy = "abc123";
		String testPath = "/tests/mapper/cxc1/";
		cxc(cpy, testPath);
	}
	@Test
	public void testCxc2() throws Exception
	{
		String cpy = "abc";
		String testPath = "/tests/mapper/cxc2/";
		cxc(cpy, testPath);
	}
	@Test
	public void testCxc3() throws Exception
	{
		String cpy = "003abc123def456ghi789";
		String testPath = "/tests/mapper/cxc3/";
		cxc(cpy, testPath);
	}
	@Test
	public void testCxc3b() throws Exception
	{
		// With a count of 002, the third entry "ignore" is expected back as "   000", so the slot
		// beyond the count is not carried through the XML and is refilled on output.
		String cpy = "002abc123def456ignore";
		String testPath = "/tests/mapper/cxc3/";
		cxc(cpy, testPath, "002abc123def456   000");
	}
	@Test
	public void testCxc4() throws Exception
	{
		String cpy = "123456abc";
		String testPath = "/tests/mapper/cxc4/";
		cxc(cpy, testPath);
	}
	@Test
	public void testCxc5() throws Exception
	{
	    String cpy = "aaa   xxxyyy   eee";
	    String testPath = "/tests/mapper/cxc5/";
	    // The blank second field is expected to come back as "003", so this case checks what the
	    // mappings produce for an empty field rather than an identity round trip.
	    cxc(cpy, testPath, "aaa003xxxyyy   eee");
	}
	@Test
	public void testCxc6() throws Exception
	{
		String cpy = "abcabc";
		String testPath = "/tests/mapper/cxc6/";
		// The mappings here are expected to turn every "abc" into "xyz", so the round trip is not
		// identity.
		cxc(cpy, testPath, "xyzxyz");
	}
	@Test
	public void testCxc7() throws Exception
	{
		// Each XML special character must survive escaping in cpy2Xml and unescaping in xml2Cpy.
		String cpy = "\"&<'>";
		String testPath = "/tests/mapper/cxc7/";
		cxc(cpy, testPath);
	}

	@Test
	public void testXcx1() throws Exception
	{
		String testPath = "/tests/mapper/xcx1/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx2() throws Exception
	{
		String testPath = "/tests/mapper/xcx2/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx3() throws Exception
	{
		String testPath = "/tests/mapper/xcx3/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx4() throws Exception
	{
		String testPath = "/tests/mapper/xcx4/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx5() throws Exception
	{
		String testPath = "/tests/mapper/xcx5/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx6() throws Exception
	{
		String testPath = "/tests/mapper/xcx6/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}
	@Test
	public void testXcx7() throws Exception
	{
		String testPath = "/tests/mapper/xcx7/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	/**
	 * Passes only if the round trip over this fixture throws IllegalArgumentException out of xcx.
	 */
	@Test(expected=IllegalArgumentException.class)
	public void testXcx8() throws Exception
	{
		String testPath = "/tests/mapper/xcx8/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}
	@Test
	public void testXcx9() throws Exception
	{
		String testPath = "/tests/mapper/xcx9/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx10() throws Exception
	{
		String testPath = "/tests/mapper/xcx10/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}
	@Test
	public void testXcx11() throws Exception
	{
		String testPath = "/tests/mapper/xcx11/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}
	@Test
	public void testXcx12() throws Exception
	{
		String testPath = "/tests/mapper/xcx12/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}
	@Test
	public void testXcx13() throws Exception
	{
		String testPath = "/tests/mapper/xcx13/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}
	@Test
	public void testXcx14() throws Exception
	{
		String testPath = "/tests/mapper/xcx14/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx15() throws Exception
	{
		String testPath = "/tests/mapper/xcx15/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}
	@Test
	public void testXcx16() throws Exception
	{
		String testPath = "/tests/mapper/xcx16/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	/**
	 * Passes only if the round trip over this fixture throws ClassCastException out of xcx.
	 */
	@Test(expected=ClassCastException.class)
	public void testXcx17() throws Exception
	{
		String testPath = "/tests/mapper/xcx17/";
		xcx(testPath, readXml(testPath+"xml.xml"));
	}
	@Test
	public void testXcx18() throws Exception
	{
		String testPath = "/tests/mapper/xcx18/";
		xcx(testPath, readXml(testPath+"xml.xml"), readXml(testPath+"xmlOut.xml"));
	}

	@Test
	public void testXc1() throws Exception
	{
		String testPath = "/tests/mapper/xc1/";
		xc(testPath, readXml(testPath+"xml.xml"), "123abc");
	}
	@Test
	public void testXc2() throws Exception
	{
		String testPath = "/tests/mapper/xc2/";
		// The spaces and zeros are part of the exact expected record, so they must stay as
		// written.
		xc(testPath, readXml(testPath+"xml.xml"), "yes00  00  00  00");
	}
	@Test
	public void testXc3() throws Exception
	{
		String testPath = "/tests/mapper/xc3/";
		xc(testPath, readXml(testPath+"xml.xml"), "yes  00");
	}
	@Test
	public void testXc4() throws Exception
	{
		String testPath = "/tests/mapper/xc4/";
		// The trailing spaces belong to the expected value and are compared exactly, so trimming
		// this literal breaks the test.
		xc(testPath, readXml(testPath+"xml.xml"), "00001319296961                                                                                      ");
	}

	@Test
	public void testCx1() throws Exception
	{
		String testPath = "/tests/mapper/cx1/";
		cx(testPath, "123123", readXml(testPath+"xmlOut.xml"));
	}

	/**
	 * Returns the normalized form of a classpath XML resource so it can be compared with
	 * normalized mapper output. If the resource is missing, getResourceAsStream yields null and
	 * DocumentBuilder.parse throws IllegalArgumentException.
	 */
	private String readXml(String path) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(getClass().getResourceAsStream(path));
		XmlCompareSerializer serializer = new XmlCompareSerializer();
		String xml = serializer.serialize(doc);
		return xml;
	}
	/**
	 * Identity round trip: the XML must come back unchanged after normalization.
	 */
	private void xcx(String testPath, String xml) throws Exception
	{
		xcx(testPath, xml, xml);
	}
	
	
	private void xcx(String testPath, String xml, String expected) throws Exception
	{
		LOGGER.debug("\n\n------ "+testPath);
		LOGGER.debug("xml\n"+xml);
		
		
		Mappings mappings = Mappings.unmarshal(new InputStreamReader(getClass().getResourceAsStream(testPath+"mappings.xml")));
		String mappingName = "mappy";
		// Unlike cxc and cx, the parser here gets the test directory's absolute path ending in a
		// separator. Building a File from the resource URI requires a file: URL, so this fails if
		// test resources are packaged inside a jar.
		SchemaList schema = (SchemaList) new SchemaParser(new File(getClass().getResource(testPath).toURI()).getAbsolutePath() + File.separator).parse(new InputStreamReader(getClass().getResourceAsStream(testPath+"xsd.xsd")), mappingName);
		CopyBookList copyBook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(testPath+"cpy.txt")));
		
		
		Mapper mapper = new Mapper(mappings);
		
		StringWriter cpyWriter = new StringWriter();
		// XML to copybook first; the resulting record string is the only input to the reverse
		// step.
		mapper.xml2Cpy(new StringReader(xml), cpyWriter, copyBook, mappingName);
		String cpy = cpyWriter.toString();
		LOGGER.debug(copyBook.dump(cpy));
	
		
		
		StringWriter xmlWriter2 = new StringWriter();
		mapper.cpy2Xml(cpy, xmlWriter2, copyBook, schema, mappingName);
		String xml2 = xmlWriter2.toString();
		LOGGER.debug("xml2\n"+xml2);
		
		DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
		DocumentBuilder db2 = dbf2.newDocumentBuilder();
		// The mapper output is reparsed and normalized the same way as the readXml fixtures, so
		// formatting differences do not fail the assertEquals below.
		Document doc2 = db2.parse(new InputSource(new StringReader(xml2)));
		XmlCompareSerializer serializer2 = new XmlCompareSerializer();
		String xml3 = serializer2.serialize(doc2);
		
		LOGGER.debug("xml3\n"+xml3);
		
		Assert.assertEquals(expected,xml3);
	}
	
	private void cxc(String cpy, String testPath) throws Exception
	{
		// Identity round trip: the record string must come back character for character.
		cxc(cpy, testPath, cpy);
	}
	private void cxc(String cpy, String testPath, String expectedCpy) throws Exception
	{
		LOGGER.debug("\n\n------ "+testPath);
		CopyBookList copyBook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(testPath+"cpy.txt")));
		
		LOGGER.debug("cpy\n"+copyBook.dump(cpy));
		Mappings mappings = Mappings.unmarshal(new InputStreamReader(getClass().getResourceAsStream(testPath+"mappings.xml")));
		SchemaList schema = (SchemaList) new SchemaParser().parse(new InputStreamReader(getClass().getResourceAsStream(testPath+"xsd.xsd")), "mappy");


		Mapper mapper = new Mapper(mappings);
		
		StringWriter xmlWriter = new StringWriter();
		// No normalization is applied here, so the record comparison below is exact, and padding
		// and zero fill count.
		mapper.cpy2Xml(cpy, xmlWriter, copyBook, schema, "mappy");
		String xml = xmlWriter.toString();
		LOGGER.debug("xml\n"+xml);
	
		StringWriter cpyWriter = new StringWriter();
		mapper.xml2Cpy(new StringReader(xml), cpyWriter, copyBook, "mappy");
		String cpy2 = cpyWriter.toString();
		LOGGER.debug("cpy2\n"+copyBook.dump(cpy2));
		
		Assert.assertEquals(expectedCpy,cpy2);
	}
	
	
	/**
	 * One-way XML to copybook. No schema is loaded because xml2Cpy takes none.
	 */
	private void xc(String testPath, String xml, String expected) throws Exception
	{
		LOGGER.debug("\n\n------ "+testPath);
		LOGGER.debug("xml\n"+xml);
		
		
		Mappings mappings = Mappings.unmarshal(new InputStreamReader(getClass().getResourceAsStream(testPath+"mappings.xml")));
		String mappingName = "mappy";
		CopyBookList copyBook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(testPath+"cpy.txt")));
		
		
		Mapper mapper = new Mapper(mappings);
		
		StringWriter cpyWriter = new StringWriter();
		mapper.xml2Cpy(new StringReader(xml), cpyWriter, copyBook, mappingName);
		String cpy = cpyWriter.toString();
		LOGGER.debug(copyBook.dump(cpy));
	
		// Exact string comparison, so the expected value must include all padding.
		Assert.assertEquals(expected,cpy);
	}
	/**
	 * One-way copybook to XML. The expected XML arrives already normalized by readXml, so the
	 * output is normalized before comparing.
	 */
	private void cx(String testPath, String cpy, String expectedXml) throws Exception
	{
		LOGGER.debug("\n\n------ "+testPath);
		CopyBookList copyBook = new CopyBookParser().parse(new InputStreamReader(getClass().getResourceAsStream(testPath+"cpy.txt")));
		
		LOGGER.debug("cpy\n"+copyBook.dump(cpy));
		Mappings mappings = Mappings.unmarshal(new InputStreamReader(getClass().getResourceAsStream(testPath+"mappings.xml")));
		SchemaList schema = (SchemaList) new SchemaParser().parse(new InputStreamReader(getClass().getResourceAsStream(testPath+"xsd.xsd")), "mappy");


		Mapper mapper = new Mapper(mappings);
		
		StringWriter xmlWriter = new StringWriter();
		mapper.cpy2Xml(cpy, xmlWriter, copyBook, schema, "mappy");
		String xml = xmlWriter.toString();
		LOGGER.debug("xml\n"+xml);

		DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
		DocumentBuilder db2 = dbf2.newDocumentBuilder();
		Document doc2 = db2.parse(new InputSource(new StringReader(xml)));
		XmlCompareSerializer serializer2 = new XmlCompareSerializer();
		String xml2 = serializer2.serialize(doc2);
		Assert.assertEquals(expectedXml,xml2);
	}
	
}
