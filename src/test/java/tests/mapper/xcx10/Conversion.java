/*
 * Mirror of the other converter pair: xml-to-cpy always throws, while cpy-to-xml returns its input
 * untouched.
 */
package tests.mapper.xcx10;

/**
 * Trivial class for data conversion.
 *
 */
public class Conversion {

	public static final String throwsCpy(String xml)
			throws Exception {
		throw new Exception("xml2cpy: " + xml);
	}

	public static final String throwsXml(String cpy)
			throws Exception {
		return cpy;
	}

	private Conversion() {
	}
}
