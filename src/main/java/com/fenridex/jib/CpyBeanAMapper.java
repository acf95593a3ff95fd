/*
 * Converts between fixed-width copybook records and annotated Java beans, and can also print Java
 * source for such beans from a parsed copybook. Generation walks a CopyBookList recursively. It
 * emits a field with CpyMap and JacketField annotations plus a getter and setter per elementary
 * item, flattens non-repeating groups and emits a nested class for each repeating one. Mapping
 * reads the CpyMap fields of a bean class and its superclasses and resolves each dotted path to an
 * item and a character offset within the record. It then writes or reads that slice through the
 * bean's public getters and setters. Writing starts from a buffer prefilled with each field's
 * value for an empty string, so unmapped positions still hold formatted defaults.
 */
package com.fenridex.jib;

import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Code generation and getFields are static; the mapping methods are instance methods but keep no
 * state between calls, so one instance can serve any number of records.
 */
public class CpyBeanAMapper {

    /**
     * Describes one annotated bean field as read by getFields: the Java field name used to find
     * its accessors, its declared type, and the annotation's path, element class and size path.
     */
    public static class FieldInfo {

        public String name;
        public Class<?> fieldType;
        /**
         * Dotted copybook path starting with a dot, for example .GROUP.NAME, resolved by select
         * relative to the list being mapped.
         */
        public String path;
        /**
         * Element class instantiated for list entries while reading; it is Void.class when the
         * annotation leaves type unset.
         */
        public Class<?> listType;
        /**
         * Path of the copybook field holding the element count; the empty string means the group's
         * own occurs value is used.
         */
        public String listSize;

        public FieldInfo(String name, Class<?> fieldType, String path, Class<?> listType, String listSize) {
            this.name = name;
            this.fieldType = fieldType;
            this.path = path;
            this.listType = listType;
            this.listSize = listSize;
        }

        @Override
        public String toString() {
            return name + " (type " + fieldType.getSimpleName() + ", path " + path + ")";
        }
    }

    /**
     * Pairs a copybook item with the character offset where it starts in the record buffer, as
     * returned by select.
     */
    private static class CpyInfo {

        public CopyBookItem item;
        public int index;

        public CpyInfo(CopyBookItem item, int index) {
            this.item = item;
            this.index = index;
        }

        @Override
        public String toString() {
            return item + "@" + index;
        }
    }

    /**
     * Marks a bean field for mapping; it is kept at runtime because getFields reads it by
     * reflection, and size names the count field of a list while type names its element class.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface CpyMap {

        String path();

        Class<?> type() default Void.class;

        String size() default "";
    }

    /**
     * Prints a complete top-level bean class whose annotated paths start at the root of the given
     * list.
     */
    public static void generateBean(CopyBookList cpyList, String className, PrintWriter pw) {
        generateBean(cpyList, className, ".", pw, true);
    }

    /**
     * Writes either the top-level class, with its imports, a superclass and a no-argument
     * constructor calling the super constructor, or a public static nested class for a repeating
     * group; the nested form is printed while the enclosing class body is still open, so it
     * becomes a member class.
     */
    private static void generateBean(CopyBookList cpyList, String className, String path, PrintWriter pw,
            boolean topLevel) {
        if (topLevel) {
            pw.println("import java.util.List;");
            pw.println("import java.util.ArrayList;");
            pw.println("import com.fenridex.easy.service.internal.cpy.TransactionCpy;");
            pw.println("import com.fenridex.jib.CpyBeanAMapper.CpyMap;");
            pw.println("import be.pv.jacket.annotations.JacketField;\n");
        }
        pw.print(topLevel ? "public class " : "public static class ");
        pw.print(className);
        if (topLevel) {
            pw.println(" extends TransactionCpy {");
            pw.println("\tpublic " + className + "(){");
            pw.println("\t\tsuper(\"class\", \"method\", \"version\");");
            pw.println("\t}");
        } else {
            pw.print("{\n");
            pw.print("\n");
        }
        // Field paths are built by appending names to path, so a base of . yields paths such as
        // .NAME.
        List<CopyBookItem> items = cpyList.getItems();
        generateFields(items, path, pw);
        pw.println("}\n");
    }

