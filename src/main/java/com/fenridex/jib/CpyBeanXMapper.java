package com.fenridex.jib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

/**
 * CpyBeanXMapper allows for mapping a copybook onto a bean.
 * The copybook is converted to an internal XML representation 
 * and onto the bean:
 * <br>
 * <br>
 * Copybook ---to--&gt; XML ---XPATH mapping--&gt;&nbsp;&nbsp;&nbsp;bean
 * <br>
 * Copybook &lt;--from-- XML &lt;--XPATH mapping-- bean
 * <br>
 * <br>
 * All data of the copybook is kept in the XML representation, even
 * if there is no mapping to a field in the bean.
 * <br><br>
 * See {@link CpyMap} for details on how to map fields. 
 *
 */
public class CpyBeanXMapper {

	/**
	 * CpyMap annotates bean fields with an XPath expression, evaluated against the 
	 * internal XML representation of the copybook. The field is read and written 
	 * through its public getter and setter. For list fields, type gives the class
	 * of the list elements.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CpyMap {
		String path();
		Class<?> type() default Void.class;
		String size() default "";
	}
	
	/**
	 * One shared DocumentBuilder serves every instance and thread; a DocumentBuilder is not
	 * guaranteed to be thread-safe, so it is only used while holding its lock.
	 */
	private static final DocumentBuilder DB;
	private static final XPathQuerier XP;
	
	static {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    try {
			DB = dbf.newDocumentBuilder();
		} catch (Exception e) {
			throw new RuntimeException("cannot initialize document builder", e);
		}
		XP = new XPathQuerier();
	}

	private void bean2Cpy(Object bean, Node root, CopyBookItem[] copyBook) {
		Class<?> clazz = bean.getClass();
        Field[] fields = getFields(clazz);
        for (Field field : fields) {
        	CpyMap ann = field.getAnnotation(CpyMap.class);
        	
            try {
            	NodeList cpyTarget = XP.selectList(ann.path(), root);
                if (cpyTarget.getLength() == 0) {
                	// null values are already in the document
                	continue;
                }
                
                // the first element determines the copybook description
                Element cpyElement = (Element) cpyTarget.item(0);
                // The first match supplies the description; for repeated groups every occurrence
                // shares the same CopyBookItem.
                CopyBookItem cpyDescription = getDescription(cpyElement, copyBook);
                
                if (cpyDescription instanceof CopyBookList) {
                	CopyBookList cpyList = (CopyBookList) cpyDescription;
                	int occurs = cpyList.getOccurs();
                	
                	if (occurs > 0) {
		        		List<?> list = (List<?>) get(field, bean);
		        		// Only as many occurrences as both the list and the document have are
		        		// written; the remaining ones keep their empty text from toXml.
		        		int list_size = list == null? 0 : Math.min(list.size(), cpyTarget.getLength());
	            		for (int j = 0; j < list_size; j++) {
	            			bean2Cpy(list.get(j), cpyTarget.item(j), copyBook);
	            		}
                	} else {
	            		Object object = get(field, bean);
	            		if (object != null) {
	            			bean2Cpy(object, cpyElement, copyBook);
	            		}
                	}
            	} else {
	            	Object object = get(field, bean);
	            	// Values are stored as text and only formatted to fixed width in toData.
	            	cpyElement.setTextContent(object == null? "" : String.valueOf(object));
	            	// Empty text removes the text node, which toData needs to see a field.
	            	if (!cpyElement.hasChildNodes()) {
	            		cpyElement.appendChild(cpyElement.getOwnerDocument().createTextNode(""));
	            	}
            	}
            } catch (Exception e) {
                throw new MapperException("cannot map " + field + " to cpy", e);
            }
        }
	}
	
