package com.fenridex.jib;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builds a SchemaList tree from an XSD: the global element named after the mapping is the root,
 * and each complex type's sequence gives an element's children in order.
 */
public class SchemaParser {

	private static final String XSD = "http://www.w3.org/2001/XMLSchema";
	private static final DocumentBuilder DB;
	static {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Needed for getNamespaceURI and getLocalName in children; without it they return null and
		// no schema element matches.
		dbf.setNamespaceAware(true);
		try {
			DB = dbf.newDocumentBuilder();
		} catch (Exception e) {
			throw new RuntimeException("cannot initialize document builder", e);
		}
	}

	private String baseDir;
	/**
	 * Keyed by name across the document and its includes; a later declaration with the same name
	 * replaces an earlier one.
	 */
	private Map<String, Element> elements = new HashMap<String, Element>();
	private Map<String, Element> complexTypes = new HashMap<String, Element>();

	public SchemaParser() {
		// With no base directory, include locations resolve against the working directory.
		this("");
	}

	/**
	 * @param baseDir folder that include schemaLocations are resolved against, ending in a
	 *        separator
	 */
	public SchemaParser(String baseDir) {
		this.baseDir = baseDir;
	}

	public SchemaList parse(Reader in, String mappingName) throws IOException {
		read(new InputSource(in));
		Element root = elements.get(mappingName);
		if (root == null) {
			throw new IllegalArgumentException("no global element '" + mappingName + "' in schema");
		}
		return parseElement(root);
	}

	/**
	 * Collects the global elements and named complex types of one schema document and of the
	 * documents it includes.
	 */
	private void read(InputSource in) throws IOException {
		Document doc;
		try {
			doc = DB.parse(in);
		} catch (SAXException e) {
			throw new IllegalArgumentException("cannot parse schema", e);
		}
		for (Element child : children(doc.getDocumentElement(), null)) {
			String name = child.getAttribute("name");
			if ("element".equals(child.getLocalName())) {
				elements.put(name, child);
			} else if ("complexType".equals(child.getLocalName())) {
				complexTypes.put(name, child);
			} else if ("include".equals(child.getLocalName())) {
				// Included documents fill the same maps; baseDir is prefixed as text, e.g. "xsd/"
				// + "common.xsd".
				read(new InputSource(new File(baseDir + child.getAttribute("schemaLocation")).toURI().toString()));
			}
		}
	}

	private SchemaList parseElement(Element element) {
		List<SchemaList> items = new ArrayList<SchemaList>();
		// An inline complex type comes first; otherwise the type attribute may name a global one,
		// with or without a prefix.
		List<Element> inline = children(element, "complexType");
		String type = element.getAttribute("type");
		// A prefixed type such as "tns:Order" is looked up as "Order"; without a colon indexOf
		// gives -1 and the whole name is used.
		Element complexType = inline.isEmpty() ? complexTypes.get(type.substring(type.indexOf(':') + 1)) : inline.get(0);
		if (complexType != null) {
			// Only elements directly inside a sequence become children; choice, all and attributes
			// add nothing.
			for (Element sequence : children(complexType, "sequence")) {
				for (Element child : children(sequence, "element")) {
					items.add(parseElement(child));
				}
			}
		}
		String maxOccurs = element.getAttribute("maxOccurs");
		// Any maxOccurs other than absent or "1" counts as repeating, e.g. "unbounded" or "5".
		boolean repeated = !"".equals(maxOccurs) && !"1".equals(maxOccurs);
		return new SchemaList(element.getAttribute("name"), repeated, items);
	}

	/**
	 * The XML Schema child elements of parent, all of them or only those with the given local
	 * name.
	 */
	private List<Element> children(Element parent, String localName) {
		List<Element> result = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && XSD.equals(node.getNamespaceURI())
					&& (localName == null || localName.equals(node.getLocalName()))) {
				result.add((Element) node);
			}
		}
		return result;
	}
}