    /**
     * Emits members for each item in order. Elementary fields become scalar properties, and groups
     * without occurs are flattened into the same class with their name added to the path. Groups
     * with occurs become a List property backed by a nested class.
     */
    private static void generateFields(List<CopyBookItem> items, String path, PrintWriter pw) {
        for (int i = 0; i < items.size(); i++) {
            CopyBookItem item = items.get(i);
            if (item instanceof CopyBookField) {
                CopyBookField field = (CopyBookField) item;

                // These names are never emitted, so the generated bean has no property for them;
                // in main the record opens with class, method and version fields, which are
                // therefore left out.
                if (field.getName().equals("filler") || field.getName().equals("class")
                        || field.getName().equals("method") || field.getName().equals("version")
                        || field.getName().equals("return") || field.getName().equals("reason")) {
                    continue;
                }

                pw.println("\t@CpyMap(path=\"" + path + field.getName() + "\")");

                // Alphanumeric X and unknown types stay String; S, C and 9 become double when they
                // have decimals, else long above nine digits and int otherwise. For example a PIC
                // 9(10) field with no decimals becomes long, while PIC 9(09) becomes int.
                String type = "String";
                switch (field.getType()) {
                case 'X':
                    type = "String";
                    break;
                case 'S':
                case 'C':
                case '9':
                    type = field.getNumberOfDecimals() > 0 ? "double" : field.getLength() > 9 ? "long" : "int";
                    break;
                default:
                    type = "String";
                    break;
                }
                String fieldName = field.getName();
                // The annotation path keeps the raw copybook name, while the Java identifier comes
                // from makeJavaName; mapping later uses the identifier for accessors and the path
                // for the copybook lookup.
                String fieldIdentifier = JibUtils.makeJavaName(fieldName, false);

                pw.println(
                        "\t@JacketField(length=" + field.getLength() + ",decimalPlaces=" + field.getNumberOfDecimals() + ",type=\"" + type + "\")");
                pw.println("\tprivate " + type + " " + fieldIdentifier + ";\n");

                pw.println(generateGettersAndSetters(type, fieldIdentifier));
            } else if (item instanceof CopyBookList) {
                CopyBookList list = (CopyBookList) item;
                String listName = list.getName();

                // Occurs below one means a plain group: its fields are inlined and their paths
                // gain the group name, as in .GROUP.NAME.
                if (list.getOccurs() < 1) {
                    generateFields(list.getItems(), path + listName + ".", pw);
                } else {
                    String listClassName = JibUtils.makeJavaName(listName, true);
                    // The type attribute names the nested class so that cpy2Bean can instantiate
                    // elements of the list.
                    pw.println("@CpyMap(path=\"" + path + listName + "\", type=" + listClassName + ".class)");

                    String listIdentifier = JibUtils.makeJavaName(listName, false);
                    String type = "List<" + listClassName + ">";
                    pw.println("private " + type + " " + listIdentifier + " = new ArrayList<" + listClassName + ">();\n");

                    pw.println(generateGettersAndSetters(type, listIdentifier));
                    // The nested class uses . as its base path because each element is mapped
                    // relative to its own child list, not to the whole record.
                    generateBean(list, listClassName, ".", pw, false);
                }
            }
        }
    }

    /**
     * Builds a JavaBean getter and setter by upper-casing only the first character, matching the
     * names get and set look up at runtime.
     */
    private static String generateGettersAndSetters(String type, String fieldIdentifier) {
        String fieldIdWithCapital = fieldIdentifier.substring(0, 1).toUpperCase() + fieldIdentifier.substring(1);
        String get = "\tpublic " + type + " get" + fieldIdWithCapital + "() { \n\t\treturn "
                + fieldIdentifier + ";\n\t}";
        String set = "\tpublic void set" + fieldIdWithCapital + "(" + type + " " + fieldIdentifier + ") { \n"
                + "\t\tthis." + fieldIdentifier + "=" + fieldIdentifier + ";\n\t}";
        return get + "\n" + set;
    }

