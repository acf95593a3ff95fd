/*
 * Renders a DOM document as a compact string for equality checks in tests. It recurses from the
 * root element, writing each tag with its attributes in NamedNodeMap order in single quotes, then
 * its element and trimmed text children. Comments, processing instructions and CDATA sections are
 * dropped, because their node types are neither ELEMENT_NODE nor TEXT_NODE. Two documents
 * therefore match when they differ only in surrounding whitespace or such nodes.
 */
package com.fenridex.jib.test;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

class XmlCompareSerializer
{
	
	public XmlCompareSerializer()
	{
	}

	public String serialize(Document document)
	{
		StringBuffer sb = new StringBuffer();
		parseElement(document.getDocumentElement(), sb);
		return sb.toString();
	}

	private void parseElement(Element element, StringBuffer sb)
	{
		String nodeName = element.getNodeName();
		sb.append("<" + nodeName);

		NamedNodeMap namedNodeMap = element.getAttributes();
		for (int attrIndex = 0; attrIndex < namedNodeMap.getLength(); attrIndex++)
		{
			Attr attr = (Attr) namedNodeMap.item(attrIndex);
			String attrName = attr.getName();
			String attrValue = attr.getValue();
			sb.append(" " + attrName + "='" + attrValue + "'");
		}
		sb.append(">");

		// only element and text children take part in the comparison
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element childElement = (Element) node;
				parseElement(childElement, sb);
			}
			else if (node.getNodeType() == Node.TEXT_NODE)
			{
				Text text = (Text) node;
				parseText(text, sb);
			}
		}

		sb.append("</" + nodeName + ">");
	}

	private void parseText(Text text, StringBuffer sb)
	{
		String nodeValue = text.getNodeValue();
		// Trimming makes indentation-only text empty, so pretty-printed fixtures match compact
		// mapper output. A null value is written as nothing.
		sb.append(nodeValue==null?"":nodeValue.trim());
	}
}
