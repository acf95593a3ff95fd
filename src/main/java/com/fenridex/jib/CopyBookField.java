/*
 * Describes one fixed-width field of a copybook record: its length, a type code ('X' space-padded
 * text, '9' unsigned digits, 'S' signed digits, 'C' packed COMP-3), an implied decimal count and,
 * for 'S', where the sign sits. toCopybookString turns a plain decimal string into the field's
 * fixed-width characters, using the static marshalling helpers that write digits right to left.
 * toJavaValue reverses that for the field's raw text. During a parse, parseInternal cuts the
 * field's characters out of the record at its offset and hands them to the callback.
 */
package com.fenridex.jib;

import java.util.Arrays;

public class CopyBookField extends CopyBookItem {

	/**
	 * Maps a remainder 0 to 9 to its digit character.
	 */
	private final static char[] DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	
	/**
	 * Powers of ten indexed by decimal count, used to turn a fraction into whole digits; decimals
	 * must be 0 to 7 or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private final static long[] MULTIPLIERS = new long[] { 1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L, 10000000L };
	
	/**
	 * Rounds value scaled by 10^decimals to a long and writes it with a ',' before the fraction
	 * digits, e.g. 3.14 with decimals 2 becomes 314.
	 */
	private static void marshallUnsignedDoubleWithSeparator(double value, int length, int decimals, char[] buffer, int index) {
		marshallUnsignedInteger(Math.round(value * MULTIPLIERS[decimals]), length, buffer, index, decimals);
	}
	
	/**
	 * Same scaling with no separator, so the decimal point is implied: 3.14, decimals 2, length 4
	 * gives "0314".
	 */
	private static void marshallUnsignedDouble(double value, int length, int decimals, char[] buffer, int index) {
		marshallUnsignedInteger(Math.round(value * MULTIPLIERS[decimals]), length, buffer, index);
	}
		
	/**
	 * Write <code>value</code> as unsigned integer into <code>buffer</code> at <code>index</code> with space for
	 * <code>length</code> characters from the left and <code>decimals</code> from the right inserting a ','.
	 */
	private static void marshallUnsignedInteger(long value, int length, char[] buffer, int index, int decimals) {
		
		// The last decimals slots hold the fraction; when the cursor reaches separatorIndex the
		// ',' goes in the slot before it. Trace 314, length 5, decimals 2: '4' and '1' are
		// written, then ',', then '3' and '0', giving "03,14".
		int separatorIndex = index + length - decimals;
		int currentIndex = index + length;
		
	    // Runs until the start of the slot range; once value reaches zero each step writes '0',
	    // and digits that do not fit are dropped without error.
	    do {	
	    	if (currentIndex == separatorIndex) {
	    		currentIndex--;
	    		buffer[currentIndex] = ',';
	    	} else {
	    		long oldValue = value;
	    		value /= 10;
	    		currentIndex--;
	    		// value*8 + value*2 is value*10, so this is the last digit: 314 becomes 31, and
	    		// 314 - 248 - 62 = 4.
	    		buffer[currentIndex] = DIGITS[(int) (oldValue - (value << 3) - (value << 1))];
	    	}
		} while(currentIndex > index); 
	}
	
	/**
	 * Write <code>value</code> as unsigned integer into <code>buffer</code> at
	 * <code>index</code> with space for <code>length</code> characters.
	 */
	private static void marshallUnsignedInteger(long value, int length, char[] buffer, int index) {
		
		// Writes from the right end of the slot range toward index.
		int currentIndex = index + length;
		
		do {
			long oldValue = value;
			value /= 10;
			currentIndex--;
			buffer[currentIndex] = DIGITS[(int) (oldValue - (value << 3) - (value << 1))];
			// Once every digit is out, the remaining left slots are padded with '0': 42 in length
			// 4 gives "0042". The do-while writes at least one digit, so 0 gives all zeros.
			if (value == 0) {
				while (currentIndex > index) {
					currentIndex--;
					buffer[currentIndex] = '0';
				}
				return;
			}
		} while (currentIndex > index);
	}
	
	/**
	 * Number of characters the field occupies; for 'C' each character packs two nibbles.
	 */
	private int length;
	private char type;
	/**
	 * Count of implied fraction digits at the right of numeric values.
	 */
	private int decimals;
	/**
	 * For separate-sign 'S' fields, a ',' is written before the fraction and skipped when reading
	 * back.
	 */
	private boolean explicitSeparator;
	/**
	 * Sign at the first character rather than the last; only read by the 'S' branches.
	 */
	private boolean leadingSign;
	/**
	 * Sign kept in its own character; otherwise it is folded into the last digit as a letter.
	 */
	private boolean separateSign;

