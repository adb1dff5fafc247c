package cn.com.talvevo.ida.util.pki.crl;

import cn.com.talvevo.ida.util.pki.PKIException;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigInteger;

/**
 * Reads revoked-certificate serial numbers in batches through the parser. length is the byte
 * length of the revoked-certificate list, and revokedCertReaded counts the entry bytes used up so
 * far.
 */
public class CRLInputStream implements Closeable {
	private int revokedCertReaded = 0;
	private X509CRLStreamParser parser;
	private X509CRLStreamParser.Length length;
	public CRLInputStream(X509CRLStreamParser parser,X509CRLStreamParser.Length length){
		this.parser = parser;
		this.length = length;
	}
	
	@Override
	public void close() throws IOException {
		// Closing this stream closes the parser's underlying stream.
		parser.closeInputStream();
	}
	
	//返回值为实际放入crlEntries中的元素个数
	public int read(BigInteger[] crlEntries) throws IOException,PKIException{
		// Fills crlEntries from index 0 and returns the count. Once the whole list has been read
		// it returns 0, and with an empty array it returns 0 without reading anything.
		int i=0;
		//当CRL文件没解析完，并且crlEntries还有未放入值的元素
		while(revokedCertReaded < length.getValue() && i< crlEntries.length){
			//读取 userCertificate 标签
			
			parser.readTag(); 
			
			//读取 userCertificate 长度
			X509CRLStreamParser.Length ucLength = parser.readLength();
			int remaining = length.getValue() - revokedCertReaded;
			// The entry length must fit in the bytes left in the list. This rejects a corrupt
			// length before anything is allocated or skipped.
			if (ucLength.getValue() < 0 || ucLength.getValue() > remaining) {
				throw new IOException("Invalid CRL entry length: " + ucLength.getValue());
			}
			//判断userCertificate 值类型，如果不是INTEGER(2) 类型，则直接读取完userCertificate里面的数据
			if(2 != parser.readTag()){
				int ucDataLen = length.getValue() - 1 - 1 -ucLength.getLenData().length;
				if (ucDataLen < 0) {
					throw new IOException("Invalid CRL entry length: " + ucDataLen);
				}
				skip(ucDataLen);
				break;
			}
			//得到整个serialNumber值长度
			X509CRLStreamParser.Length len = parser.readLength();
			// The serial number cannot be longer than its entry, which caps the buffer allocated
			// below.
			if (len.getValue() < 0 || len.getValue() > ucLength.getValue()) {
				throw new IOException("Invalid serial number length: " + len.getValue());
			}
			
			//将值读取下来 
			byte[] buffer = new byte[len.getValue()];
			parser.readFully(buffer);
			
			//获取从serialNumber  整个tag 到 value 的长度
			int allReadLen = 0;
			// Bytes used by the serial number: its tag, its length octets and its value. For
			// example, a 1-byte tag, a 1-byte length and 3 value bytes give 5.
			allReadLen = allReadLen + len.getByteSize()+ 1 + len.getValue() +0;  //0 为lenLen 
			
			//转为bigInteger
			BigInteger serialNumber = new BigInteger(buffer);
			crlEntries[i++] = serialNumber;
			
			//如果当前的 serialNumber 长度不足当前crlEntries元素设定的长度，则直接把数组后续的值读完
			int tmpRead = ucLength.getValue() - allReadLen;
			if(tmpRead > 0){
				skip(tmpRead);
			}
			
			//对总的已读取的元素进行控制
			revokedCertReaded = revokedCertReaded + ucLength.getByteSize()+ 1+ ucLength.getValue();
		}
		return i;
	}
	
	private void skip(int count) throws IOException, PKIException {
		// Skips through a buffer of at most 4096 bytes, so a large skip never needs one large
		// array. skip(10000) reads 4096, 4096 and then 1808.
		byte[] chunk = new byte[Math.min(count, 4096)];
		while (count > 0) {
			int n = Math.min(count, chunk.length);
			// readFully fills the whole array, so the last, shorter piece needs an array of
			// exactly its size.
			if (n != chunk.length) {
				chunk = new byte[n];
			}
			parser.readFully(chunk);
			count -= n;
		}
	}
}