	/**
	 * Create a copybook string from the data of an annotated bean.
	 * 
	 * @param bean bean with data to be filled into the copybook
	 * @param copyBook description of the copybook
	 * 
	 * @return Copybook String containing fields retrieved from bean. 
	 */
	public String bean2Cpy (Object bean, CopyBookList copyBook) {
		Document doc = createXmlDocument();
		List<CopyBookItem> indexToDescription = new ArrayList<CopyBookItem>();
		Element root = doc.createElement("root");
		doc.appendChild(root);
		// A null input fills every leaf with "" so the document holds the full layout before bean
		// values overwrite it.
		toXml(copyBook, null, 0, root, indexToDescription); // create a separate XML hierarchical element for each copybook item
		CopyBookItem[] copyBookItems = indexToDescription.toArray(new CopyBookItem[indexToDescription.size()]);
		bean2Cpy(bean, root, copyBookItems); // map bean fields to cpy items
		// The copybook's total length is used only as a sizing hint.
		StringBuilder cpyText = new StringBuilder(copyBook.getLength());
		toData(doc.getDocumentElement(), cpyText, copyBookItems);
		return (cpyText.toString());
	}
	
	/**
	 * Fill the data of a copybook string into an annotated bean.
	 * 
	 * @param cpy copybook input string
	 * @param bean bean to be filled
	 * @param copyBook description of the copybook
	 */
	public void cpy2Bean(CharSequence cpy, Object bean, CopyBookList copyBook) {
		Document doc = createXmlDocument();
		List<CopyBookItem> indexToDescription = new ArrayList<CopyBookItem>();
		Element root = doc.createElement("root");
		doc.appendChild(root);
		// doc.getDocumentElement() is the root element appended just before.
		toXml(copyBook, cpy, 0, doc.getDocumentElement(), indexToDescription);
		CopyBookItem[] copyBookItems = indexToDescription.toArray(new CopyBookItem[indexToDescription.size()]);
		cpy2Bean(root, bean, copyBookItems);
	}

	private void cpy2Bean(Node root, Object bean, CopyBookItem[] copyBook) {
		Class<?> clazz = bean.getClass();
        Field[] fields = getFields(clazz);
        for (Field field : fields) {
        	try {
                Class<?> clazzType = field.getType();
        		CpyMap ann = field.getAnnotation(CpyMap.class);
                if (clazzType == String.class) {
                	Node cpyElement = XP.selectNode(ann.path(), root);
                	if (cpyElement != null) {
                		set(field, bean, cpyElement.getTextContent());
                	}
                } else if (clazzType.isAssignableFrom(List.class)) {
                	Class<?> type = ann.type();
                	NodeList cpyElements = XP.selectList(ann.path(), root);
                	if (cpyElements.getLength() != 0) {
                		List<Object> list = (List<Object>) get(field, bean);
                		if (list == null) {
                			list = new ArrayList<Object>();
                			set(field, bean, list);
                		}
                		// Existing list elements are reused in order, and any extra occurrences in
                		// the document are appended as new instances of ann.type().
                		int list_size = Math.min(list.size(), cpyElements.getLength());
	            		for (int j = 0; j < list_size; j++) {
	            			cpy2Bean(cpyElements.item(j), list.get(j), copyBook);
	            		}
	            		for (int j = 0; j < cpyElements.getLength() - list_size; j++) {
	            			Object object = type.newInstance();
	            			list.add(object);
	            			cpy2Bean(cpyElements.item(j+list_size), object, copyBook);
	            		}
                	}
                } else if (clazzType.isAssignableFrom(int.class)) {
                	Node cpyElement = XP.selectNode(ann.path(), root);
                	if (cpyElement != null) {
                		CopyBookField cpyField = (CopyBookField) getDescription((Element) cpyElement, copyBook);
                		set(field, bean, Integer.parseInt(cpyElement.getTextContent()));
                	}
                } else if (clazzType.isAssignableFrom(double.class)) {
                	Node cpyElement = XP.selectNode(ann.path(), root);
                	if (cpyElement != null) {
                		CopyBookField cpyField = (CopyBookField) getDescription((Element) cpyElement, copyBook);
                		set(field, bean, Double.parseDouble(cpyElement.getTextContent()));
                	}
            	} else {
                	Node cpyElement = XP.selectNode(ann.path(), root);
                	if (cpyElement != null) {
                		Object object = get(field, bean);
                		if (object == null) {
                			object = clazzType.newInstance();
                			set(field, bean, object);
                		}
                		cpy2Bean(cpyElement, object, copyBook);
                	}
                }
            } catch (Exception e) {
                throw new MapperException("cannot map " + field + " from cpy", e);
            }
        }
	}

