/*
 * Splits a buffer into three files, each being every byte XORed with key 0x01, 0x02 or 0x03, and
 * merges three such buffers back. Because 0x01 ^ 0x02 ^ 0x03 is zero, XORing the shares restores
 * each byte; for example, 0x11 ^ 0x12 ^ 0x13 = 0x10. The merge then XORs in SM2_KEY.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件拆分类
 */


public class SmSplitFile {
	/** SM2 拆分文件 */
	
	public static final byte SM2_KEY1 = 0x01; 
	
	public static final byte SM2_KEY2 = 0x02;

	public static final byte SM2_KEY3 = 0x03;
	
	/**
	 * Not final; parseSm2SplitFile uses whatever value it holds at the time of the call.
	 */
	public static  byte SM2_KEY = 0x00;
	
	public static final String FILE_DOUBLE_SUFFIX = ".doublejit";
	public static final String FILE_SUFFIX = ".jit";
	public static final String FILE_1 = "_1";
	public static final String FILE_2 = "_2";
	public static final String FILE_3 = "_3";
	
	/**
	 * 将数据写入指定文件
	 */
	public static void createsm2File(byte[] buffer, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(buffer);
		} finally {
			out.close();
		}
	}
	
	/**
	 * 将要保存的SM2文件 分割成3份
	 */
	public static void genAllSm2File(byte[] buffer,String path) throws IOException{
		byte[] sm1 = genFileSm(buffer, SM2_KEY1);
		byte[] sm2 = genFileSm(buffer, SM2_KEY2);
		byte[] sm3 = genFileSm(buffer, SM2_KEY3);
		// The suffix goes before the last dot, so "keys/a.bks" becomes "keys/a_1.bks". A path with
		// no dot makes substring throw.
		createsm2File(sm1, path.substring(0, path.lastIndexOf("."))+FILE_1+path.substring(path.lastIndexOf(".")));
		createsm2File(sm2, path.substring(0, path.lastIndexOf("."))+FILE_2+path.substring(path.lastIndexOf(".")));
		createsm2File(sm3, path.substring(0,path.lastIndexOf("."))+FILE_3 +path.substring(path.lastIndexOf(".")));
	}

	/**
	 * 加密（逐字节异或）
	 */	
	public static byte[] genFileSm(byte[] buffer ,byte SM2_KEY ) {
		
		byte[] fileContent = new byte[buffer.length];
		for (int i = 0; i < buffer.length; i++) {
			fileContent[i] = (byte) (buffer[i] ^ SM2_KEY);
		}
		return fileContent;
	}

	/**
	 * 将拆分文件合并
	 */
	
	public static byte[] parseSm2SplitFile(byte[] temp1,byte[] temp2,byte[] temp3) {

		// Output length follows temp1; if temp2 or temp3 is shorter, an
		// ArrayIndexOutOfBoundsException is thrown.
		byte[] buffer = new byte[temp1.length];

		for (int i = 0; i < temp1.length; i++) {
			buffer[i] = (byte) (temp1[i] ^ temp2[i]^ temp3[i]^SM2_KEY);
		}
		return buffer;
	}

}
