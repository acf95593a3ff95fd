package com.fenridex.jib;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.fenridex.jib.data.Conversion;
import com.fenridex.jib.data.Default;
import com.fenridex.jib.data.Item;
import com.fenridex.jib.data.Mapping;
import com.fenridex.jib.data.Mappings;

/**
 * Maps copybook records to and from XML documents by the named mappings of a mapping file. Record
 * paths are relative to the record, or to one occurrence of a group inside a sub-mapping; XML
 * paths are XPaths relative to the document element, or to the element of one occurrence.
 */
public class Mapper {

	private final static XPathQuerier XP = new XPathQuerier();
	/**
	 * One builder from a default factory, so not namespace aware, serves every Mapper.
	 */
	private final static DocumentBuilder DB;
	static {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DB = dbf.newDocumentBuilder();
		} catch (Exception e) {
			throw new RuntimeException("cannot initialize document builder", e);
		}
	}

	/**
	 * Finds where the group at path starts and the path of the field just before it, the one
	 * selectPrevious reads.
	 */
	private static final class GroupFinder extends CopyBookCallback {
		private String path;
		private String last;
		private String previous;
		private int index;

		private GroupFinder(String path) {
			this.path = path;
		}

		protected void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
			last = path;
		}

		protected void beforeList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
			// Any other list also counts as the latest item, so previous may name a group rather
			// than a field.
			if (path.equals(this.path)) {
				this.previous = last;
				this.index = index;
			} else {
				last = path;
			}
		}
	}

	private Mappings mappings;

	public Mapper(Mappings mappings) {
		this.mappings = mappings;
	}

	/**
	 * Writes the record as an XML document whose elements, order and nesting come from the schema;
	 * only elements that a mapping item gives a value, and groups holding such elements, are
	 * written.
	 */
	public void cpy2Xml(String cpy, Writer xml, CopyBookList copyBook, SchemaList schema, String mappingName) throws IOException {
		Document doc = DB.newDocument();
		Element root = doc.createElement(schema.getName());
		doc.appendChild(root);
		toXml(schema, "", root, cpy, copyBook, getMapping(mappingName));
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
		} catch (TransformerException e) {
			throw new MapperException("cannot write xml", e);
		}
		xml.flush();
	}

	/**
	 * Adds the children of a schema element that the mapping gives content, under element; path
	 * is the XPath of element relative to the mapping's context element. Returns whether anything
	 * was added.
	 */
	private boolean toXml(SchemaList schema, String path, Element element, String cpy, CopyBookList layout, Mapping mapping) {
		boolean written = false;
		for (SchemaList child : schema) {
			// Items match on exact text, so an item's XML path reads like "a/b", relative to the
			// context element.
			String childPath = path + child.getName();
			Item item = getItem(mapping, childPath);
			if (item != null && item.getMap() != null) {
				// One element for each occurrence in use, or just the first where the schema element
				// does not repeat; the sub-mapping sees one occurrence as a record of its own.
				CopyBookList group = (CopyBookList) layout.selectItem(item.getCpy());
				// With -1 in place of the group's occurs, this layout covers one occurrence for
				// the sub-mapping.
				CopyBookList occurrence = new CopyBookList(group.getKey(), group.getName(), -1, group.getItems());
				Mapping sub = getMapping(item.getMap());
				String groupCpy = layout.selectRawValue(cpy, item.getCpy());
				int length = group.getListLength();
				int count = Math.max(group.getOccurs(), 1);
				if (!child.isRepeated()) {
					count = 1;
				} else if ("true".equals(item.getCpySize())) {
					// The count comes from the item just before the group; text that is not an
					// integer throws NumberFormatException.
					count = Integer.parseInt(layout.selectPrevious(cpy, item.getCpy()).trim());
				}
				for (int i = 0; i < count; i++) {
					Element occurrenceElement = element.getOwnerDocument().createElement(child.getName());
					element.appendChild(occurrenceElement);
					// Occurrence i is chars i*length to (i+1)*length of the group: with length 6,
					// the second is 6 to 12.
					toXml(child, "", occurrenceElement, groupCpy.substring(i * length, (i + 1) * length), occurrence, sub);
					written = true;
				}
			} else if (item != null) {
				String value = item.getValue();
				if (value == null) {
					value = convert(item.getConversion(), layout.selectValue(cpy, item.getCpy()), true);
				}
				Element sub = element.getOwnerDocument().createElement(child.getName());
				sub.setTextContent(value);
				element.appendChild(sub);
				written = true;
			} else {
				Element sub = element.getOwnerDocument().createElement(child.getName());
				// The element is kept only if something beneath it was written.
				if (toXml(child, childPath + "/", sub, cpy, layout, mapping)) {
					element.appendChild(sub);
					written = true;
				}
			}
		}
		return written;
	}

	/**
	 * Writes the record that the XML document gives: every field starts at its rendering of "",
	 * then each mapping item with a record path writes its value.
	 */
	public void xml2Cpy(Reader xml, Writer cpy, CopyBookList copyBook, String mappingName) throws IOException {
		Document doc;
		try {
			doc = DB.parse(new InputSource(xml));
		} catch (SAXException e) {
			throw new MapperException("cannot parse xml", e);
		}
		// A bean without mapped fields leaves the record as bean2Cpy starts it.
		StringBuffer record = new StringBuffer(new CpyBeanAMapper().bean2Cpy(new Object(), copyBook));
		toCpy(doc.getDocumentElement(), record, copyBook, getMapping(mappingName));
		cpy.write(record.toString());
		cpy.flush();
	}

	private void toCpy(Node context, StringBuffer record, CopyBookList layout, Mapping mapping) {
		for (Item item : mapping.getItem()) {
			if (item.getCpy() == null) {
				continue;
			}
			if (item.getMap() != null) {
				CopyBookList group = (CopyBookList) layout.selectItem(item.getCpy());
				CopyBookList occurrence = new CopyBookList(group.getKey(), group.getName(), -1, group.getItems());
				Mapping sub = getMapping(item.getMap());
				GroupFinder finder = new GroupFinder(item.getCpy());
				// Parsed for each group item, so offsets come from the record as earlier items
				// left it.
				layout.parse(record.toString(), finder);
				NodeList nodes = XP.selectList(item.getXml(), context);
				int length = group.getListLength();
				// Elements beyond the group's occurrences are dropped, so nothing is written past
				// the group.
				int count = Math.min(nodes.getLength(), Math.max(group.getOccurs(), 1));
				for (int i = 0; i < count; i++) {
					// E.g. a group at 10 with occurrences of 6: i = 2 covers 22 to 28.
					int start = finder.index + i * length;
					StringBuffer occurrenceCpy = new StringBuffer(record.substring(start, start + length));
					toCpy(nodes.item(i), occurrenceCpy, occurrence, sub);
					// Starts come from finder.index, so a slice must keep its length when put
					// back.
					record.replace(start, start + length, occurrenceCpy.toString());
				}
				if ("true".equals(item.getCpySize())) {
					// Stores the number of occurrences filled, not of elements found.
					layout.updateValue(record, finder.previous, String.valueOf(count));
				}
			} else {
				String value = item.getValue();
				if (value == null) {
					value = convert(item.getConversion(), XP.selectString(item.getXml(), context), false);
				}
				CopyBookField field = (CopyBookField) layout.selectItem(item.getCpy());
				// Laid out in the field's format first, since updateRawValue writes text as given.
				layout.updateRawValue(record, item.getCpy(), String.valueOf(field.toCopybookString(value)));
			}
		}
	}

	/**
	 * Passes value through the named conversion, towards the XML side or the record side: by the
	 * class's static method, or by its table of items; the default stands in when the method throws
	 * or no item matches.
	 */
	private String convert(String name, String value, boolean toXml) {
		if (name == null) {
			return value;
		}
		Conversion conversion = null;
		for (Conversion c : mappings.getConversion()) {
			if (conversion == null && name.equals(c.getName())) {
				conversion = c;
			}
		}
		if (conversion == null) {
			throw new MapperException("no conversion named " + name);
		}
		Default fallback = conversion.getDefault();
		if (conversion.getClazz() != null) {
			try {
				// E.g. method "date" calls dateXml(String) towards XML; it is invoked without an
				// instance, so it must be static.
				Method method = Class.forName(conversion.getClazz()).getMethod(conversion.getMethod() + (toXml ? "Xml" : "Cpy"), String.class);
				return (String) method.invoke(null, value);
			} catch (InvocationTargetException e) {
				// Only a failure inside the method falls back to the default; lookup failures
				// always throw.
				if (fallback == null) {
					throw new MapperException("conversion " + name + " failed for '" + value + "'", e.getCause());
				}
			} catch (Exception e) {
				throw new MapperException("cannot call conversion " + name, e);
			}
		} else {
			for (Item item : conversion.getItem()) {
				// Matches on the side being converted from.
				if (value.equals(toXml ? item.getCpy() : item.getXml())) {
					return toXml ? item.getXml() : item.getCpy();
				}
			}
			if (fallback == null) {
				return value;
			}
		}
		// Reached only with a default, after the method threw or nothing matched.
		return toXml ? fallback.getXml() : fallback.getCpy();
	}

	private Mapping getMapping(String name) {
		for (Mapping mapping : mappings.getMapping()) {
			if (name.equals(mapping.getName())) {
				return mapping;
			}
		}
		throw new MapperException("no mapping named " + name);
	}

	private Item getItem(Mapping mapping, String xml) {
		for (Item item : mapping.getItem()) {
			if (xml.equals(item.getXml())) {
				return item;
			}
		}
		return null;
	}
}