    /**
     * Writes the bean's mapped fields into cpy, where index is the offset at which cpl starts;
     * nested blocks and list elements recurse with their own child list and offset.
     */
    private void bean2Cpy(Object bean, CopyBookList cpl, int index, char[] cpy) {
        Class<?> clazz = bean.getClass();
        FieldInfo[] fields = getFields(clazz);
        for (FieldInfo fieldInfo : fields) {
            // select returns null when the path names no item in this list, and such fields are
            // left untouched.
            CpyInfo cpyInfo = select(cpl, fieldInfo.path, index);

            // ignore non-mapped part of the bean
            if (cpyInfo == null)
                continue;

            try {
                CopyBookItem item = cpyInfo.item;
                int itemIndex = cpyInfo.index;
                Class<?> fieldType = fieldInfo.fieldType;
                String fieldName = fieldInfo.name;

                // String values are formatted by the copybook field and copied at the resolved
                // offset; a null value leaves the prefilled default in place.
                if (fieldType == String.class) {
                    String javaValue = (String) get(fieldName, bean);
                    if (javaValue != null) {
                        CopyBookField field = (CopyBookField) item;
                        char[] copybookValue = field.toCopybookString(javaValue);
                        System.arraycopy(copybookValue, 0, cpy, itemIndex, copybookValue.length);
                    }

                } else if(fieldType.isAssignableFrom(List.class)) {
                    // list
                    if (!item.isList()) {
                        throw new MapperException(cpyInfo + " is not a list");
                    }
                    // This branch is taken when the field is declared as List or as a supertype of
                    // List; the item must be a group with a positive occurs.
                    CopyBookList childList = (CopyBookList) item;
                    int occurs = childList.getOccurs();
                    if (occurs <= 0) {
                        throw new MapperException(cpyInfo + " is not a list");
                    }

                    @SuppressWarnings("unchecked")
                    List<Object> javaValues = (List<Object>) get(fieldName, bean);
                    if (javaValues != null) {
                        // At most occurs elements are written and extra list entries are ignored.
                        // Each element slot is getListLength characters wide, and the offset
                        // advances even past a null element, whose slot keeps its default. For
                        // example with occurs 3, element length 20 and five beans starting at
                        // offset 40, elements go to 40, 60 and 80.
                        int numJavaValues = Math.min(javaValues.size(), occurs);
                        for (int o = 0; o < numJavaValues; o++) {
                            Object javaValue = javaValues.get(o);
                            if (javaValue != null) {
                                bean2Cpy(javaValue, childList, itemIndex, cpy);
                            }
                            itemIndex += childList.getListLength();
                        }

                        // When a size path is given, the number of elements actually written, not
                        // the list size, is stored in that field, which must be elementary; the
                        // path is resolved against the same parent list as the list field.
                        String listSize = fieldInfo.listSize;
                        if (!"".equals(listSize)) {
                            CpyInfo listSizeCpyInfo = select(cpl, listSize, index);
                            if (listSizeCpyInfo == null) {
                                throw new MapperException("cannot find list size field " + listSize + " for " + fieldInfo);
                            }
                            if (listSizeCpyInfo.item.isField()) {
                                String javaValue = String.valueOf(numJavaValues);
                                CopyBookField field = (CopyBookField) listSizeCpyInfo.item;
                                char[] copybookValue = field.toCopybookString(javaValue);
                                System.arraycopy(copybookValue, 0, cpy, listSizeCpyInfo.index, copybookValue.length);
                            } else {
                                throw new MapperException("field expected for list size " + listSize);
                            }
                        }
                    }
                } else if (fieldType == int.class || fieldType == double.class || fieldType == long.class) {
                    // Primitive properties come back boxed from the getter and are turned into
                    // their decimal string form before formatting, so a double of 12.5 is passed
                    // as the text 12.5.
                    String javaValue = String.valueOf(get(fieldName, bean));
                    CopyBookField field = (CopyBookField) item;
                    char[] copybookValue = field.toCopybookString(javaValue);
                    System.arraycopy(copybookValue, 0, cpy, itemIndex, copybookValue.length);
                } else {
                    // inline block
                    if (!item.isList()) {
                        throw new MapperException(cpyInfo + " is not a block");
                    }
                    // An inline block must be a group without occurs; its bean is written
                    // recursively at the block's offset, and a null block bean leaves the
                    // defaults.
                    CopyBookList childList = (CopyBookList) item;
                    int occurs = childList.getOccurs();
                    if (occurs >= 1) {
                        throw new MapperException(cpyInfo + " is not a block");
                    }

                    Object javaValue = get(fieldName, bean);
                    if (javaValue != null) {
                        bean2Cpy(javaValue, childList, itemIndex, cpy);
                    }
                }
            } catch (Exception e) {
                // Every failure, including the MapperException raised above, is rethrown wrapped
                // with the item, the field and the bean so the failing path can be traced.
                throw new MapperException("cannot map " + cpyInfo + " onto " + fieldInfo + " for bean " + bean, e);
            }
        }
    }

