/*
 * Streams a DER-encoded X.509 CRL from a file and pulls out the issuer, update times and signature
 * without loading the whole list into memory. parseCRLInfo reads the file twice from one mark. It
 * first skips the TBSCertList to reach the signature algorithm and value, then rewinds and walks
 * the TBSCertList again, passing its bytes to a CRLVerify so verify can check the signature
 * afterwards. parseRevokeds reopens the file and stops at the revokedCertificates SEQUENCE,
 * returning a stream positioned on its entries. All parsing goes through the shared inputStream
 * field via readTag, readLength and readFully, and both parse methods replace that field.
 */
package cn.com.talvevo.ida.util.pki.crl;

import cn.com.talvevo.ida.util.pki.PKIConstant;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.x509.Time;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Name;
import cn.com.talvevo.ida.util.pki.cipher.JHandle;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.Date;
import java.util.Hashtable;

/**
 * Fields other than the file, key and session are filled by parsing and stay null until a parse
 * method has run; signAlgOid and signData are set only by parseCRLInfo.
 */
public class X509CRLStreamParser {
	private File crlFile;
	private InputStream inputStream;
	private String issuer;
	private Date nextUpdate;
	private DERObjectIdentifier signAlgOid;
	private byte[] signData;
	private int signDataLen;
	private Date thisUpdate;
	/**
	 * Receives the TBSCertList bytes in file order: a DefaultCRLVerify when parseCRLInfo has a
	 * public key, otherwise an EmptyCRLVerify.
	 */
	private CRLVerify crlVerify;
	/**
	 * Full encoded size of the TBSCertList including tag and length octets; for tag 0x30 with
	 * length octets 82 01 00 it is 1 + 3 + 256 = 260.
	 */
	private int tbsCertDataLen;
	private X509CRLInfo crlInfo;
	private Session session;
	private JKey publicKey;

	public X509CRLStreamParser(File crlFile) throws PKIException, IOException {
		this(crlFile, (JKey) null, null);
	}

	public X509CRLStreamParser(File crlFile, JKey publicKey, Session session) throws PKIException, IOException {
		this.crlFile = crlFile;
		this.publicKey = publicKey;
		this.session = session;
	}

	/**
	 * Feeds one element whose tag and length were already read: the tag byte, the length's lenData
	 * octets, then its content read from the stream. It returns alreadyReadLen grown by those
	 * counts, so a short-form element 02 01 01 adds 1 + 1 + 1 = 3.
	 */
	private int SetTbscertData(int tag, Length length, int alreadyReadLen)
			throws PKIException, IOException{
		int ret = alreadyReadLen;
		byte tagbuf = (byte) tag;
		crlVerify.verifyUpdate(tagbuf);
		ret++;

		byte[] data = new byte[length.getValue()];
		crlVerify.verifyUpdate(length.getLenData());

		ret += length.getLenData().length;
		ret += inputStream.read(data);
		crlVerify.verifyUpdate(data);

		return ret;
	}

