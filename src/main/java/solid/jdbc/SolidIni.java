package solid.jdbc;

import java.io.IOException;
import java.util.Properties;

/** Loads a solid.ini parameter file into a property table, keyed by
 *  upper-cased section name followed by upper-cased key name.
 *  	@exclude
 */
class SolidIni extends Properties {

	String section;

	/**
	 * Reads the whole file at construction. An unreadable or missing file is only printed, leaving
	 * the table empty. Keys join section and key, upper-cased with no separator: "[Com]" then
	 * "Listen = x" stores "COMLISTEN".
	 */
	SolidIni(String path) {
		try {
			java.io.FileReader inp = null;
			inp = new java.io.FileReader(path);
			java.io.BufferedReader br = new java.io.BufferedReader(inp);
			/* Read the file from the disk */
			/* save it to the Hashtable or PropertySet */
			String s = br.readLine();
			while (s != null) {
				prepareline(s);
				s = br.readLine();
			}
			br.close();
		} catch (IOException ex) {
			System.out.println(ex);
		}
	} // SolidIni

	private final void newsection(String line) {
		// Searching from index 1 and requiring nIndex > 1 rejects "[]".
		int nIndex = line.indexOf("]", 1);
		if (nIndex > 1) {
			section = line.substring(1, nIndex);
			section = section.trim();
			section = section.toUpperCase();
			System.out.println("found new section:" + section);
		}
	}

	private final void newvalue(String line) {
		// Lines without '=' after their second character are ignored.
		int nIndex = line.indexOf("=", 1);
		if (nIndex > 1) {
			String nKey = line.substring(0, nIndex).trim();
			nKey = nKey.toUpperCase();
			System.out.println("found key:" + nKey);
			String nValue = line.substring(nIndex + 1).trim();
			System.out.println("found value:" + nValue);
			put(section + nKey, nValue);
		}
	}

	void prepareline(String line) {
		line = line.trim();
		// Everything from the first ';' onward is dropped, even inside a value.
		int nIndex = line.indexOf(";", 0);
		if (nIndex >= 0) {
			line = line.substring(0, nIndex);
		}
		if (line.length() == 0)
			return;
		if (line.charAt(0) == '[') {
			newsection(line);
		} else {
			newvalue(line);
		}
	} // prepareline

	String getString(String section, String keyName) {
		section = section.toUpperCase();
		keyName = keyName.toUpperCase();
		String value = getProperty(section + keyName);
		if (value == null) {
			System.out.println("null value");
			value = "";
		}
		return value;
	}

	/** Get int value from solid.ini */
	int getInt(String section, String keyName) {
		int ret = 0;
		String value = getString(section, keyName);
		// A missing key reads as "", so parseInt throws NumberFormatException.
		ret = Integer.parseInt(value);
		return ret;
	}

	/** Get Boolean value from solid.ini */
	boolean getBoolean(String section, String keyName) {
		String value = getString(section, keyName);
		// Only "yes" or "y", in any case, count as true. A missing key is false.
		if (value.equalsIgnoreCase("yes"))
			return true;
		if (value.equalsIgnoreCase("y"))
			return true;
		return false;
	}

}
