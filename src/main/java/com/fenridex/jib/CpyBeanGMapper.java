/*
 * Converts between annotated beans and fixed-width copybook strings through reflection, and writes
 * Java source for such beans from a copybook description. Both directions walk a class's annotated
 * fields in pos order. Each CpyField becomes one fixed-length segment handled by a CopyBookField
 * built by createCpyField. Each CpyList recurses either into one nested bean or into a List
 * repeated exactly occurs times. Values are read and written only through public getX/setX methods
 * found by name. The cpyFieldAsString flag affects only generateBean, whose emitted classes carry
 * these annotations with pos set to each item's index.
 */
package com.fenridex.jib;

import java.io.PrintWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CpyBeanGMapper maps beans annotated with {@link CpyField} and {@link CpyList} to and from
 * copybook strings at runtime, and can also generate the source of such a bean from a copybook.
 * 
 * The generated beans use the following mapping:
 * 
 * 9, C and S fields -> int, or double when decimals are present; all other types map to String.
 * When cpyFieldAsString is set, all fields are declared as String.
 * 
 */
public class CpyBeanGMapper {
	
	/**
	 * Runtime retention lets getAnnotation see it during mapping. The pos values in one class must
	 * be exactly 0..n-1 for its n annotated fields, since getSortedFields uses pos as an array
	 * index: a duplicate overwrites an earlier field and a gap leaves a null entry.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CpyField {
		int pos();
		int length();
		char type();
		int decimals() default 0;
		boolean leadingSign() default true;
		boolean separateSign() default true;
		boolean explicitSeparator() default false;
	}
	
	/**
	 * With occurs above zero the field must be a List whose elements are built from type; with the
	 * default -1 it is a single nested bean.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CpyList {
		int pos();
		Class<?> type();
		int occurs() default -1;
	}
	
	/**
	 * Read only by generateBean; runtime mapping follows the declared Java field types instead.
	 */
	private boolean cpyFieldAsString = false;

	public String bean2Cpy(Object bean) {
		StringBuilder sb = new StringBuilder();
		bean2Cpy(bean, bean.getClass(), sb);
		return (sb.toString());
	}

	/**
	 * The class is passed separately because bean may be null. A null bean writes every field as
	 * an empty value, so missing list entries and null nested beans still fill their full copybook
	 * width.
	 */
	private void bean2Cpy(Object bean, Class<?> clazz, StringBuilder sb) {
        Field[] fields = getSortedFields(clazz);
        for (Field field : fields) {
            try {
                CpyField annField = field.getAnnotation(CpyField.class);
                if (annField == null) {
                	CpyList annList = field.getAnnotation(CpyList.class);
                	int maxOccurs = annList.occurs();
                	if (maxOccurs > 0) {
                		// True only when the declared type is List or one of its supertypes, so a
                		// field declared as ArrayList is rejected.
                		if (!field.getType().isAssignableFrom(List.class)) {
                			throw new IllegalArgumentException(field + " is not of type java.util.List");
                		}
	            		List<?> list = bean == null? Collections.emptyList() : (List<?>) get(field, bean);
	            		int list_size;
	            		if (list == null) {
	            			list_size = 0;
	            		} else {
	            			// For example, with occurs 3 a list of 5 writes only its first 3
	            			// entries, while a list of 1 writes 1 entry plus 2 empty ones below.
	            			list_size = Math.min(list.size(), maxOccurs);
	            		}
        				for (int i = 0; i < list_size; i++ ) {
    	            		Object object = list.get(i);
       	            		bean2Cpy(object, annList.type(), sb);
        				}
        				// pad the remaining occurrences with empty entries
            			for (int i = 0; i < maxOccurs - list_size; i++ ) {
            				bean2Cpy(null, annList.type(), sb);
            			}
                	} else {
	            		Object object = bean == null? null : get(field, bean);
	            		bean2Cpy(object, field.getType(), sb);
                	}
                } else {
                    CopyBookField cpyField = createCpyField(field.getName(), annField);
            		// A null bean or a null property becomes the empty string; an int property of
            		// 0 becomes "0" through String.valueOf.
            		Object fieldValue = (bean == null || get(field, bean) == null) ? "" : get(field, bean);
                    sb.append(cpyField.toCopybookString(String.valueOf(fieldValue)));
                }
            } catch (Exception e) {
                throw new MapperException("cannot map " + field + " to cpy string", e);
            }
        }
	}
	
	public void cpy2Bean(String cpy, Object bean) {
		cpy2Bean(cpy, bean, 0);
	}
	