	/**
	 * Walks the TBSCertList header fields like readTbsCertList, recording issuer and update times;
	 * crlVerify is the EmptyCRLVerify set by parseRevokeds, so the feeding is inert. It returns a
	 * CRLInputStream on the revokedCertificates contents, or an EmptyCRLInputStream when the
	 * TBSCertList ends first or the next element is not a SEQUENCE.
	 */
	private CRLInputStream buildCRLInputStream()
			throws Exception {
		// TbsCertList SEQUENCE
		readTag();
		// 读取SEQUENCE的长度
		Length allLen = readLength();
		int value = allLen.getValue();// TbsCertList内容字节数
		this.tbsCertDataLen = allLen.getByteSize() + 1 + value;
		// Counts bytes consumed from the TBSCertList TLV, starting with its tag and length octets.
		int alreadyReadLen = allLen.getDataReaded().length + 1;

		// 版本
		int tag = readTag();
		Length tmpLen = readLength();
		// Tag 2 is the optional version INTEGER; when it is absent, the element just read is
		// already the signature AlgorithmIdentifier, which the following call consumes either way.
		if (2 == tag) {
			alreadyReadLen = SetTbscertData(tag, tmpLen, alreadyReadLen);
			tag = readTag();
			tmpLen = readLength();
		}
		alreadyReadLen = SetTbscertData(tag, tmpLen, alreadyReadLen);

		// get issuer info
		tag = readTag();
		Length len = readLength();
		DERSequence derSequence = (DERSequence) readDerData(tag, len);
		this.issuer = new X509Name(derSequence).toString();
		// The re-encoded issuer stands in for the bytes read, so its length advances the count.
		alreadyReadLen += Parser.writeDERObj2Bytes(derSequence).length;

		// get thisupdate time
		tag = readTag();
		len = readLength();

		Time thisUpdateInst = new Time(readDerData(tag, len));
		this.thisUpdate = thisUpdateInst.getDate();
		alreadyReadLen += Parser.writeDERObj2Bytes(thisUpdateInst).length;
		// Content consumed equals the SEQUENCE length, so nothing follows thisUpdate; with value
		// 100 and 4 header bytes, alreadyReadLen 104 gives 100 - (104 - 1 - 3) = 0.
		if((value-(alreadyReadLen-1-allLen.getDataReaded().length))==0){
			return new EmptyCRLInputStream(this, len);
		}
		// check the optional nextUpdate
		tag = readTag();
		len = readLength();
		if (23 == tag) {// UTCTime
			Time nextUpdateInst = new Time(readDerData(tag, len));
			this.nextUpdate = nextUpdateInst.getDate();
			alreadyReadLen += Parser.writeDERObj2Bytes(nextUpdateInst).length;
			if(alreadyReadLen>=this.tbsCertDataLen){
			    return new EmptyCRLInputStream(this, len);
			}
			if((value-(alreadyReadLen-1-allLen.getDataReaded().length))==0){
				return new EmptyCRLInputStream(this, len);
			}
			tag = readTag();
			len = readLength();
		} else if (24 == tag) {// GeneralizedTime
			Time nextUpdateInst = new Time(readDerData(tag, len));
			this.nextUpdate = nextUpdateInst.getDate();
			alreadyReadLen += Parser.writeDERObj2Bytes(nextUpdateInst).length;
			if(alreadyReadLen>=this.tbsCertDataLen){
			    return new EmptyCRLInputStream(this, len);
			}
			if((value-(alreadyReadLen-1-allLen.getDataReaded().length))==0){
				return new EmptyCRLInputStream(this, len);
			}
			tag = readTag();
			len = readLength();
		}

		int lenTag = len.byteSize;
		// 48 is 0x30, a SEQUENCE, here the revokedCertificates list; any other tag means the CRL
		// lists no revoked entries.
		if (48 == tag) {
			return new CRLInputStream(this, len);
		} else {
			return new EmptyCRLInputStream(this, len);
		}
	}