	public CopyBookField(String key, String name, int length, char type) {
		super(key, name);
		this.length = length;
		this.type = type;
	}
	
	public void setNumberOfDecimals(int decimals) {
		this.decimals = decimals;
	}
	
	public int getNumberOfDecimals() {
		return decimals;
	}

	public int getLength() {
		return length;
	}

	public char getType() {
		return type;
	}
	
	public void setExplicitSeparator(boolean explicitSeparator) {
		this.explicitSeparator = explicitSeparator;
	}
	
	public boolean isExplicitSeparator() {
		return explicitSeparator;		
	}

	/**
	 * Slices getLength() characters at index with safeSubstring, so a short record yields marker
	 * text instead of an exception; a null record passes null to the callback. The slice is also
	 * returned.
	 */
	protected String parseInternal(String cpy, String path, int index, int occurs, int repeat, CopyBookCallback	callback) {
		String value = cpy == null ? null : safeSubstring(cpy, index);
		callback.field(this, value, path, index, occurs, repeat);
		return value;
	}

	public boolean isLeadingSign() {
		return leadingSign;
	}
	
	public void setLeadingSign(boolean b) {
		this.leadingSign = b;
	}
	
	public boolean isSeparateSign() {
		return separateSign;
	}
	
	public void setSeparateSign(boolean b) {
		this.separateSign = b;
	}

	/**
	 * Returns a new array of exactly getLength() characters. Numeric types other than '9' with no
	 * decimals parse value as a double, with "" meaning 0, so non-numeric text throws
	 * NumberFormatException and long digit strings can lose precision.
	 */
	public char[] toCopybookString(String value) {
	
		int fieldLength = getLength();
		
		if (value == null) {
			throw new IllegalArgumentException("cannot convert<null> to copybook value for " + this);
		}
		
		int valueLength = value.length();
		char[] string = new char[fieldLength];

		// Text is left-justified and space-padded; a longer value throws.
		if (getType() == 'X') {
			if (valueLength > fieldLength) {
				throw new IllegalArgumentException("value '" + value + "' does not fit in " + this);
			}
			value.getChars(0, valueLength, string, 0);
			Arrays.fill(string, valueLength, fieldLength, ' ');
		} else if (getType() == '9') {
			
			// With no decimals the characters are copied as they are, right-justified and
			// zero-padded: "42" in length 5 gives "00042".
			if (getNumberOfDecimals() == 0) {
				if (valueLength > fieldLength) {
					throw new IllegalArgumentException("value '" + value + "' does not fit in " + this);
				}
				value.getChars(0, valueLength, string, fieldLength - valueLength);
				Arrays.fill(string, 0, fieldLength - valueLength, '0');
			} else {
				// 9(1)v9
				double d = "".equals(value) ? 0 : Double.parseDouble(value);
				marshallUnsignedDouble(d, fieldLength, getNumberOfDecimals(), string, 0);
			}
					
		} else if (getType() == 'S') {
			
			double d = "".equals(value) ? 0 : Double.parseDouble(value);
			
			boolean negative;
			
			// The sign is stripped here; only the magnitude is marshalled, and the sign is placed
			// by the branch below.
			if (d < 0) {
				d = -d;
				negative = true;
			} else {
				negative = false;
			}
			
			// A separate sign takes one character, leaving fieldLength - 1 for digits. With a
			// leading sign and explicit separator, -1.5 in length 6 with 2 decimals gives '-' then
			// "01,50".
			if (isSeparateSign()) {
				if (isLeadingSign()) {
					string[0] = negative ? '-' : '+';
					if (isExplicitSeparator()) {
						marshallUnsignedDoubleWithSeparator(d, fieldLength - 1, getNumberOfDecimals(), string, 1);
					} else {
						marshallUnsignedDouble(d, fieldLength - 1, getNumberOfDecimals(), string, 1);
					}
				} else {
					// A trailing sign goes in the last slot and the digits fill slots 0 to
					// fieldLength - 2.
					string[fieldLength - 1] = negative ? '-' : '+';
					if (isExplicitSeparator()) {
						marshallUnsignedDoubleWithSeparator(d, fieldLength - 1, getNumberOfDecimals(), string, 0);
					} else {
						marshallUnsignedDouble(d, fieldLength - 1, getNumberOfDecimals(), string, 0);
					}
				}
			} else {
				// Embedded sign: the last digit is replaced by a letter chosen by digit and sign,
				// e.g. -12 in length 3 is "012", and '2' negative becomes 'K', giving "01K".
				marshallUnsignedDouble(d, fieldLength, getNumberOfDecimals(), string, 0);
									
				char overpunch;
				
				if (negative) {
					switch (string[fieldLength - 1]) {
					case '0':  overpunch = '}'; break;
					case '1':  overpunch = 'J'; break;
					case '2':  overpunch = 'K'; break;
					case '3':  overpunch = 'L'; break;
					case '4':  overpunch = 'M'; break;
					case '5':  overpunch = 'N'; break;
					case '6':  overpunch = 'O'; break;
					case '7':  overpunch = 'P'; break;
					case '8':  overpunch = 'Q'; break;
					case '9':  overpunch = 'R'; break;
					default:
					throw new IllegalArgumentException("Cannot overpunch for '" + string[fieldLength - 1]);
					}
				} else {
					switch (string[fieldLength - 1]) {
					case '0':  overpunch = '{'; break;
					case '1':  overpunch = 'A'; break;
					case '2':  overpunch = 'B'; break;
					case '3':  overpunch = 'C'; break;
					case '4':  overpunch = 'D'; break;
					case '5':  overpunch = 'E'; break;
					case '6':  overpunch = 'F'; break;
					case '7':  overpunch = 'G'; break;
					case '8':  overpunch = 'H'; break;
					case '9':  overpunch = 'I'; break;
					default:
						throw new IllegalArgumentException("Cannot overpunch for '" + string[fieldLength - 1]);
					}					
				}
				
				// Only the last character changes; the other digits stay plain.
				string[fieldLength - 1] = overpunch;
			}
		} else if (getType() == 'C') { // COMP-3
			
			double d = "".equals(value) ? 0 : Double.parseDouble(value);
			
			boolean negative;
			if (d < 0) {
				d = -d;
				negative = true;
			} else {
				negative = false;
			}
			
			// Two hex nibbles per output character: every nibble but the last holds a digit, and
			// the last holds the sign 'c' or 'd'.
			char[] nibbles = new char[2 *fieldLength];

			// 12.5 with 1 decimal in length 2 fills three nibbles with "125", and the sign makes
			// "125c".
			marshallUnsignedDouble(d, nibbles.length - 1, getNumberOfDecimals(), nibbles, 0);
			if (negative) {
				nibbles[nibbles.length - 1] = 'd';
			} else {
				nibbles[nibbles.length - 1] = 'c';
			}

			for (int i = 0; i < fieldLength; i++) {				
				// Each nibble pair is read as hex into one char of value 0 to 255, so "125c"
				// becomes 0x12 and 0x5c.
				string[i] = (char) Integer.parseInt(String.valueOf(new char[] {nibbles[i * 2], nibbles[i * 2 + 1]}), 16);
			}

		} else {
			throw new IllegalArgumentException("Unknown type '" + getType() + "'");
		}

		return string;
	}
	
