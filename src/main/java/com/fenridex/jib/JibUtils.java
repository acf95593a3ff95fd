package com.fenridex.jib;

public class JibUtils {

	private JibUtils() {};
	
	/**
	 * E.g. "CUST-NAME" becomes "custNAME", or "CustNAME" when capitalized; case is otherwise kept,
	 * and a leading digit is not removed.
	 */
	public static String makeJavaName(String cpyName, boolean capitalized) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cpyName.length(); i++) {
			char ch = cpyName.charAt(i);
			if (Character.isJavaIdentifierPart(ch)) {
				if (capitalized) {
					sb.append(Character.toUpperCase(ch));
					capitalized = false;
				} else {
					sb.append(ch);
				}
			} else {
				// characters not allowed in identifiers are dropped and capitalize the next one
				capitalized = true;
			}
		}
		return (sb.toString());
	}
}
