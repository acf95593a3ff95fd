/*
 * Reads COBOL copybook text one line at a time and builds a tree of CopyBookList groups and
 * CopyBookField leaves. Each line is split by a regular expression into a level number, a name and
 * the rest of the clause. parseList keeps gathering items until it meets a level at or below its
 * own, and calls parseItem for each line, which recurses for groups and OCCURS tables. The line
 * that ends a child group is left unread so the parent sees it. Keys join names with dots after an
 * empty root prefix, so a field B inside group A gets the key ".A.B".
 */
package com.fenridex.jib;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class CopyBookParser {

	/**
	 * Gives one line of lookahead: readLine returns the same line until commitRead is called.
	 */
	private static final class CommitLineNumberReader {
		private LineNumberReader in;
		private String line;

		public CommitLineNumberReader(Reader in) {
			this.in = new LineNumberReader(in);
		}

		public String readLine() throws IOException {
			if (line == null) {
				line = in.readLine();
			}
			return line;
		}

		public void commitRead() {
			line = null;
		}
	}

	private static final int INDEX_TYPE = 2;
	private static final int INDEX_NAME = 1;
	private static final int INDEX_LEVEL = 0;
	
	private Pattern cobolLine;
	private Pattern pic;
	private PatternCompiler compiler;
	private PatternMatcher matcher = new Perl5Matcher();

	public CopyBookParser() {
		compiler = new Perl5Compiler();
		try {
			// Matches an optional six-digit sequence number, then the level, the name and the
			// clause up to the final period, with an optional trailing comment that starts with an
			// asterisk.
			cobolLine = compiler.compile("^(?:\\d{6})?\\s*(\\d+)\\s+(\\S+)\\s*(.*)\\.\\s*(\\*.*)?\\d*\\s*$");
			// Group 1 is the picture string, group 3 the usage or sign position, and group 4
			// SEPARATE; group 2 is not read.
			pic = compiler.compile("PIC\\s+(\\S*)\\s*(SIGN)?\\s*(LEADING|TRAILING|COMP-3|COMP)?\\s*(SEPARATE)?");
		} catch (MalformedPatternException e) {
			e.printStackTrace();
		}

	}

	public CopyBookList parse(Reader in) throws IOException {
		CommitLineNumberReader lin = new CommitLineNumberReader(in);
		// A root level of -1 lets every level number nest under the root, and an occurs of -1
		// means no repeat.
		return parseList(lin, -1, "", "", -1);
	}

	private CopyBookItem parseField(String prefix, String name, String type) {
		String key = prefix + "." + name;
		// For example, PIC S9(5)V99 gives type S, length 1+4+2=7, decimalPos 5 and 2 decimals.
		// With COMP-3 it gives 7/2+1=4 bytes.
		if (matcher.matches(type, pic)) {
			String displayClause = matcher.getMatch().group(1);
			String numericalTypeClause = matcher.getMatch().group(3);
			String separateClause = matcher.getMatch().group(4);
			int length = 0;
			int decimalPos = -1;
			boolean explicitSeparator = false;
			char fieldType = '9';
			boolean separateSign = false;
			boolean leadingSign = false;
			for (int i = 0; i < displayClause.length(); i++) {
				char c = displayClause.charAt(i);
				switch (c) {
				case 'X':
					length++;
					fieldType = 'X';
					break;
				case '9':
					length++;
					break;
				case 'S':
					fieldType = 'S';
					break;
				case '+':
					fieldType = 'S';
					leadingSign = separateSign = true;
					break;
				case 'V':
					decimalPos = length;
					break;
				case '(':
					int endParenPos = displayClause.indexOf(')', i+1);
					int count = Integer.parseInt(displayClause.substring(i+1, endParenPos));
					i = endParenPos;
					// The character before the parenthesis was already counted once, so only
					// count-1 is added.
					length += (count - 1); // all digit or X fields use length of 1, e.g. '9(3)' 
					break;
				case ',': // whatever is before must be explicit decimal
					decimalPos = length;
					explicitSeparator = true;
					break;
				default:
					throw new IllegalArgumentException("NYI: " + key + " " + type);
				}
			}
			
			// The number of digits after V or the comma, or zero if neither appears.
			int decimals = decimalPos >= 0 ? length - decimalPos : 0;
			separateSign |= "SEPARATE".equals(separateClause);
			leadingSign |= "LEADING".equals(numericalTypeClause);
						
			if ("COMP-3".equals(numericalTypeClause)) {
				// cobol packs 2 digits (including the sign) into one byte
				length = length/2+1;
				fieldType = 'C';
				separateSign = false;
			} else if ("COMP".equals(numericalTypeClause)) {
				// binary: 1-4 digits take 2 bytes, 5-9 take 4 and 10-18 take 8
				length = length <= 4 ? 2 : length <= 9 ? 4 : 8;
			} else {
				// separate adds 1 to length
				if (separateSign) {
					length++;
				}
				// comma requires length for comma
				if (explicitSeparator) {
					length++;
				}
			}
			
			CopyBookField field = new CopyBookField(key, name, length, fieldType);
			field.setNumberOfDecimals(decimals);
			field.setLeadingSign(leadingSign);
			field.setSeparateSign(separateSign);
			field.setExplicitSeparator(explicitSeparator);
			return field;
		}
		else throw new IllegalArgumentException("NYI: " + key + " " + type);
	}

	private CopyBookItem parseItem(CommitLineNumberReader in, String[] split, String prefix) throws IOException {
		String currentName = split[INDEX_NAME];
		// An empty clause marks a group item, whose children follow on deeper levels.
		if ("".equals(split[INDEX_TYPE])) {
			int currentLevel = Integer.parseInt(split[INDEX_LEVEL]);
			return parseList(in, currentLevel, currentName, prefix + "." + currentName, -1);
		} else if (split[INDEX_TYPE].startsWith("OCCURS")) {
			int currentLevel = Integer.parseInt(split[INDEX_LEVEL]);
			// The count is taken from the last word, after dropping an optional TIMES keyword.
			String occursClause = split[INDEX_TYPE].replaceFirst("\\s+TIMES$", "");
			String subtype = occursClause.substring(occursClause.lastIndexOf(' ') + 1);
			int occurs;
			try {
				occurs = Integer.parseInt(subtype);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Cannot parse int from '" + subtype + "' in " + Arrays.asList(split));
			}
			return parseList(in, currentLevel, currentName, prefix + "." + currentName, occurs);
		} else {
			return parseField(prefix, currentName, split[INDEX_TYPE]);
		}
	}

	private CopyBookList parseList(CommitLineNumberReader in, int rootLevel, String name, String prefix, int occurs) throws IOException {
		List<CopyBookItem> items = new ArrayList<CopyBookItem>();
		String line = in.readLine();
		while (line != null) {
			String[] split = split(line);
			// Lines that do not match, such as blank or comment lines, are consumed and skipped.
			if (split == null || split.length <= 1) {
				in.commitRead();
			} else {
				int currentLevel = Integer.parseInt(split[INDEX_LEVEL]);
				// The line is not committed here, so the enclosing parseList reads it again and
				// places it.
				if (currentLevel <= rootLevel) 
					break;
				// The line must be committed before recursing, or the child group would read this
				// same line again as its first item.
				in.commitRead();
				CopyBookItem item = parseItem(in, split, prefix);
				items.add(item);
			}
			line = in.readLine();
		}

		return new CopyBookList(prefix, name, occurs, items);
	}

	private String[] split(String line) {
		if (matcher.matches(line, cobolLine)) {
			final MatchResult result = matcher.getMatch();
			return new String[] {
					result.group(1),
					result.group(2),
					result.group(3)
			};
		} else {
			return null;
		}
	}

}