    /**
     * Produces a record of exactly cpl.getLength() characters: the buffer is first filled with
     * defaults, then overwritten with the bean's values starting at offset zero.
     */
    public String bean2Cpy(Object bean, CopyBookList cpl) {
        char[] cpy = new char[cpl.getLength()];
        initCpy(cpl, 0, cpy);
        bean2Cpy(bean, cpl, 0, cpy);
        return String.valueOf(cpy);
    }

    /**
     * Fills each elementary field with its formatted empty value and returns the offset just past
     * the list; a group is filled once, or occurs times when it repeats. For example a group of
     * two fields of length 3 and 2 with occurs 4 starting at 10 ends at 30.
     */
    private int initCpy(CopyBookList cpl, int index, char[] cpy) {
        int runningIndex = index;
        for (CopyBookItem item : cpl) {
            if (item.isField()) {
                char[] cpyValue = ((CopyBookField) item).toCopybookString("");
                System.arraycopy(cpyValue, 0, cpy, runningIndex, cpyValue.length);
                runningIndex += item.getLength();
            } else {
                CopyBookList list = (CopyBookList) item;
                int repeats = list.getOccurs() > 0 ? list.getOccurs() : 1;
                for (int o = 0; o < repeats; o++) {
                    runningIndex = initCpy(list, runningIndex, cpy);
                }
            }
        }
        return runningIndex;
    }

    /**
     * Reads the whole record string into the bean, mapping the root list from offset zero;
     * existing nested beans and list entries are reused where present.
     */
    public void cpy2Bean(String cpy, Object bean, CopyBookList cpl) {
        cpy2Bean(cpy.toCharArray(), bean, 0, cpl);
    }