	/**
	 * Reverses toCopybookString: reads the field's raw characters and returns a plain decimal
	 * string, using Long.parseLong so leading zeros drop; null throws.
	 */
	public String toJavaValue(String value) {
		if (value == null) {
			throw new IllegalArgumentException("cannot convert <null> to java value for " + this);
		}
   	    char type = getType();
	    if (type == '9') {
	    	if (getNumberOfDecimals() > 0) {
		    	// The last decimals characters are the fraction: "0150" with 2 decimals gives "1"
		    	// and "50", so "1.50".
		    	int floatingPoint = value.length() - getNumberOfDecimals();			
		    	return Long.parseLong(value.substring(0, floatingPoint)) + "." + value.substring(floatingPoint);
	    	} else {
	    		// "00042" gives "42".
	    		return String.valueOf(Long.parseLong(value));
	    	}
	    } else if (type == 'S') {

	    	int valueLength = value.length();

            if (isSeparateSign()) {
            	
                if (isLeadingSign()) {
            	
                	// The first character is always skipped as the sign, and anything other than
                	// '-' counts as positive.
                	boolean decimal = getNumberOfDecimals() > 0;		    	
                	int separatorAdjust = isExplicitSeparator() ? 1 : 0;
        		
        	    	// Trace "-01,50", 2 decimals, separator: floatingPoint = 6 - 2 - 1 = 3,
        	    	// integer part "01" gives 1, fraction from index 4 is "50", so "-1.50".
        	    	int floatingPoint = valueLength - getNumberOfDecimals() - separatorAdjust;

        	    	if (value.startsWith("-")) {
        	    		return "-" + Long.parseLong(value.substring(1, floatingPoint)) + (decimal ? "." + value.substring(floatingPoint + separatorAdjust) : "");
        	    	} else {
        	    		return Long.parseLong(value.substring(1, floatingPoint)) + (decimal ? "." + value.substring(floatingPoint + separatorAdjust) : "");        		
        	    	}
        	    	
                } else {

                	int separatorAdjust = isExplicitSeparator() ? 1 : 0;
                	
        	    	// The trailing sign is also excluded: "01,50-" gives floatingPoint 2, integer
        	    	// "01", fraction "50" between separator and sign, so "-1.50".
        	    	int floatingPoint = valueLength - getNumberOfDecimals() - 1 - separatorAdjust;

        	    	boolean decimal = getNumberOfDecimals() > 0;
        	    	if (value.endsWith("-")) {
        	    		return "-" + Long.parseLong(value.substring(0, floatingPoint)) + (decimal ? "." + value.substring(floatingPoint + separatorAdjust, valueLength - 1) : "");
        	    	} else {
        	    		return Long.parseLong(value.substring(0, floatingPoint)) + (decimal ? "." + value.substring(floatingPoint + separatorAdjust, valueLength - 1) : "");
        	    	}

                }
        	    
            } else {	
            	
                if (isLeadingSign()) {
                    // An embedded leading sign is not handled and always throws.
                    throw new IllegalArgumentException("NYI: implicit leading sign");
                } else {

            		boolean negative;
            		char digit;

            		// Inverse of the letter table in toCopybookString: recovers the last digit and
            		// the sign.
            		switch (value.charAt(valueLength - 1)) {
            		case '{' : digit = '0'; negative = false; break;
            		case 'A' : digit = '1'; negative = false; break;
            		case 'B' : digit = '2'; negative = false; break;
            		case 'C' : digit = '3'; negative = false; break;
            		case 'D' : digit = '4'; negative = false; break;
            		case 'E' : digit = '5'; negative = false; break;
            		case 'F' : digit = '6'; negative = false; break;
            		case 'G' : digit = '7'; negative = false; break;
            		case 'H' : digit = '8'; negative = false; break;
            		case 'I' : digit = '9'; negative = false; break;
            		case '}' : digit = '0'; negative = true; break;
            		case 'J' : digit = '1'; negative = true; break;
            		case 'K' : digit = '2'; negative = true; break;
            		case 'L' : digit = '3'; negative = true; break;
            		case 'M' : digit = '4'; negative = true; break;
            		case 'N' : digit = '5'; negative = true; break;
            		case 'O' : digit = '6'; negative = true; break;
            		case 'P' : digit = '7'; negative = true; break;
            		case 'Q' : digit = '8'; negative = true; break;
            		case 'R' : digit = '9'; negative = true; break;
            		default : 
            			throw new IllegalArgumentException("Cannot handle overpunch " + value.charAt(valueLength - 1));
            		}

                	int floatingPoint = valueLength - getNumberOfDecimals();
                	
                	// The letter is swapped back for its digit before the split: "01K" becomes
                	// "012", and with no decimals the result is "-12".
                	String digits = value.substring(0, valueLength - 1) + digit;
                	return (negative ? "-" : "") + Long.parseLong(digits.substring(0, floatingPoint)) + (getNumberOfDecimals() > 0 ? "." + digits.substring(floatingPoint) : "");
            		
                }
                
            }
            
	    } else if (type == 'C') { // COMP-3
	    	
	    	int valueLength = value.length();

	    	// Each char becomes two lowercase hex nibbles; values below 16 get a leading '0' so
	    	// pairs stay aligned.
	    	String nibbles = "";
	    	for (int i = 0; i < valueLength; i++) {
	    		int c = value.charAt(i);
	    		if (c < 16) {
	    			nibbles += "0" + Integer.toString(c, 16);
	    		} else {
	    			nibbles += Integer.toString(c, 16);
	    		}
	    	}

            int length = nibbles.length();
            
	    	// The last nibble is the sign, so digits end one before it: "125c" with 1 decimal
	    	// gives integer "12" and fraction "5", so "12.5".
	    	int floatingPoint = length - getNumberOfDecimals() - 1;
	    	// Only a trailing 'd' means negative; any other sign nibble gives a positive result.
	    	boolean negative = nibbles.endsWith("d");	   
	    	String result = negative ? "-" : "";
	    	result += Long.parseLong(nibbles.substring(0, floatingPoint));
	    	
	    	if (getNumberOfDecimals() > 0) {
	    		result += "." + nibbles.substring(floatingPoint, length - 1);
	    	}
	    	
	    	return result;
	    } else {
	        // Any other type, such as 'X', is returned trimmed of spaces at both ends.
	        return value.trim();
	    }
	}

	public boolean isList() {
		return false;
	}

	public boolean isField() {
		return true;
	}

	/**
	 * Appears in error messages and in dump output.
	 */
	public String toString() {
		return "(" + getName() + " " + getType() + " " + getLength() + ")";  
	}

}
