/*
 * Reorders year-month-day digit text into day/month/year with slashes, and back again.
 */
package tests.mapper.xcx9;

/**
 * Trivial class for data conversion.
 *
 */
public class Conversion {
	private Conversion() {
	}

	/**
	 * Input shorter than six characters makes substring throw. Everything from index 6 on becomes
	 * the leading day part.
	 */
	public static final String dateXml(String cpy) {
		return cpy.substring(6)
				+ "/" + cpy.substring(4, 6)
				+ "/" + cpy.substring(0, 4);
	}

	/**
	 * Skips the slashes at indexes 2 and 5.
	 */
	public static final String dateCpy(String xml) {
		return xml.substring(6) + xml.substring(3, 5) + xml.substring(0, 2);
	}
}