	/**
	 * Returns the position just past the characters consumed, so callers thread pos through every
	 * nested bean and list entry. The bean must be non-null, and cpy must be long enough for every
	 * field, or substring throws.
	 */
	private int cpy2Bean(String cpy, Object bean, int pos) {
		Class<?> clazz = bean.getClass();
        Field[] fields = getSortedFields(clazz);
        for (Field field : fields) {
            try {
                CpyField annField = field.getAnnotation(CpyField.class);
                if (annField == null) {
                	CpyList annList = field.getAnnotation(CpyList.class);
                	int maxOccurs = annList.occurs();
                	if (maxOccurs > 0) {
                		if (!field.getType().isAssignableFrom(List.class)) {
                			throw new IllegalArgumentException(field + " is not of type java.util.List");
                		}
	            		// Existing entries are refilled in place; missing ones are created and
	            		// appended, so afterwards the list holds at least maxOccurs items.
	            		List<Object> list = (List<Object>) get(field, bean);
	            		if (list == null) {
	            			list = new ArrayList<Object>();
	            			set(field, bean, list);
	            		}
	            		int list_size = Math.min(list.size(), maxOccurs);
        				for (int i = 0; i < list_size; i++ ) {
	            			Object object = list.get(i);
   	            			pos = cpy2Bean(cpy, object, pos);
        				}
            			for (int i = 0; i < maxOccurs - list_size; i++ ) {
            				// Requires a no-argument constructor the mapper can reach; generated
            				// nested classes are public static for this reason.
            				Object object = annList.type().newInstance();
	            			list.add(object);
	            			pos = cpy2Bean(cpy, object, pos);
            			}
                	} else {
	            		Object object = get(field, bean);
	            		if (object == null) {
	            			object = annList.type().newInstance();
	            			set(field, bean, object);
	            		}
	            		pos = cpy2Bean(cpy, object, pos);
                	}
                } else {
                    CopyBookField cpyField = createCpyField(field.getName(), annField);
                    int length = cpyField.getLength();
                	// For example, at pos 10 a field of length 5 reads characters 10 to 14, and
                	// the next field starts at 15.
                	String cpyFieldValue = cpy.substring(pos, pos + length);
                    pos += length;
                	String javaValue = cpyField.toJavaValue(cpyFieldValue);
                	// Only String, int and double properties are accepted.
                	// isAssignableFrom(int.class) holds only for the primitive int, so an Integer
                	// field ends in the MapperException below.
                	if (String.class.equals(field.getType())) {
                    	set(field, bean, javaValue);
                	} else if (field.getType().isAssignableFrom(int.class)) {
                    	set(field, bean, Integer.parseInt(javaValue));
                	} else if (field.getType().isAssignableFrom(double.class)) {
                    	set(field, bean, Double.parseDouble(javaValue));
                	} else {
                		throw new MapperException("cannot map " + cpyField + " onto " + field + " for value '" + javaValue + "'");
                	}
                }
            } catch (Exception e) {
                throw new MapperException("cannot map onto " + field, e);
            }
        }
		return(pos);
	}
	
	/**
	 * The field name serves as both of the CopyBookField's names, and every annotation attribute
	 * is copied across so that both mapping directions format the same way.
	 */
	private CopyBookField createCpyField(String fieldname, CpyField annField) {
        CopyBookField cpyField = new CopyBookField(fieldname, fieldname, annField.length(), annField.type());
        cpyField.setNumberOfDecimals(annField.decimals());
        cpyField.setLeadingSign(annField.leadingSign());
        cpyField.setSeparateSign(annField.separateSign());
        cpyField.setExplicitSeparator(annField.explicitSeparator());
        return (cpyField);
    }
	
	/**
	 * Capitalises only the first character, which matches the lookup in get, so generated beans
	 * can be mapped at runtime.
	 */
	private void emitGetter(String type, String name, PrintWriter out) {
		out.println("public " + type + " get" + Character.toUpperCase(name.charAt(0))+name.substring(1) + "() { return " + name + "; }");
	}
	
	/**
	 * Follows the same naming as the setter lookup in set, which also needs the parameter type to
	 * equal the field type.
	 */
	private void emitSetter(String type, String name, PrintWriter out) {
		out.println("public void set" +Character.toUpperCase(name.charAt(0))+name.substring(1) + "(" + type + " " + name + ") { this." + name + " = " + name + "; }");
	}

	public void generateBean(CopyBookList cpyList, String name, PrintWriter out) {
		generateBean(cpyList, name, out, true);
	}
	
	public boolean isCpyFieldAsString() {
		return cpyFieldAsString;
	}

	public void setCpyFieldAsString(boolean cpyFieldAsString) {
		this.cpyFieldAsString = cpyFieldAsString;
	}

