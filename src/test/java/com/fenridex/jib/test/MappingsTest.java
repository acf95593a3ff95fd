/*
 * Builds one mapping with one item and one conversion holding a single pair and a default, then
 * round-trips them through a StringWriter and a StringReader. It checks that the mapping name, the
 * four values set on the item, the pair's XML side and both default values come back unchanged.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.data.Conversion;
import com.fenridex.jib.data.Default;
import com.fenridex.jib.data.Item;
import com.fenridex.jib.data.Mapping;
import com.fenridex.jib.data.Mappings;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Assert;
import org.junit.Test;

/**
 * Writes a mapping file with marshal and reads it back with unmarshal.
 */
public class MappingsTest {

	@Test
	public void testMarshal() throws Exception {
		Mappings mappings = new Mappings();
		Mapping mapping = new Mapping();
		mapping.setName("mappy");
		Item item = new Item();
		item.setCpy(".f1");
		item.setXml("a");
		item.setConversion("yn");
		// The size flag is plain text, and Mapper acts only on the exact string "true"; "false"
		// here checks that the text survives the round trip.
		item.setCpySize("false");
		mapping.addItem(item);
		mappings.addMapping(mapping);
		Conversion conversion = new Conversion();
		conversion.setName("yn");
		Item pair = new Item();
		pair.setCpy("J");
		pair.setXml("yes");
		conversion.addItem(pair);
		// The two sides of the default differ, N for the record and no for the XML, so the asserts
		// would catch a swap.
		Default fallback = new Default();
		fallback.setCpy("N");
		fallback.setXml("no");
		conversion.setDefault(fallback);
		mappings.addConversion(conversion);

		StringWriter xml = new StringWriter();
		mappings.marshal(xml);
		Mappings read = Mappings.unmarshal(new StringReader(xml.toString()));

		// Index 0 is the only mapping and the only item added, so reading by index checks exactly
		// what was written above.
		Item readItem = read.getMapping(0).getItem(0);
		Assert.assertEquals("mappy", read.getMapping(0).getName());
		Assert.assertEquals(".f1", readItem.getCpy());
		Assert.assertEquals("a", readItem.getXml());
		Assert.assertEquals("yn", readItem.getConversion());
		Assert.assertEquals("false", readItem.getCpySize());
		Conversion readConversion = read.getConversion(0);
		Assert.assertEquals("yes", readConversion.getItem(0).getXml());
		Assert.assertEquals("N", readConversion.getDefault().getCpy());
		Assert.assertEquals("no", readConversion.getDefault().getXml());
	}
}
