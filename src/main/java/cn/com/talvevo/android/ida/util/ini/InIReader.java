/*
 * Parses an INI-style text asset into a map from section name to that section's key/value map,
 * then answers lookups from it. Each constructor gets a stream from IniReaderUtil.getPkiToolIni,
 * passes every line through read to parseLine, and closes the reader. parseLine relies on the
 * currentSection field, which addSection sets, so each key line attaches to the most recent
 * header. I/O and PKI failures during loading are rethrown as RuntimeException. The getters hand
 * out the internal maps and key-set views themselves, so changes made through them alter the
 * parsed data.
 */
package cn.com.talvevo.android.ida.util.ini;

import android.content.res.Resources;

import cn.com.talvevo.ida.util.pki.PKIException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InIReader {
	private Map<String, Map<String, String>> map = null;
	private String currentSection = null;

	/**
	 * The named asset is parsed only if it appears in the asset root listing; otherwise the map
	 * stays empty and every lookup returns null.
	 */
	public InIReader(Resources res, String fileName) {
		map = new HashMap<String, Map<String, String>>();
		try {
			boolean isExist = isExistAssetsFile(res, fileName);
			if (isExist) {
				InputStream is = IniReaderUtil.getPkiToolIni(res, fileName);
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				try {
					read(br);
				} finally {
					br.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("IO Exception:" + e);
		} catch (PKIException e1) {
			e1.printStackTrace();
			throw new RuntimeException("PKI Excetpion" + e1);
		}
	}

	/**
	 * There is no existence check here, so a missing "pkitool.ini" asset makes the open fail and
	 * surfaces as a RuntimeException.
	 */
	public InIReader(Resources res) {
		map = new HashMap<String, Map<String, String>>();

		try {
			InputStream is = IniReaderUtil.getPkiToolIni(res, "pkitool.ini");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			try {
				read(br);
			} finally {
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("IO Exception:" + e);
		} catch (PKIException e) {
			e.printStackTrace();
			throw new RuntimeException("PKI Excetpion" + e);
		}
	}

	/**
	 * Compares the trimmed name only against entries directly under the asset root, so a name that
	 * includes a subdirectory never matches.
	 */
	private boolean isExistAssetsFile(Resources res, String fileName) {
		boolean isExist = false;
		try {
			String[] list = res.getAssets().list("");
			for (int i = 0; i < list.length; i++)
				if (list[i].equals(fileName.trim())) {
					isExist = true;
					break;
				}
		} catch (IOException e) {
			throw new RuntimeException("IO Exception:" + e);
		}
		return isExist;
	}

	/**
	 * Key lines whose section is unregistered are dropped, including lines before the first header
	 * while currentSection is still null; a repeated key keeps the last value, e.g. "a=1" then
	 * "a=2" leaves "2".
	 */
	private void addKeyValue(Map<String, Map<String, String>> map,
			String section, String key, String value) {
		if (!map.containsKey(section))
			return;
		Map<String, String> m = map.get(section);
		if (!m.containsKey(key))
			m.put(key, value);
		else {
			m.remove(key);
			m.put(key, value);
		}
	}

	/**
	 * A repeated header reopens the existing section without clearing it, so keys from both blocks
	 * merge.
	 */
	private void addSection(Map<String, Map<String, String>> map, String section) {
		currentSection = section;
		if (!map.containsKey(section)) {
			map.put(currentSection, new HashMap<String, String>());
		}
	}

	/**
	 * Lines starting with "#", blank lines and lines without "=" are skipped; only the first "="
	 * splits, so "url = a=b" gives key "url" and value "a=b", and every bracket in a header
	 * becomes a space before trimming, so "[ main ]" yields "main".
	 */
	private void parseLine(String line) {
		line = line.trim();
		String key = "", value = "";
		if (line.startsWith("#"))
			return;
		else if (line.startsWith("[") && line.endsWith("]")) {
			String section = line.replace('[', ' ').replace(']', ' ');
			addSection(map, section.trim());
		} else if (line.indexOf("=") != -1) {
			int i = line.indexOf("=");
			key = line.substring(0, i).trim();
			value = line.substring(i + 1).trim();
			addKeyValue(map, currentSection, key, value);
		} else
			return;
	}

	private void read(BufferedReader reader) throws IOException {
		String line;
		while ((line = reader.readLine()) != null)
			parseLine(line);
	}

	public Set<String> getSections() {
		return map.keySet();
	}

	public Map<String, String> get(String section) {
		if (map.containsKey(section))
			return map.get(section);
		else
			return null;
	}

	/**
	 * Returns null when either the section or the key is absent.
	 */
	public String get(String section, String key) {
		String str = null;
		if (map.containsKey(section) && get(section).containsKey(key))
			str = get(section).get(key);
		return str;
	}

	public Map<String, Map<String, String>> get() {
		return map;
	}

	public Set<String> getKeys(String section) {
		if (map.containsKey(section)) {
			return map.get(section).keySet();
		}
		return null;
	}

	public static boolean INI_ENC = false;
}