	/**
	 * Nested lists are emitted recursively as inner classes just before the field that uses them.
	 * pos is the item's index in this list, so it runs 0..n-1 as getSortedFields requires.
	 */
	private void generateBean(CopyBookList cpyList, String className, PrintWriter out, boolean topLevel) {
		if (topLevel) {
			out.println("// This bean was generated with " + this.getClass().getSimpleName());
			if (cpyFieldAsString) {
				out.println("// All cpy fields are declared as String");
			}
			out.println("import java.util.List;");
			out.println("import java.util.ArrayList;");
			out.println("import com.fenridex.jib.CpyBeanGMapper;");
		}
		// Nested classes are static so newInstance can create them without an enclosing instance.
		out.println(topLevel? "public class ":"public static class ");
		out.println(className);
		out.println("{");
		List<CopyBookItem> items = cpyList.getItems();
		for (int i = 0; i < items.size(); i++) {
			CopyBookItem item = items.get(i);
			if (item instanceof CopyBookField) {
				CopyBookField fItem = (CopyBookField) item;
				out.println("@CpyBeanGMapper.CpyField(");
				out.println("pos=" + i + ",");
				out.println("length=" + fItem.getLength() + ",");
				out.println("type='" + fItem.getType() + "',");
				out.println("decimals=" + fItem.getNumberOfDecimals() + ",");
				out.println("leadingSign=" + Boolean.toString(fItem.isLeadingSign()) + ",");
				out.println("separateSign=" + Boolean.toString(fItem.isSeparateSign()) + ",");
				out.println("explicitSeparator=" + Boolean.toString(fItem.isExplicitSeparator()) + ")");
				String type;
				// For example, type '9' with 2 decimals gives double, with 0 decimals gives int,
				// and 'X' gives String.
				switch (fItem.getType()) {
					case '9': case 'C': case 'S':
						if (cpyFieldAsString) {
							type = "String";
						} else {
							type = fItem.getNumberOfDecimals() > 0 ? "double" : "int";
						}
						break;
					case 'X':
						type = "String";
						break;
					default:
						type = "String";
				}
				String name = fItem.getName();
				String jName = JibUtils.makeJavaName(name, false);
				
				out.println("private " + type + " " + jName + ";");
				emitGetter(type, jName, out);
				emitSetter(type, jName, out);
			} else if (item instanceof CopyBookList) {
				CopyBookList listItem = (CopyBookList) item;
				String listTypeName = listItem.getName();
				// For example, "order-line" yields the class name "OrderLine" here and the field
				// name "orderLine" below.
				String listJavaName = JibUtils.makeJavaName(listTypeName, true);
				generateBean(listItem, listJavaName, out, false);
				out.println("@CpyBeanGMapper.CpyList(");
				out.println("pos=" + i + ",");
				out.println("type=" + listJavaName + ".class" + ",");
				out.println("occurs=" + listItem.getOccurs() + ")");
				String name = JibUtils.makeJavaName(listTypeName, false);
				String type;
				// Repeated groups start as an empty ArrayList, which cpy2Bean then fills up to
				// occurs entries.
				if (listItem.getOccurs() > 0) {
					type = "List<" + listJavaName + ">";
					out.println("private " + type + " " + name + " = new ArrayList<" + listJavaName + ">();");
					emitGetter(type, name, out);
					emitSetter(type, name, out);
				} else {
					type = listJavaName;
					out.println("private " + type + " " + name + "= new " + listJavaName + "();");
					emitGetter(type, name, out);
					emitSetter(type, name, out);
				}
			}
				
		}
		out.println("}");
	}

	private Object get(Field field, Object bean) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		String name = field.getName();
		// getMethod finds only public methods, inherited ones included; a missing getter throws
		// NoSuchMethodException, which the callers wrap in a MapperException.
		Method method = bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
		return (method.invoke(bean));
	}
	
	// orders the annotated fields by their pos attribute
	private Field[] getSortedFields(Class<?> clazz) {
		// getDeclaredFields excludes superclass fields, so annotations on a parent class are not
		// mapped here.
		Field[] cFields = clazz.getDeclaredFields();
		Field[] sortedCFields = new Field[cFields.length];
		int count = 0;
		for (Field cField: cFields) {
			if (cField.isAnnotationPresent(CpyField.class)) {
				CpyField cpyField = cField.getAnnotation(CpyField.class);
				count++;
				sortedCFields[cpyField.pos()] = cField;
			} else if (cField.isAnnotationPresent(CpyList.class)) {
				CpyList cpyField = cField.getAnnotation(CpyList.class);
				count++;
				sortedCFields[cpyField.pos()] = cField;
			}
		}
		Field[] result = new Field[count];
		// Copies the first count slots, which holds every field only when the pos values are
		// contiguous from zero.
		System.arraycopy(sortedCFields, 0, result, 0, count);
		return (result);
	}

	private Object set(Field field, Object bean, Object value)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String name = field.getName();
		// The parameter type must equal the field type exactly; for an int field, invoke unboxes
		// the Integer passed by cpy2Bean.
		Method method = bean.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), field.getType());
		return (method.invoke(bean, value));
	}

}