    /**
     * Mirrors the private bean2Cpy: each mapped field's slice is cut from cpy at the offset select
     * finds, converted by the copybook field and stored through the bean's setter.
     */
    private void cpy2Bean(char[] cpy, Object bean, int index, CopyBookList cpl) {
        Class<?> clazz = bean.getClass();
        FieldInfo[] fields = getFields(clazz);
        for (FieldInfo fieldInfo : fields) {
            CpyInfo cpyInfo = select(cpl, fieldInfo.path, index);

            // ignore non-mapped part of the bean
            if (cpyInfo == null)
                continue;

            try {
                CopyBookItem item = cpyInfo.item;
                int itemIndex = cpyInfo.index;
                Class<?> fieldType = fieldInfo.fieldType;
                String fieldName = fieldInfo.name;

                if (fieldType == String.class) {
                    // Strings are set from toJavaValue of the slice exactly as long as the item.
                    CopyBookField field = (CopyBookField) item;
                    String javaValue = field.toJavaValue(String.valueOf(cpy, itemIndex, item.getLength()));
                    set(fieldName, bean, javaValue, String.class);
                } else if(fieldType.isAssignableFrom(List.class)) {
                    // list
                    if (!item.isList()) {
                        throw new MapperException(cpyInfo + " is not a list");
                    }
                    CopyBookList childList = (CopyBookList) item;
                    int occurs = childList.getOccurs();
                    if (occurs <= 0) {
                        throw new MapperException(cpyInfo + " is not a list");
                    }

                    // The size field, when named, overrides the group's occurs with the count
                    // stored in the record; its text must parse as an int or the mapping fails.
                    String listSize = fieldInfo.listSize;
                    if (!"".equals(listSize)) {
                        CpyInfo listSizeCpyInfo = select(cpl, listSize, index);
                        if (listSizeCpyInfo == null) {
                            throw new MapperException("cannot find list size field " + listSize + " for " + fieldInfo);
                        }

                        if (listSizeCpyInfo.item.isField()) {
                            CopyBookField field = (CopyBookField) listSizeCpyInfo.item;
                            String javaValue = field.toJavaValue(String.valueOf(cpy, listSizeCpyInfo.index, listSizeCpyInfo.item.getLength()));
                            occurs = Integer.parseInt(javaValue);
                        } else {
                            throw new MapperException("field expected for list size " + listSize);
                        }
                    }

                    @SuppressWarnings("unchecked")
                    List<Object> javaValues = (List<Object>) get(fieldName, bean);
                    // A missing list is created and stored through a setter whose parameter type
                    // is the declared field type.
                    if (javaValues == null) {
                        javaValues = new ArrayList<Object>();
                        set(fieldName, bean, javaValues, fieldType);
                    }
                    // Existing entries are reused up to the count, then the list is grown or
                    // trimmed to exactly that count. For example 5 entries and a count of 3 give
                    // an overflow of 2, so three entries are refilled and entries 3 and 4 removed;
                    // 2 entries and a count of 4 give -2, so both are refilled and two new ones
                    // appended.
                    int existingSize = javaValues.size();
                    int overflow = existingSize - occurs;

                    int reuseSize = overflow <= 0 ? existingSize : occurs;
                    Class<?> listType = fieldInfo.listType;
                    for (int o = 0; o < reuseSize; o++) {
                        Object javaValue = javaValues.get(o);
                        // Null entries are replaced by a fresh instance of the annotation's
                        // element type before being filled.
                        if (javaValue == null) {
                            javaValue = newInstance(listType);
                            javaValues.set(o, javaValue);
                        }
                        cpy2Bean(cpy, javaValue, itemIndex, childList);
                        itemIndex += childList.getListLength();
                    }
                    if (overflow <= 0) {
                        for (int o = 0; o < -overflow; o++) {
                            Object javaValue = newInstance(listType);
                            javaValues.add(javaValue);
                            cpy2Bean(cpy, javaValue, itemIndex, childList);
                            itemIndex += childList.getListLength();
                        }
                    } else {
                        // Clearing the subList view removes the surplus entries from the backing
                        // list itself.
                        javaValues.subList(occurs, existingSize).clear();
                    }
                } else if (fieldType == double.class) {
                    // Numeric fields parse the converted text with the matching parser, so text
                    // that is not a valid number ends in a wrapped MapperException.
                    CopyBookField field = (CopyBookField) item;
                    String javaValue = field.toJavaValue(String.valueOf(cpy, itemIndex, item.getLength()));
                    set(fieldName, bean, Double.parseDouble(javaValue), fieldType);
                } else if (fieldType == int.class) {
                    CopyBookField field = (CopyBookField) item;
                    String javaValue = field.toJavaValue(String.valueOf(cpy, itemIndex, item.getLength()));
                    set(fieldName, bean, Integer.parseInt(javaValue), fieldType);
                } else if (fieldType == long.class) {
                    CopyBookField field = (CopyBookField) item;
                    String javaValue = field.toJavaValue(String.valueOf(cpy, itemIndex, item.getLength()));
                    set(fieldName, bean, Long.parseLong(javaValue), fieldType);
                } else {
                    // inline block
                    if (!item.isList()) {
                        throw new MapperException(cpyInfo + " is not a block");
                    }
                    // An inline block bean is created with its no-argument constructor when the
                    // getter returns null, then filled from the block's offset.
                    CopyBookList childList = (CopyBookList) item;
                    int occurs = childList.getOccurs();
                    if (occurs >= 1) {
                        throw new MapperException(cpyInfo + " is not a block");
                    }

                    Object javaValue = get(fieldName, bean);
                    if (javaValue == null) {
                        javaValue = newInstance(fieldType);
                        set(fieldName, bean, javaValue, fieldType);
                    }
                    cpy2Bean(cpy, javaValue, itemIndex, childList);
                }
            } catch (Exception e) {
                throw new MapperException("cannot map " + cpyInfo + " onto " + fieldInfo + " for bean " + bean, e);
            }
        }
    }

