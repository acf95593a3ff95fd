/*
 * Holds a fixed-length copybook record as a DOM tree and converts between the two forms. The
 * public constructor walks the CopyBookList description and cuts the character data into field
 * values by length. It builds one element per item, storing that item's index in the items array
 * as an i attribute. get and put address text by XPath from root, selectInstance(s) wrap a found
 * element as a child view, and toData walks the elements in document order, formatting each field
 * back into copybook characters.
 */
package com.fenridex.jib;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlCopyBookInstance {

    private final static XPathQuerier XP = new XPathQuerier();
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
     * Maps each element's i attribute to its description; an item is stored once, so repeated
     * occurrences of one list share one entry.
     */
    private CopyBookItem[] items;
    private Element root;
    private CopyBookItem description;
    private String name;

    public XmlCopyBookInstance(String name, CopyBookList description) {
        this(name, description, null);
    }

    /**
     * When data is given, its length must equal the description's total length, so every field
     * slice taken in toXml falls inside it; with null data every field starts as empty text.
     */
    public XmlCopyBookInstance(String name, CopyBookList description, CharSequence data) {
        if (name == null)
            throw new IllegalArgumentException("copybook name is null");
        if (description == null)
            throw new IllegalArgumentException("copybook description is null");
        if (data != null) {
            if (data.length() != description.getLength())
                throw new IllegalArgumentException("copybook data has length " + data.length() + " but expected " + description.getLength());
        }
        this.name = name;
        this.description = description;
        long start = System.currentTimeMillis();
        this.root = this.toXml(description, data, name).getDocumentElement();
        long end = System.currentTimeMillis();
        System.out.println(end-start);
    }

    /**
     * Child views reuse the parent's items array and a live element of the parent's document, so a
     * put through a child changes what the parent reads and writes out.
     */
    private XmlCopyBookInstance(String name, CopyBookItem description, CopyBookItem[] items, Element root) {
        this.name = name;
        this.description = description;
        this.items = items;
        this.root = root;
    }

    public CopyBookItem getDescription() {
        return description;
    }

    /**
     * Returns the old text, or null when the path matches nothing; value must not be null and is
     * stored trimmed, so "  12 " reads back as "12".
     */
    public String put(String path, String value) {
        Node node = XP.selectNode(path, root);
        if (node == null)
            return null;
        String result = node.getTextContent();
        node.setTextContent(value.trim());
        // Empty text removes the text node, which toData needs to see a field.
        if (!node.hasChildNodes())
            node.appendChild(node.getOwnerDocument().createTextNode(""));
        return result;
    }

    public String get(String path) {
        Node node = XP.selectNode(path, root);
        if (node == null)
            return null;
        return node.getTextContent();
    }

    public List<XmlCopyBookInstance> getInstances() {
        List<XmlCopyBookInstance> result = new ArrayList<>();
        result.addAll(selectInstances("*"));
        return result;
    }

    /**
     * Returns null when the path matches nothing or matches a non-element such as an attribute or
     * text node.
     */
    public XmlCopyBookInstance selectInstance(String path) {
        Node node = XP.selectNode(path, root);
        if (node == null)
            return null;
        if (node.getNodeType() != Element.ELEMENT_NODE)
            return null;
        Element element = (Element) node;
        CopyBookItem item = getDescription(element);
        return new XmlCopyBookInstance(element.getNodeName() + " in " + this.name, item, this.items, element);
    }

    /**
     * Non-element matches are skipped, and the iteration number in each name is the position among
     * all matches, skipped ones included.
     */
    public List<XmlCopyBookInstance> selectInstances(String path) {
        List<XmlCopyBookInstance> instances = new ArrayList<>();
        NodeList nodes = XP.selectList(path, root);
        if (nodes == null)
            return null;
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Element.ELEMENT_NODE) {
                Element element = (Element) node;
                CopyBookItem item = getDescription(element);
                instances.add(new XmlCopyBookInstance(element.getNodeName() + " iteration " + i + " in " + this.name, item, this.items, element));
            }
        }
        return instances;
    }

    public void toXmlString(Writer writer) {
        new XmlSerializer().serialize(this.root, writer);
    }

    public String toXmlString() {
        XmlSerializer xmlSerializer = new XmlSerializer();
        xmlSerializer.setNewLines(true);
        return xmlSerializer.serialize(this.root);
    }

    public String toData() {
        StringBuilder data = new StringBuilder(this.description.getLength());
        this.toData(root, data);
        return data.toString();
    }

    /**
     * An element whose only child is a text node is treated as a field, and its description is
     * cast to CopyBookField; any other element is a group whose children are all taken to be
     * elements and processed in order, so the output follows document order.
     */
    private void toData(Element element, StringBuilder data) {
        NodeList childNodes = element.getChildNodes();
        if(childNodes.getLength() == 1 && childNodes.item(0).getNodeType() == Node.TEXT_NODE) {
            CopyBookField item = (CopyBookField) getDescription(element);
            char[] fieldData = item.toCopybookString(childNodes.item(0).getTextContent());
            data.append(fieldData);
        } else {
            this.toData(childNodes, data);
        }
    }

    // The "i" attribute holds the element's index into the items array.
    private CopyBookItem getDescription(Element element) {
        // An element without an i attribute gives an empty string, which Integer.parseInt rejects
        // with NumberFormatException.
        int itemIndex = Integer.parseInt(element.getAttribute("i"));
        return this.items[itemIndex];
    }

    private void toData(NodeList childNodes, StringBuilder data) {
        for (int i=0; i<childNodes.getLength(); i++)
            this.toData((Element) childNodes.item(i), data);
    }

    /**
     * importNode makes a deep copy, so edits to the returned document leave this instance
     * unchanged.
     */
    public Document toXml() {
        Document document = createXmlDocument();
        document.appendChild(document.importNode(this.root, true));
        return document;
    }

    @Override
    public String toString() {
        return toXmlString();
    }

    private Document toXml(CopyBookList list, CharSequence cpy, String rootName) {
        Document doc = createXmlDocument();
        Element element = doc.createElement(rootName);
        doc.appendChild(element);
        List<CopyBookItem> indexToDescription = new ArrayList<>();
        this.toXml(list, cpy, 0, element, indexToDescription);
        this.items = indexToDescription.toArray(new CopyBookItem[indexToDescription.size()]);
        return doc;
    }

    private Document createXmlDocument() {
        try {
            return DB.newDocument();
        } catch (Exception e) {
            throw new RuntimeException("cannot create document", e);
        }
    }

    private int toXml(CopyBookList list, CharSequence cpy, int index, Node parent, List<CopyBookItem> indexToDescription) {
        int runningIndex = index;
        for(Iterator<CopyBookItem> iter = list.getItems().iterator(); iter.hasNext();) {
            CopyBookItem item = iter.next();
            if (item instanceof CopyBookList) {
                CopyBookList cpyList = (CopyBookList) item;

                int occurs = cpyList.getOccurs();
                // An occurs of -1 yields one element. An occurs of 3 yields three sibling elements
                // with the same i value, and each reads its own slice of the data because
                // runningIndex carries on across repeats.
                occurs = occurs == -1 ? 1 : occurs;
                for (int repeat=0; repeat<occurs; repeat++) {
                    Element element = parent.getOwnerDocument().createElement(item.getName());
                    parent.appendChild(element);
                    element.setAttribute("i", String.valueOf(addToItems(item, indexToDescription)));
                    runningIndex = this.toXml(cpyList, cpy, runningIndex, element, indexToDescription);
                }
            } else {
                Element element = parent.getOwnerDocument().createElement(item.getName());
                parent.appendChild(element);
                element.setAttribute("i", String.valueOf(addToItems(item, indexToDescription)));
                runningIndex = this.toXml((CopyBookField) item, cpy, runningIndex, element, indexToDescription);
            }
        }
        return runningIndex;
    }

    private int addToItems(CopyBookItem item, List<CopyBookItem> indexToDescription) {
        // indexOf compares with equals and scans the list, so items that compare equal get the
        // same index.
        int index = indexToDescription.indexOf(item);
        if (index == -1) {
            index = indexToDescription.size();
            indexToDescription.add(item);
        }
        return index;
    }

    private int toXml(CopyBookField field, CharSequence cpy, int runningIndex, Node parent, List<CopyBookItem> indexToDescription) {
        int endIndex = runningIndex+field.getLength();
        // Takes exactly getLength characters from runningIndex: a field of length 5 at index 10
        // reads characters 10 to 14 and returns 15 as the next field's start.
        String value = cpy == null ? "" : field.toJavaValue(cpy.subSequence(runningIndex, endIndex).toString());
        Text text = parent.getOwnerDocument().createTextNode(value);
        parent.appendChild(text);
        return endIndex;
    }

}
