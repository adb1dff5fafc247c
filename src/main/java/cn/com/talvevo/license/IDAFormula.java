/*
 * Loads a license from a file path or a byte array and parses it with License into a key/value
 * table. It exposes lookups by an arbitrary key and by five fixed keys. Construction fails with
 * code 0103 when the parsed table is empty. Each getInstance call that takes an argument builds a
 * fresh object and stores it in a static field. The no-argument getInstance returns that object,
 * or throws code 0101 if none has been built yet.
 */
package cn.com.talvevo.license;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 读取License中的系统信息及自定义信息
 * 
 * 
 */
public class IDAFormula {
    /**
     * Holds the most recently built instance; each argumented getInstance call replaces it, even
     * when a prior one exists.
     */
    private static IDAFormula instance;

    /**
     * Filled once by a constructor and only read afterwards; the lookup methods cast its values to
     * String.
     */
    private Hashtable hashTable = null;

    /**
     * 读取并解析License文件
     * 
     * @param licenseFile
     *            需要解析的License文件
     * @throws LicenseException
     *             当解析过程中出现错误
     */
    private IDAFormula(String licenseFile) throws LicenseException {
        byte b[] = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(
                    licenseFile);
            // The buffer is sized by available() and filled with a single read, and any failure is
            // reported as code 0102.
            b = new byte[fileInputStream.available()];
            fileInputStream.read(b);
            fileInputStream.close();
        } catch (Exception ex) {
            throw new LicenseException("0102", "初始化阶段:读取License文件出错");
        }

        License lic = new License(b);
        hashTable = lic.getLicenseInfo();
        // An empty table means the license content yielded no entries, so construction is refused.
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
    }

    public static IDAFormula getInstance(String licenseFile)
            throws LicenseException {
        // Builds a new object and reparses the file on every call; nothing is cached per path.
        instance = new IDAFormula(licenseFile);
        return instance;
    }

    public static String getVersion() {
        return Version.getVersion();
    }

    /**
     * Demo entry point. The third system value is taken as seconds and multiplied by 1000 for
     * Date's milliseconds, so "1000" becomes 1000000 ms.
     */
    public static void main(String args[]) throws Exception {

        IDAFormula formula = IDAFormula
                .getInstance("lic/license-local-20210203.lce");
        System.out.println(formula.getSystemValue1());
        System.out.println(formula.getCustomValue("type"));
        Long ll = Long.parseLong(formula.getSystemValue3()) * 1000;
        System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(ll)));
    }

    /**
     * 根据提供的键值获取自定义的信息
     * 
     * @param name
     *            需要获取的自定义信息的键值
     * @return 对应键值的自定义信息
     * @throws LicenseException
     *             当获取自定义信息时出现错误
     */
    public String getCustomValue(String name) throws LicenseException {
        // A key that is absent gives code 0105; a value that is not a String would throw
        // ClassCastException at the cast.
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
        else if (hashTable.containsKey(name) == false)
            throw new LicenseException("0105", "初始化阶段:没有找到对应值");

        return (String) hashTable.get(name);
    }

    /**
     * 根据固定的键值获取第一个自定义的系统信息
     * 
     * @return 第一个自定义的系统信息
     * @throws LicenseException
     *             当获取自定义信息时出现错误
     */
    public String getSystemValue1() throws LicenseException {
        // Same checks as getCustomValue, fixed to the key "Hobbits".
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
        else if (hashTable.containsKey("Hobbits") == false)
            throw new LicenseException("0105", "初始化阶段:没有找到对应值");

        return (String) hashTable.get("Hobbits");
    }

    /**
     * 根据固定的键值获取第二个自定义的系统信息
     * 
     * @return 第二个自定义的系统信息
     * @throws LicenseException
     *             当获取自定义信息时出现错误
     */
    public String getSystemValue2() throws LicenseException {
        // Same checks, fixed to the key "Elves".
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
        else if (hashTable.containsKey("Elves") == false)
            throw new LicenseException("0105", "初始化阶段:没有找到对应值");

        return (String) hashTable.get("Elves");
    }

    /**
     * 根据固定的键值获取第三个自定义的系统信息
     * 
     * @return 第三个自定义的系统信息
     * @throws LicenseException
     *             当获取自定义信息时出现错误
     */
    public String getSystemValue3() throws LicenseException {
        // Same checks, fixed to the key "Dwarves"; main parses this value as a seconds count.
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
        else if (hashTable.containsKey("Dwarves") == false)
            throw new LicenseException("0105", "初始化阶段:没有找到对应值");

        return (String) hashTable.get("Dwarves");
    }

    /**
     * 根据固定的键值获取第四个自定义的系统信息
     * 
     * @return 第四个自定义的系统信息
     * @throws LicenseException
     *             当获取自定义信息时出现错误
     */
    public String getSystemValue4() throws LicenseException {
        // Same checks, fixed to the key "Ringwariths" as spelled.
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
        else if (hashTable.containsKey("Ringwariths") == false)
            throw new LicenseException("0105", "初始化阶段:没有找到对应值");

        return (String) hashTable.get("Ringwariths");
    }

    /**
     * 根据固定的键值获取第五个自定义的系统信息
     * 
     * @return 第五个自定义的系统信息
     * @throws LicenseException
     *             当获取自定义信息时出现错误
     */
    public String getSystemValue5() throws LicenseException {
        // Same checks, fixed to the key "Uruk-Hais".
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
        else if (hashTable.containsKey("Uruk-Hais") == false)
            throw new LicenseException("0105", "初始化阶段:没有找到对应值");

        return (String) hashTable.get("Uruk-Hais");
    }

    /**
     * Parses the given bytes directly, bypassing file reading, and replaces the stored instance.
     */
    public static IDAFormula getInstance(byte[] licContent)
            throws LicenseException {
        instance = new IDAFormula(licContent);
        return instance;
    }

    /**
     * Returns the last instance built by either argumented overload; it does not load anything
     * itself.
     */
    public static IDAFormula getInstance() throws LicenseException {
        if (instance == null) {
            throw new LicenseException("0101", "初始化阶段:初始化需要参数");
        }
        return instance;
    }

    /**
     * Same parsing and empty-table check as the file constructor, without the 0102 read-error
     * path.
     */
    private IDAFormula(byte[] licContent) throws LicenseException {
        License lic = new License(licContent);
        hashTable = lic.getLicenseInfo();
        if (hashTable.isEmpty())
            throw new LicenseException("0103", "初始化阶段:License没有正确加载");
    }

}