    /**
     * Uses the class's accessible no-argument constructor; any exception raised on creation
     * becomes a MapperException naming the type.
     */
    private Object newInstance(Class<?> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new MapperException("cannot instantiate " + type, e);
        }
    }

    /**
     * Collects CpyMap fields from the class and each superclass up to Object, subclass fields
     * first; fields without the annotation are ignored. The order within one class follows
     * getDeclaredFields, which the platform does not guarantee.
     */
    public static FieldInfo[] getFields(Class<?> clazz) {
        List<FieldInfo> annFields = new ArrayList<FieldInfo>();
        while (!Object.class.equals(clazz)) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(CpyMap.class)) {
                    CpyMap ann = field.getAnnotation(CpyMap.class);
                    annFields.add(new FieldInfo(field.getName(), field.getType(), ann.path(), ann.type(), ann.size()));
                }
            }
            clazz = clazz.getSuperclass();
        }
        return annFields.toArray(new FieldInfo[annFields.size()]);
    }

    /**
     * Resolves a dotted path to an item and its offset. The part before the first dot is ignored,
     * middle parts must name groups, and the offset grows by the length of every sibling passed
     * over. For example with index 0, a list holding A of length 5 and group B made of X of length
     * 3 and C, the path .B.C returns C at offset 8.
     */
    private CpyInfo select(CopyBookList cpl, String path, int index) {
        String[] ps = path.split("\\.");
        int psLength = ps.length;
        // A path with no dot yields the list itself at the given offset.
        if (psLength == 1) {
            return new CpyInfo(cpl, index);
        }
        CopyBookList current = cpl;
        int i = 1;
        for (; i < psLength - 1; i++) {
            String p = ps[i];
            boolean found = false;
            for (CopyBookItem item : current) {
                if (!item.getName().equals(p)) {
                    index += item.getLength();
                    continue;
                }
                if (!item.isList()) {
                    throw new MapperException("list expected for " + p + " in " + Arrays.toString(ps));
                }
                found = true;
                current = (CopyBookList) item;
                break;
            }
            // A missing middle part makes the whole path unmapped rather than an error.
            if (!found) {
                return null;
            }
        }
        String p = ps[i];
        for (CopyBookItem item : current) {
            if (item.getName().equals(p)) {
                return new CpyInfo(item, index);
            }
            index += item.getLength();
        }
        return null;
    }

    /**
     * Calls the public no-argument getter named get plus the field name with its first letter
     * upper-cased.
     */
    private Object get(String name, Object bean) throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Method m = bean.getClass()
                .getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        return m.invoke(bean);
    }

    /**
     * Looks up the public setter by name and by the exact parameter type passed, so the setter
     * must take the declared field type.
     */
    private void set(String name, Object bean, Object value, Class<?> fieldType) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Method m = bean.getClass()
                .getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), fieldType);
        m.invoke(bean, value);
    }

    /**
     * Builds a small copybook in memory, parses it and prints the generated bean source for it to
     * standard output; any failure is only printed.
     */
    public static void main(String[] args) {
        try {
            String copybook = "5 class PIC X(10).\n";
            copybook += "5 method PIC X(10).\n";
            copybook += "5 version PIC 9(3).\n";

            copybook += "34 KLJ2070B-REC.                            \n";
            copybook += "   35 NUM0624                     PIC 9(10).\n";
            copybook += "   35 COD1908                     PIC X(03).\n";
            copybook += "   35 COD1909                     PIC X(03).\n";
            copybook += "   35 SCOD1909                    PIC X(12).\n";
            copybook += "   35 LCOD1909                    PIC X(50).\n";
            copybook += "   35 LIB0393                     PIC X(20).\n";
            copybook += "   35 LIB0394                     PIC X(50).\n";
            copybook += "   35 NUM0240                     PIC X(08).\n";
            copybook += "   35 NUM0241                     PIC X(10).\n";
            copybook += "   35 DAT0175                     PIC 9(14).\n";
            copybook += "   35 NUM0242                     PIC X(08).\n";
            copybook += "   35 NUM0243                     PIC X(10).\n";
            copybook += "   35 DAT0176                     PIC 9(14).\n";
            copybook += "   35 NUM0244                     PIC X(04).\n";
            copybook += "   35 NBR0617                     PIC 9(09).\n";
            copybook += "   35 COD0437                     PIC X(01).\n";
            copybook += "   35 DAT0177                     PIC 9(08).\n";
            copybook += "   35 NUM0245                     PIC X(10).\n";

            copybook += "31 ORB-DATA-ALGEMEEN.                   \n";
            copybook += "   35 TAAL             PIC X(01).       \n";
            copybook += "   35 OPER             PIC X(2).        \n";
            copybook += "   35 NBR-ROW          PIC 9(2).        \n";
            copybook += "   35 K-BATCH-ONLINE   PIC X(01).       \n";
            copybook += "   35 SW-LAST-CALL     PIC X(01).       \n";
            copybook += "   35 K-RET-UPD        PIC X(01).       \n";
            copybook += "   35 DAT-DRAAI-EJMD   PIC 9(08).       \n";
            copybook += "   35 PROG-AUDIT       PIC X(08).       \n";
            copybook += "   35 USERID-AUDIT     PIC X(10).       \n";
            copybook += "   35 SQL-ERR-MSG      PIC X(80).          \n";

            CopyBookParser cbp = new CopyBookParser();
            CopyBookList cpl = cbp.parse(new StringReader(copybook));

            generateBean(cpl, "Testo", new PrintWriter(System.out, true));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
