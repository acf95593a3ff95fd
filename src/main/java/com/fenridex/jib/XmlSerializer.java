/*
 * Writes a DOM node as markup text, emitting only elements, their attributes in single quotes and
 * trimmed text, and skipping every other node type. parseNode and parseElement recurse down the
 * tree. The depth grows by one per element level and is used only for indentation when newLines is
 * on.
 */
package com.fenridex.jib;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlSerializer {

    /**
     * Entry d holds d spaces; only depths 0 to 31 have an entry, and the top element is printed at
     * depth 1.
     */
    private static final String[] indentStrings;

    static {
        indentStrings = new String[32];
        for (int i=0; i<indentStrings.length; i++) {
            char[] indentChars = new char[i];
            Arrays.fill(indentChars, ' ');
            indentStrings[i] = String.valueOf(indentChars);
        }
    }

    private boolean newLines;

    public XmlSerializer() {

    }

    public String serialize(Node node) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        this.parseNode(node, printWriter, 0);
        return stringWriter.toString();
    }

    public void serialize(Node node, Writer writer) {
        if(writer instanceof PrintWriter) {
            this.parseNode(node, (PrintWriter)writer, 0);
        } else {
            PrintWriter printWriter = new PrintWriter(writer);
            this.parseNode(node, printWriter, 0);
        }
    }

    /**
     * With newLines on, each element starts on a new indented line, and an element with children
     * puts its closing tag on its own line at the same indent. Element a holding b with text x
     * prints as newline, one space, <a i='0'>, newline, two spaces, <b i='1'>x, newline, two
     * spaces, </b>, newline, one space, </a>.
     */
    private void parseElement(Element element, PrintWriter writer, int depth) {
        String nodeName = element.getNodeName();
        if (this.newLines) {
            writer.println();
            writer.print(XmlSerializer.indentStrings[depth]);
        }
        writer.print("<" + nodeName);

        NamedNodeMap namedNodeMap = element.getAttributes();
        for(int attributeIndex = 0; attributeIndex < namedNodeMap.getLength(); attributeIndex++) {
            Attr attr = (Attr)namedNodeMap.item(attributeIndex);
            String attrName = attr.getName();
            String attrValue = attr.getValue();
            writer.print(" " + attrName + "='" + attrValue + "'");
        }

        writer.print(">");
        NodeList nodeList = element.getChildNodes();

        for(int i = 0; i < nodeList.getLength(); ++i) {

            Node node = nodeList.item(i);
            this.parseNode(node, writer, depth);
            if (this.newLines && (i + 1) == nodeList.getLength()) {
                writer.println();
                writer.print(XmlSerializer.indentStrings[depth]);
            }
        }

        writer.print("</" + nodeName + ">");
    }

    private void parseNode(Node node, PrintWriter writer, int depth) {
        if(node.getNodeType() == Node.ELEMENT_NODE) {
            this.parseElement((Element)node, writer, depth+1);
        } else if(node.getNodeType() == Node.TEXT_NODE) {
            this.parseText((Text)node, writer);
        }

    }

    /**
     * Trims every text, so leading and trailing spaces inside a value do not reach the output.
     */
    private void parseText(Text text, PrintWriter writer) {
        String nodeValue = text.getNodeValue();
        writer.print(nodeValue == null ? "" : nodeValue.trim());
    }

    public boolean getNewLines() {
        return this.newLines;
    }

    public void setNewLines(boolean newLines) {
        this.newLines = newLines;
    }
}
