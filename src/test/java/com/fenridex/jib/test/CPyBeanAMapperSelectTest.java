/*
 * Prints how the fields reported while parsing a record line up with the field metadata
 * CpyBeanAMapper derives from the ACpy6 bean. accumulateFields collects FieldInfo for the bean
 * and, recursively, for each list element type, keyed by the concatenated path. The parse callback
 * looks up each reported path in that map and prints the field with its matching name, or "?" when
 * there is no match. Nothing is asserted, so the output is for inspection only.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookCallback;
import com.fenridex.jib.CopyBookField;
import com.fenridex.jib.CopyBookList;
import com.fenridex.jib.CopyBookParser;
import com.fenridex.jib.CpyBeanAMapper;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.junit.Test;

import tests.cpybeanamapper.ACpy6;

/**
 * Tests basic JavaBean to Copybook Cobol mappings.
 */
public class CPyBeanAMapperSelectTest extends TestCase {
	private static final String TEST_PATH = "/tests/cpybeanamapper/";

	public CPyBeanAMapperSelectTest(String name) {
		super(name);
	}

	@Test
	public void test1() throws Exception {
		CopyBookList copybook = new CopyBookParser().parse(
				new InputStreamReader(getClass().getResourceAsStream(TEST_PATH + "cb6.txt")));

		// Declared final so the anonymous callback below can read it.
		final Map<String, CpyBeanAMapper.FieldInfo> fieldInfos = new HashMap<String, CpyBeanAMapper.FieldInfo>();
		accumulateFields("", fieldInfos, ACpy6.class);

		for (String path : fieldInfos.keySet()) {
			System.out.println("* " + path + " " + fieldInfos.get(path));
		}

		String cpy = "123456789012345678901234567890123456789012345678901234567890123456789012345678900123456789012345678900123456789012345678900123456789012345678901234567890";
		CopyBookCallback cpycb = new CopyBookCallback() {
			@Override
			protected void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
				CpyBeanAMapper.FieldInfo theFi = null;
				for (Map.Entry<String, CpyBeanAMapper.FieldInfo> entry : fieldInfos.entrySet()) {
					// Only an exact path match counts. Without one, theFi stays null and the field
					// prints with "?".
					if (entry.getKey().equals(path)) {
						theFi = entry.getValue();
						break;
					}
				}

				if (theFi == null) {
					System.out.println(field + " ?");
				} else {
					System.out.println(field + " " + theFi.name);
				}
			}
		};
		copybook.parse(cpy, cpycb);
	}

	/**
	 * A nested field's key is its parent's key followed by its own path. Recursion stops at fields
	 * whose listType is null.
	 */
	private void accumulateFields(String path, Map<String, CpyBeanAMapper.FieldInfo> fieldInfos,
			Class<?> clazz) {
		CpyBeanAMapper.FieldInfo[] fis = CpyBeanAMapper.getFields(clazz);
		for (CpyBeanAMapper.FieldInfo fi : fis) {
			// A duplicate key replaces the earlier entry.
			fieldInfos.put(path + fi.path, fi);
			if (fi.listType != null) {
				accumulateFields(path + fi.path, fieldInfos, fi.listType);
			}
		}
	}
}
