/*
 * Parses a single copybook text file from a fixed local path and prints the total length of the
 * resulting top-level item. Any failure prints a stack trace.
 */
package com.fenridex.jib.test;

import com.fenridex.jib.CopyBookItem;
import com.fenridex.jib.CopyBookParser;

import java.io.FileReader;

/**
 * Utility program calculating the Copybook length for a .txt-file
 * 
 */
public class CopybookLength {

	public static void main(String[] args) {
		try {
			FileReader reader = new FileReader("D:/workspaces/ws1/Example Project/WebContent/WEB-INF/xmlmessage/productionContractIn.txt");
			CopyBookParser copyBookParser = new CopyBookParser();
			CopyBookItem item = copyBookParser.parse(reader);
			// Closed right after parsing, before the length is read.
			reader.close();
			System.out.println(item.getLength());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
