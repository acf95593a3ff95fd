/*
 * Test converters where the cpy-to-xml direction always throws and the reverse passes text through
 * unchanged.
 */
package tests.mapper.cxc6;

/**
 * Trivial class for data conversion.
 *
 */
public class Conversion {

	public static final String throwsXml(String cpy)
			throws Exception {
		throw new Exception("cpy2xml: " + cpy);
	}

	public static final String throwsCpy(String xml)
			throws Exception {
		return xml;
	}

	private Conversion() {
	}
}
