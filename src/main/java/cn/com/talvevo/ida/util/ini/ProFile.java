/*
 * Parses an INI file into ordered section maps that getValue and getKeys read. load can be called
 * more than once: sections with the same name merge, and a repeated key keeps the last value read.
 * Lines before the first header are skipped, and so are lines with no key before the '='.
 */
package cn.com.talvevo.ida.util.ini;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.talvevo.ida.util.pki.PKIException;

/**
 * 读取INI配置文件：[段] 与 键=值；以 # 或 ; 开头的行为注释。
 */
public class ProFile {

    /**
     * LinkedHashMap at both levels keeps sections and keys in the order they were first read.
     */
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

    public void load(String path) throws PKIException {
        BufferedReader reader = null;
        try {
            // The file is read as UTF-8 whatever the platform default is.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            Map<String, String> current = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // The name is trimmed, so the header "[ net ]" gives section "net".
                    String name = line.substring(1, line.length() - 1).trim();
                    current = sections.get(name);
                    if (current == null) {
                        current = new LinkedHashMap<String, String>();
                        sections.put(name, current);
                    }
                } else if (current != null && line.indexOf('=') > 0) {
                    int i = line.indexOf('=');
                    current.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        } catch (IOException e) {
            // Only IO errors are wrapped; a missing file also arrives here, because
            // FileNotFoundException is an IOException.
            throw new PKIException("8599", "read config file " + path + " failed", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // 关闭失败不影响已读取的内容
                }
            }
        }
    }

    /**
     * 段或键不存在时返回null。
     */
    public String getValue(String section, String key) {
        Map<String, String> s = sections.get(section);
        return s == null ? null : s.get(key);
    }

    /**
     * 段中的全部键（按文件中的顺序）；段不存在时返回null。
     */
    public String[] getKeys(String section) {
        Map<String, String> s = sections.get(section);
        return s == null ? null : s.keySet().toArray(new String[0]);
    }
}