	/**
	 * Maps the OID read by readSignatureAlgorithm to the Mechanism name the Session verifies with,
	 * so signAlgOid must be set first; an OID not listed raises PKIException 8150.
	 */
	private Mechanism getMechanism() throws PKIException {
		Mechanism mechanism;
		if (this.signAlgOid.equals(PKCSObjectIdentifiers.md2WithRSAEncryption)) {
			mechanism = new Mechanism("MD2withRSAEncryption");
		} else if (this.signAlgOid
				.equals(PKCSObjectIdentifiers.md5WithRSAEncryption)) {
			mechanism = new Mechanism("MD5withRSAEncryption");
		} else if ((this.signAlgOid
				.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption))
				|| (this.signAlgOid
						.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption_v1))) {
			mechanism = new Mechanism("SHA1withRSAEncryption");
		} else if (this.signAlgOid
				.equals(PKCSObjectIdentifiers.sha1WithECEncryption)) {
			mechanism = new Mechanism("SHA1withECDSA");
		} else if (this.signAlgOid.equals(PKCSObjectIdentifiers.sha1WithDSA)) {
			mechanism = new Mechanism("SHA1withDSA");
		} else if (this.signAlgOid
				.equals(PKCSObjectIdentifiers.sha224WithRSAEncryption)) {
			mechanism = new Mechanism("SHA224withRSAEncryption");
		} else if (this.signAlgOid
				.equals(PKCSObjectIdentifiers.sha256WithRSAEncryption)) {
			mechanism = new Mechanism("SHA256withRSAEncryption");
		} else if (this.signAlgOid
				.equals(PKCSObjectIdentifiers.sha384WithRSAEncryption)) {
			mechanism = new Mechanism("SHA384withRSAEncryption");
		} else if (this.signAlgOid
				.equals(PKCSObjectIdentifiers.sha512WithRSAEncryption)) {
			mechanism = new Mechanism("SHA512withRSAEncryption");
		} else if (this.signAlgOid
				.equals(PKCSObjectIdentifiers.sm2_with_sm3)) {
			mechanism = new Mechanism("SM3withSM2Encryption");
		} else {
			throw new PKIException("8150", "Unsupported signature algorithm:"
					+ this.signAlgOid.getId());
		}
		return mechanism;
	}

	/**
	 * Reads the content of an element whose tag and length were consumed, rebuilds the whole TLV
	 * from the tag, the length's dataReaded octets and the content, and parses it. For tag 0x17
	 * with length 0x0D the array is 1 + 1 + 13 = 15 bytes. The length must be definite, since an
	 * indefinite one has no dataReaded.
	 */
	private DERObject readDerData(int tag, Length len) throws IOException,
			PKIException {
		int dataLength = len.getValue();
		byte[] entireData = new byte[len.getByteSize() + 1 + dataLength];
		byte[] value = new byte[dataLength];
		inputStream.read(value);
		entireData[0] = (byte) tag;// 类型编码
		System.arraycopy(len.dataReaded, 0, entireData, 1, len.dataReaded.length);
		System.arraycopy(value, 0, entireData, 1 + len.getByteSize(),
				dataLength);
		return Parser.writeBytes2DERObj(entireData);
	}

	/**
	 * Reads the AlgorithmIdentifier SEQUENCE header and then only its OID; any parameters stay in
	 * the stream for readSignatureValue.
	 */
	private void readSignatureAlgorithm() throws IOException, PKIException {
		readTag();
		readLength();
		this.signAlgOid = (DERObjectIdentifier) readDerData(readTag(),
				readLength());
	}

	private void readSignatureValue() throws Exception {
		int tag = readTag();
		Length len = readLength();
		this.signDataLen = len.getValue();
		// A first tag other than BIT STRING (3) is taken as the algorithm parameters, read and
		// discarded before the BIT STRING header is read.
		if (3 == tag) {
		} else {
			byte[] buf = new byte[this.signDataLen];
			this.inputStream.read(buf);
			tag = readTag();
			len = readLength();
			this.signDataLen = len.getValue();
		}
		// A zero length leaves no room for the unused-bits byte.
		if (this.signDataLen < 1) {
			throw new PKIException("8168",
					"Failed to get CRL encoding:get crl signData");
		}
		byte[] buffer = new byte[this.signDataLen];
		this.signData = new byte[this.signDataLen - 1];
		this.inputStream.read(buffer);
		// skip the BIT STRING unused-bits byte
		System.arraycopy(buffer, 1, this.signData, 0, this.signDataLen - 1);
		this.signDataLen -= 1;
	}

	/**
	 * Reads the TBSCertList from its own tag to its last byte, recording the same fields as
	 * buildCRLInputStream and passing every byte to crlVerify in file order, so crlVerify must be
	 * set before this runs. alreadyReadLen tracks how much has been fed so the final step can feed
	 * the remainder.
	 */
	private void readTbsCertList() throws IOException, PKIException {
		// TbsCertList SEQUENCE
		byte tagbuf;
		int tag = readTag();
		Length allLen = readLength();
		int value = allLen.getValue();// TbsCertList内容字节数
		this.tbsCertDataLen = allLen.getByteSize() + 1 + value;

		tagbuf = (byte) tag;
		this.crlVerify.verifyUpdate(tagbuf);

		this.crlVerify.verifyUpdate(allLen.getDataReaded());
		int alreadyReadLen = allLen.getDataReaded().length + 1;

		// 版本
		tag = readTag();
		Length tmpLen = readLength();
		if (2 == tag) {
			alreadyReadLen = SetTbscertData(tag, tmpLen, alreadyReadLen);
			tag = readTag();
			tmpLen = readLength();
		}
		alreadyReadLen = SetTbscertData(tag, tmpLen, alreadyReadLen);

		// issuer info
		DERSequence issuerDER = (DERSequence) readDerData(readTag(), readLength());
		this.issuer = new X509Name(issuerDER)
				.toString();
		byte[] issuerDERByte = Parser.writeDERObj2Bytes(issuerDER);
		this.crlVerify.verifyUpdate(issuerDERByte);
		alreadyReadLen += issuerDERByte.length;

		// get this update time
		tag = readTag();
		Length len = readLength();
		Time thisUpdateInst = new Time(readDerData(tag, len));
		this.thisUpdate = thisUpdateInst.getDate();
		byte[] thisUpdateDER = Parser.writeDERObj2Bytes(thisUpdateInst);
		this.crlVerify.verifyUpdate(thisUpdateDER);
		alreadyReadLen += thisUpdateDER.length;
		if((value-(alreadyReadLen-1-allLen.getDataReaded().length))==0){
			return;
		}
		// check the next update
		tag = readTag();
		len = readLength();
		if (23 == tag) {// UTCTime
			Time nextUpdateInst = new Time(readDerData(tag, len));
			this.nextUpdate = nextUpdateInst.getDate();
			byte[] nextUpdateDER = Parser.writeDERObj2Bytes(nextUpdateInst);
			this.crlVerify.verifyUpdate(nextUpdateDER);
			alreadyReadLen += nextUpdateDER.length;
			if(alreadyReadLen>=this.tbsCertDataLen){
				return;
			}
			if((value-(alreadyReadLen-1-allLen.getDataReaded().length))==0){
				return;
			}
			tag = readTag();
			len = readLength();
		} else if (24 == tag) {// GeneralizedTime
			Time nextUpdateInst = new Time(readDerData(tag, len));
			this.nextUpdate = nextUpdateInst.getDate();
			byte[] nextUpdateDER = Parser.writeDERObj2Bytes(nextUpdateInst);
			this.crlVerify.verifyUpdate(nextUpdateDER);
			alreadyReadLen += nextUpdateDER.length;
			if(alreadyReadLen>=this.tbsCertDataLen){
				return;
			}
			if((value-(alreadyReadLen-1-allLen.getDataReaded().length))==0){
				return;
			}
			tag = readTag();
			len = readLength();
		}

		// The header of the element after the time fields is fed whatever its tag, since it
		// belongs to the signed data either way.
		this.crlVerify.verifyUpdate((byte) tag);
		this.crlVerify.verifyUpdate(len.dataReaded);
		alreadyReadLen += (1 + len.byteSize);
		byte[] buffer;
		if (48 == tag) {
			// read revoked certificate
			for (int index = 0; index < len.getValue();) {
				tag = readTag();
				Length entryLen = readLength();
				tagbuf = (byte) tag;
				this.crlVerify.verifyUpdate(tagbuf);
				alreadyReadLen++;

				this.crlVerify.verifyUpdate(entryLen.getDataReaded());
				alreadyReadLen += entryLen.getDataReaded().length;

				tag = readTag();
				if (2 != tag) {
					// error condition
					tagbuf = (byte) tag;
					this.crlVerify.verifyUpdate(tagbuf);

					buffer = new byte[len.getValue() - 1 - 1
							- entryLen.getLenData().length];
					readFully(buffer);
					this.crlVerify.verifyUpdate(buffer);
					return;
				}
				Length serialLen = readLength();
				buffer = new byte[serialLen.getValue()];
				readFully(buffer);
				tagbuf = (byte) tag;
				this.crlVerify.verifyUpdate(tagbuf);
				alreadyReadLen++;

				this.crlVerify.verifyUpdate(serialLen.getLenData());
				alreadyReadLen += serialLen.getLenData().length;

				this.crlVerify.verifyUpdate(buffer);
				alreadyReadLen += buffer.length;
				// remaining bytes of the entry after the serial number
				int readlen = serialLen.getByteSize() + 1 + serialLen.getValue();
				int left = entryLen.getValue() - readlen;
				if (left > 0) {
					buffer = new byte[left];
					readFully(buffer);
					this.crlVerify.verifyUpdate(buffer);
					alreadyReadLen += left;
				}
				index += (entryLen.getByteSize() + 1 + entryLen.getValue());
			}
		}
		// Feeds the bytes still unread, such as crlExtensions, so the digest covers the whole
		// TBSCertList; with 260 bytes in total and 200 counted, 60 are read here.
		int left = allLen.getValue() + allLen.getByteSize() + 1 - alreadyReadLen;
		if (left > 0) {
			buffer = new byte[left];
			readFully(buffer);
			this.crlVerify.verifyUpdate(buffer);
		}
	}

	/**
	 * Moves past the TBSCertList content without reading it, leaving the stream at the
	 * signatureAlgorithm; the skip advances the file pointer directly.
	 */
	private void skipTbsCertList() throws IOException {
		// TbsCertList SEQUENCE
		readTag();
		Length len = readLength();
		int value = len.getValue();
		this.inputStream.skip(value);
	}

	/**
	 * An IOException from close is swallowed so this can run in finally blocks.
	 */
	public void closeInputStream() {
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
			} catch (IOException localIOException) {
			}
		}
	}

	public String getIssuer() {
		return this.issuer;
	}

	public Date getNextUpdate() {
		return this.nextUpdate;
	}

	public byte[] getSignature() {
		return this.signData;
	}

	/**
	 * Falls back to the dotted OID when PKIConstant.oid2SigAlgName has no name for it; needs
	 * signAlgOid from parseCRLInfo.
	 */
	public String getSignatureAlgName() {
		Hashtable oid2SigAlgName = PKIConstant.oid2SigAlgName;
		if (!oid2SigAlgName.containsKey(this.signAlgOid)) {
			return getSignatureAlgOID();
		}
		return (String) oid2SigAlgName.get(this.signAlgOid);
	}

	public String getSignatureAlgOID() {
		return this.signAlgOid.getId();
	}

	public Date getThisUpdate() {
		return this.thisUpdate;
	}

	/**
	 * Parses once and caches the result. The signature is read before the TBSCertList because the
	 * verifier's Mechanism comes from the signature algorithm, and DefaultCRLVerify must exist
	 * before any signed byte is fed. The file is closed on every exit and any failure becomes
	 * PKIException 8168.
	 */
	public X509CRLInfo parseCRLInfo() throws PKIException {
		synchronized (this) {
			try {
				if (this.crlInfo != null) {
					return this.crlInfo;
				}
				this.inputStream = new RandomAccessFileInputStream(this.crlFile);
				// Consumes the outer CertificateList tag and length so the mark lands on the
				// TBSCertList tag.
				readTag();
				readLength();

				// mark and reset act on RandomAccessFileInputStream itself as a saved file pointer
				// and a seek, so both happen before the BufferedInputStream wrap.
				this.inputStream.mark(0);

				skipTbsCertList();
				readSignatureAlgorithm();
				readSignatureValue();

				this.inputStream.reset();
				if (this.publicKey != null) {
					this.crlVerify = new DefaultCRLVerify(this.session,
							this.publicKey, getMechanism());
				} else {
					this.crlVerify = new EmptyCRLVerify();
				}
                // Wrapping after the reset means the buffer starts at the TBSCertList tag and
                // serves the many single-byte reads that follow.
                this.inputStream = new BufferedInputStream(this.inputStream, 1048576);
				readTbsCertList();

				this.crlInfo = new X509CRLInfo(this);

				return this.crlInfo;

			} catch (Exception e) {
				throw new PKIException("8168", "Failed to get CRL encoding", e);
			} finally {
				closeInputStream();
			}
		}
	}

	/**
	 * Reopens the file and returns a stream on the revoked entries; the file stays open on success
	 * and closeInputStream closes it. crlVerify becomes an EmptyCRLVerify, so verify returns false
	 * after this call.
	 */
	public CRLInputStream parseRevokeds() throws PKIException {
		synchronized (this) {
			try {
				this.inputStream = new RandomAccessFileInputStream(this.crlFile);
				this.crlVerify = new EmptyCRLVerify();
				readTag();
				readLength();
                this.inputStream = new BufferedInputStream(this.inputStream, 1048576);
				return buildCRLInputStream();
			} catch (Exception e) {
				closeInputStream();
				throw new PKIException("8168", "Failed to get CRL encoding", e);
			}
		}
	}

	/**
	 * Loops because one read may return fewer bytes than asked; each pass fills from offset
	 * b.length - len, and end of stream before the array is full throws EOFException.
	 */
	public void readFully(byte[] b) throws IOException {
		int len = b.length;
		if (len == 0) {
			return;
		}
		while (len > 0) {
			int l = this.inputStream.read(b, b.length - len, len);
			if (l < 0) {
				throw new EOFException("unexpected end of stream");
			}
			len -= l;
		}
	}

	/**
	 * Decodes a DER length. A first octet of 0x80 is indefinite, giving value -1 and no octet
	 * arrays; below 0x80 it is the length itself; above it, its low seven bits count the
	 * big-endian octets that follow, at most four. For 82 01 00 the value is 256, byteSize 3,
	 * lenData 01 00 and dataReaded 82 01 00.
	 */
	public Length readLength() throws IOException {
		int byte_0 = this.inputStream.read();
		if (byte_0 < 0) {
			throw new IOException("EOF found when length expected");
		}
		Length len;
		if (byte_0 == 128) {
			// indefinite length
			len = new Length(-1, 1);
		} else {
			if (byte_0 > 127) {
				int tag = byte_0 & 0x7F;
				if (tag > 4) {
					throw new IOException("DER length more than 4 bytes: " + tag);
				}
				byte[] lenData = new byte[tag];
				long length = 0;
				int byteSize = 1;
				for (int i = 0; i < tag; i++) {
					int byte_i = this.inputStream.read();
					lenData[i] = (byte)byte_i;
					byteSize++;
					if (byte_i < 0) {
						throw new IOException("EOF found reading length");
					}
					length = (length << 8) + byte_i;
				}
				// A length beyond Integer.MAX_VALUE or the file size is rejected before a buffer
				// of that size is allocated.
				if (length > Integer.MAX_VALUE
						|| (this.crlFile != null && length > this.crlFile.length())) {
					throw new IOException("corrupted stream - length " + length + " out of bounds");
				}
				len = new Length((int) length, byteSize);
				len.setLenData(lenData);
				byte[] dataReaded = new byte[byteSize];
				dataReaded[0] = (byte)byte_0;
				System.arraycopy(lenData, 0, dataReaded, 1, tag);
				len.setDataReaded(dataReaded);
			} else {
				len = new Length(byte_0, 1);
				byte[] lenData = {(byte)byte_0};
				len.setLenData(lenData);
				len.setDataReaded(lenData);
			}
		}
		return len;
	}

	public int readTag() throws IOException {
		int tag = this.inputStream.read();
		if (tag == -1) {
			throw new EOFException();
		}
		return tag;
	}

	/**
	 * Meaningful only after parseCRLInfo with a public key: the digest comes from readTbsCertList
	 * and the signature from readSignatureValue.
	 */
	public boolean verify() throws PKIException {
		return this.crlVerify.verifyFinal(this.signData);
	}

	/**
	 * Puts InputStream over RandomAccessFile so mark and reset become a saved file pointer and a
	 * seek with no read limit, which lets parseCRLInfo rewind to the TBSCertList.
	 */
	public static final class RandomAccessFileInputStream extends InputStream {

		public RandomAccessFile raFile;

		public long markpos = 0;

		public RandomAccessFileInputStream(File file) throws FileNotFoundException {
			this.raFile = new RandomAccessFile(file, "r");
		}

		public void close() throws IOException {
			this.raFile.close();
		}

		public synchronized void mark(int readlimit) {
			try {
				this.markpos = this.raFile.getFilePointer();
			} catch (IOException e) {
				this.markpos = 0;
			}
		}

		public int read() throws IOException {
			return this.raFile.read();
		}

		public synchronized void reset() throws IOException {
			this.raFile.seek(this.markpos);
		}

		/**
		 * The cast to int limits one skip to Integer.MAX_VALUE bytes.
		 */
		public long skip(long n) throws IOException {
			return this.raFile.skipBytes((int)n);
		}

		public int read(byte[] b) throws IOException {
			return this.raFile.read(b);
		}

		public int read(byte[] b, int off, int len) throws IOException {
			return this.raFile.read(b, off, len);
		}

		public int available() throws IOException {
			return -1;
		}

		public boolean markSupported() {
			return true;
		}
	}

	/**
	 * Represents a CRL without a revokedCertificates list; its read reports zero entries.
	 */
	public static class EmptyCRLInputStream extends CRLInputStream {
		public EmptyCRLInputStream(X509CRLStreamParser parser, Length len) {
			super(parser, len);
		}

		public int read(BigInteger[] revokedCert) throws IOException,
				PKIException {
			return 0;
		}
	}

	/**
	 * Discards all updates and always reports failure, for when no key is given or only revoked
	 * entries are wanted.
	 */
	public static class EmptyCRLVerify implements CRLVerify {
		public boolean verifyFinal(byte[] signatureValue) throws PKIException {
			return false;
		}

		public void verifyUpdate(byte b) throws PKIException {
		}

		public void verifyUpdate(byte[] b) throws PKIException {
		}
	}

	/**
	 * Opens a verify handle with VerifyInit in the constructor, then passes updates and the final
	 * signature to the Session against that handle.
	 */
	public static class DefaultCRLVerify implements X509CRLStreamParser.CRLVerify {
		private Session session;
		private JKey publicKey;
		private Mechanism mechanism;
		private byte[] oneBytes = new byte[1];
		private JHandle handle;

		private DefaultCRLVerify(Session session, JKey publicKey,
				Mechanism mechanism) throws PKIException {
			this.session = session;
			this.publicKey = publicKey;
			this.mechanism = mechanism;
			init();
		}

		private void init() throws PKIException {
			this.handle = this.session.VerifyInit(this.mechanism, this.publicKey);
		}

		public boolean verifyFinal(byte[] signatureValue) throws PKIException {
			return this.session.VerifyFinal(this.handle, signatureValue);
		}

		public void verifyUpdate(byte b) throws PKIException {
			// Reuses one single-byte array instead of allocating one per byte.
			this.oneBytes[0] = b;
			verifyUpdate(this.oneBytes);
		}

		public void verifyUpdate(byte[] b) throws PKIException {
			this.session.VerifyUpdate(this.handle, b);
		}
	}

	public static abstract interface CRLVerify {
		public abstract boolean verifyFinal(byte[] paramArrayOfByte)
				throws PKIException;

		public abstract void verifyUpdate(byte paramByte) throws PKIException;

		public abstract void verifyUpdate(byte[] paramArrayOfByte)
				throws PKIException;
	}

	/**
	 * Decoded DER length: value is the content length (-1 when indefinite), byteSize counts the
	 * length octets including the first, dataReaded holds those octets as read and lenData the
	 * octets carrying the number.
	 */
	public class Length {
		private int value;
		private int byteSize;
		private byte[] lenData;
		private byte[] dataReaded;

		public Length(int value, int byteSize) {
			this.value = value;
			this.byteSize = byteSize;
		}

		public int getByteSize() {
			return this.byteSize;
		}

		public byte[] getDataReaded() {
			return this.dataReaded;
		}

		public byte[] getLenData() {
			return this.lenData;
		}

		public int getValue() {
			return this.value;
		}

		public void setDataReaded(byte[] dataReaded) {
			this.dataReaded = dataReaded;
		}

		public void setLenData(byte[] lenData) {
			this.lenData = lenData;
		}
	}
}