    private Field[] getFields(Class<?> clazz) {
    	List<Field> annFields = new ArrayList<Field>();
    	// Superclass fields are collected as well, subclass first, stopping at Object.
    	while (!Object.class.equals(clazz)) {
	        Field[] cFields = clazz.getDeclaredFields();
	        for (Field cField: cFields) {
	        	if (cField.isAnnotationPresent(CpyMap.class)) {
	        		annFields.add(cField);
	        	}
	        }
	        clazz = clazz.getSuperclass();
    	}
        return (annFields.toArray(new Field[annFields.size()]));
    }
	
	private void toData(Element xml, StringBuilder data, CopyBookItem[] copyBook) {
		NodeList el = xml.getChildNodes();
		// An element whose only child is a text node is a leaf field; anything else is walked
		// recursively in document order, which keeps copybook order.
		if (el.getLength() == 1 && el.item(0).getNodeType() == Node.TEXT_NODE) {
			CopyBookField field = (CopyBookField) getDescription(xml, copyBook);
			char[] cpyElement = field.toCopybookString(el.item(0).getTextContent());
			data.append(cpyElement);
		} else {
			toData(el, data, copyBook);
		}
		
	}

	// the "i" attribute holds the index of the element's copybook description
	private CopyBookItem getDescription(Element xml, CopyBookItem[] copyBook) {
		int i = Integer.parseInt(xml.getAttribute("i"));
		return (copyBook[i]);
	}

	private void toData(NodeList element, StringBuilder data, CopyBookItem[] copyBook) {
		for (int i = 0; i < element.getLength(); i++) {
			toData((Element) element.item(i), data, copyBook);
		}
		
	}

	private Document createXmlDocument() {
		try {
			synchronized (DB) {
				return (DB.newDocument());
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot create document", e);
		}
	}

	private int toXml(CopyBookList cpyList, CharSequence cpy, int pos, Node element, List<CopyBookItem> indexToDescription) {
		Iterator<CopyBookItem> iter = cpyList.getItems().iterator();
		while (iter.hasNext()) {
			CopyBookItem item = iter.next();
			if (item instanceof CopyBookList) {
				CopyBookList cb = (CopyBookList) item;
				int occurs = cb.getOccurs();
				// -1 marks a non-repeated group and yields exactly one element.
				int occurences = occurs == -1? 1 : occurs;  
				for (int i = 0; i < occurences; i++) {
					Element sub = element.getOwnerDocument().createElement(item.getName());
					element.appendChild(sub);
					int index = addToItems(item, indexToDescription);
					sub.setAttribute("i", String.valueOf(index));
					pos = toXml(cb, cpy, pos, sub, indexToDescription);
				}
			} else {
				Element sub = element.getOwnerDocument().createElement(item.getName());
				element.appendChild(sub);
				int i = addToItems(item, indexToDescription);
				sub.setAttribute("i", String.valueOf(i));
				pos = toXml((CopyBookField) item, cpy, pos, sub, indexToDescription);
			}
		}
		return (pos);
	}

	private int addToItems(CopyBookItem item, List<CopyBookItem> indexToDescription) {
		// indexOf keeps a single index per description, so all occurrences of a repeated group
		// point to the same entry.
		int i = indexToDescription.indexOf(item);
		if (i == -1) {
			i = indexToDescription.size();
			indexToDescription.add(item);
		}
		return (i);
	}

	private int toXml(CopyBookField item, CharSequence data, int pos, Node element, List<CopyBookItem> indexToDescription) {
		String value;
		int toPos = pos + item.getLength();
		if (data == null) {
			value = "";
		} else {
			// Throws when the input is shorter than the layout, since subSequence goes past the
			// end.
			value = item.toJavaValue(data.subSequence(pos, toPos).toString());
		}
		Text textNode = element.getOwnerDocument().createTextNode(value);
		element.appendChild(textNode);
		return (toPos);
	}

	private Object get(Field field, Object bean) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		String name = field.getName();
		Method method = bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
		return (method.invoke(bean));
	}

	private Object set(Field field, Object bean, Object value)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String name = field.getName();
		Method method = bean.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), field.getType());
		return (method.invoke(bean, value));
	}

}
