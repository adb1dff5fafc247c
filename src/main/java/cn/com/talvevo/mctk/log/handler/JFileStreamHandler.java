/*
 * Writes log records to daily, size-split text files whose names end in "_<yyyy-MM-dd>#<n>.txt".
 * Opening scans the target folder into a map from date string to a TreeSet ordered by date and
 * then sequence number. When LogConfig.CLEAR_SWITCH is set, it deletes groups older than
 * dateinterval days, then opens the newest file for today. Each publish moves to a new file when
 * the day has changed or when the byte count kept by MeteredStream reaches limit. Settings come
 * either from the four-argument constructor or, for the no-argument one, from LogManager
 * properties keyed by this class's name.
 */
package cn.com.talvevo.mctk.log.handler;

import cn.com.talvevo.mctk.log.LogConfig;
import cn.com.talvevo.mctk.log.format.JLogFormatter;
import cn.com.talvevo.mctk.log.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class JFileStreamHandler extends StreamHandler {


	/**
	 * 统计已写入字节数的输出流
	 */
	public class MeteredStream extends OutputStream {
		private OutputStream out;
		/**
		 * Bytes in the current file: it starts at the length given by openFile and grows with
		 * every write, and publish compares it against limit.
		 */
		private int written;

		public MeteredStream(OutputStream out, int written) {
			this.out = out;
			this.written = written;
		}

		// write
		public void write(int b) throws java.io.IOException {
			out.write(b);
			written++;
		}

		public void write(byte buff[]) throws java.io.IOException {
			out.write(buff);
			written += buff.length;
		}

		public void write(byte buff[], int off, int len)
				throws java.io.IOException {
			out.write(buff, off, len);
			written += len;
		}

		public void flush() throws java.io.IOException {
			out.flush();
		}

		public void close() throws java.io.IOException {
			out.close();
		}
	}

	/**
	 * 写日志文件类型
	 */
	public class XLLogFile extends File {

		private static final long serialVersionUID = 952141123094287978L;
		public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		private Date date;
		private int sid;
		private String dateString;

		public Date getDate() {
			return date;
		}

		public String getDateString() {
			return dateString;
		}

		public int getSid() {
			return sid;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public void setDateString(String dateString) {
			this.dateString = dateString;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		/**
		 * The text between the last '_' and the last '#' is parsed as yyyy-MM-dd, and the text
		 * between that '#' and the last '.' becomes sid; for "..._<date>#3.txt", sid is 3. Any
		 * parse failure is printed and leaves date null, which getRecodedLog uses to skip the
		 * file.
		 */
		public XLLogFile(String s) {
			super(s);
			try {
				int index1 = s.lastIndexOf('.');
				int index2 = s.lastIndexOf(splitDateIndexChar);
				this.dateString = s
						.substring(s.lastIndexOf('_') + 1, index2);
				String sid_str = s.substring(index2 + 1, index1);
				this.date = sdf.parse(dateString);
				this.sid = Integer.valueOf(sid_str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Orders by date and then sid, so TreeSet.last() is the highest sid of a day. Two entries
		 * with the same date and sid compare equal, so re-adding one does not duplicate it.
		 */
		@Override
		public int compareTo(File another) {
			XLLogFile anotherxlLog = (XLLogFile) another;
			int result = this.date.compareTo(anotherxlLog.getDate());
			if (result == 0) {
				result = this.sid - anotherxlLog.getSid();
			}
			return result;

		}

	}

	private String TAG = this.getClass().getSimpleName();
	// 保存日志天数
	private int dateinterval =LogConfig.DELAY_DATE;
	// 文件分割大小
	private int limit = 5242880;
	// 日志文件路径
	private String pattern = "./log/mctk";
	// 文件追加
	private boolean append;
	// 切割文件记录
	private Map<String, TreeSet<XLLogFile>> files;
	// 文件名的日期和编号间隔符
	private char splitDateIndexChar = '#';

	/**
	 * configure must run first, because the pattern, append flag and level it sets decide whether
	 * and where openWriteFiles opens a file.
	 */
	public JFileStreamHandler() {
		super();
		configure();
		openWriteFiles();
	}

	/**
	 * 配置
	 * 
	 */
	private void configure() {
		// Each key is looked up as "<full class name>.<key>"; missing or unparsable values fall
		// back to the field defaults.
		LogManager manager = LogManager.getLogManager();
		String cname = getClass().getName();
		pattern = manager.getProperty(cname + ".pattern");
		if (pattern == null) {
			pattern = "./log/mctk";
		}
		String limit_str = manager.getProperty(cname + ".limit");
		if (limit_str == null) {
			limit = 5242880;
		} else {
			try {
				limit = Integer.parseInt(limit_str.trim());
			} catch (Exception e) {
				limit = 5242880;
			}
		}
		String formatterClassName = manager.getProperty(cname + ".formatter");
		if (formatterClassName == null) {
			setFormatter(new JLogFormatter());
		} else {
			try {
				Class formatterClass = ClassLoader.getSystemClassLoader()
						.loadClass(formatterClassName);
				Formatter formatter = (Formatter) formatterClass.newInstance();
				setFormatter(formatter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String append_str = manager.getProperty(cname + ".append");
		if (append_str == null) {
			append = false;
		} else {
			// Any value other than true, 1, false or 0 leaves append at its field default, false.
			if (append_str.equalsIgnoreCase("true") || append_str.equals("1")) {
				append = true;
			} else if (append_str.equalsIgnoreCase("false")
					|| append_str.equals("0")) {
				append = false;
			}
		}

		String level_str = manager.getProperty(cname + ".level");
		if (level_str == null) {
			setLevel(Level.ALL);
		} else {
			try {
				setLevel(Level.parse(level_str.trim()));
			} catch (Exception e) {
				setLevel(Level.ALL);
			}
		}

		String dateinterval_str = manager.getProperty(cname + ".dateinterval");
		if (dateinterval_str == null) {
			dateinterval =LogConfig.DELAY_DATE;
		} else {
			try {
				dateinterval = Integer.parseInt(dateinterval_str.trim());
				if (dateinterval <= 0) {
					dateinterval = LogConfig.DELAY_DATE;
				}
			} catch (Exception e) {
				dateinterval = LogConfig.DELAY_DATE;
			}
		}

		String filterClassName = manager.getProperty(cname + ".filter");
		if (filterClassName == null) {
			setFilter(null);
		} else {
			try {
				Class filterClass = ClassLoader.getSystemClassLoader()
						.loadClass(filterClassName);
				Filter filter = (Filter) filterClass.newInstance();
				setFilter(filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String encoding_str = manager.getProperty(cname + ".encoding");
		if (encoding_str == null) {
			try {
				setEncoding(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				setEncoding(encoding_str);
			} catch (Exception e) {
				try {
					setEncoding(null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除过期日志
	 */
	private void deleteExpiredLog() {
		try {
			SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = date_sdf.format(new Date());
			if (files != null) {
				Set<String> set = files.keySet();
				Iterator<String> iterator = set.iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Both dates are parsed from yyyy-MM-dd strings and so fall at midnight; the
					// difference in milliseconds divided by 86,400,000 gives whole days. A group 8
					// days old is deleted when dateinterval is 7, but one exactly 7 days old is
					// kept because the test is strictly greater.
					long interval = (date_sdf.parse(dateString)
							.getTime() - date_sdf.parse(key).getTime())
							/ (1000 * 60 * 60 * 24);
					if (interval > dateinterval) {
						Iterator<XLLogFile> files_iter = files.get(key)
								.iterator();
						while (files_iter.hasNext()) {
							File f = files_iter.next();
							f.delete();
						}
						// Removing through the keySet iterator also drops the date's entry from
						// files.
						iterator.remove();
					}

				}
			}
		} catch (Exception e) {
			Logger.getLogger(JFileStreamHandler.class.getName()).log(
					Level.SEVERE, null, e);
		}

	}

	/**
	 * 获取日志文件
	 * 
	 * @param sid
	 * @return
	 */
	private XLLogFile getNewFile(String sid) {
		// If pattern names an existing directory, the file goes inside it with the fixed prefix
		// undifine; otherwise pattern itself is the prefix. For pattern ".../mctk" and sid
		// "<date>#2", the result is ".../mctk_<date>#2.txt".
		File file = new File(pattern);
		StringBuilder filename = new StringBuilder(pattern);
		if (file.isDirectory()) {
			filename.append(File.separator).append(undifine);
		}
		filename.append('_').append(sid).append(".txt");
		return new XLLogFile(filename.toString());
	}

	private static final String undifine = "xlcallcenter";

	/**
	 * On success the grouped map also replaces files. If listing returns null, files is left
	 * unchanged, and any exception is logged and yields null.
	 */
	private Map<String, TreeSet<XLLogFile>> getRecodedLog() {
		File file;
		Map<String, TreeSet<XLLogFile>> temp_files = new HashMap<String, TreeSet<XLLogFile>>();
		try {
			file = new File(pattern);

			// A pattern ending in a separator is itself the folder. Otherwise its last segment is
			// a file-name prefix and its parent is the folder. Every regular file there whose name
			// carries a date is parsed and grouped by its date string.
			if (pattern.endsWith("/") || pattern.endsWith("\\")) {
				if (!file.exists()) {
					file.mkdirs();
				}
			} else {
				file = new File(file.getParent());
				if (!file.exists()) {
					file.mkdirs();
				}
			}

			File[] temp_files_s = file.listFiles();
			if (temp_files_s != null) {
				for (File temp_file : temp_files_s) {
					if (temp_file.isFile()) {
						XLLogFile temp_xlFile = new XLLogFile(
								temp_file.getAbsolutePath());
						if (temp_xlFile.getDate() == null) {
							continue;
						}
						TreeSet<XLLogFile> treeSet = temp_files.get(temp_xlFile
								.getDateString());
						if (treeSet == null) {
							treeSet = new TreeSet<XLLogFile>();
						}
						treeSet.add(temp_xlFile);
						temp_files.put(temp_xlFile.getDateString(), treeSet);
					}
				}
				files = temp_files;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.getLogger(JFileStreamHandler.class.getName()).log(
					Level.SEVERE, null, e);
			return null;
		}

		return temp_files;
	}

	public static SimpleDateFormat defaultsdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * publish uses this to notice a new day: it is true only when files already holds an entry
	 * keyed by today's date.
	 */
	private boolean isContainsToday() {
		String today = defaultsdf
				.format(new Date().getTime());
		if (files != null) {
			return files.containsKey(today);
		}
		return false;

	}

	/**
	 * When appending, the counter starts at the file's current length, so bytes already on disk
	 * count toward limit. Without append, the file is truncated and counting starts at 0.
	 */
	private void openFile(File logfile, boolean append) throws Exception {
		int written = 0;
		if (append) {
			written = (int) logfile.length();
		}
		OutputStream fout = new FileOutputStream(logfile.toString(), append);
		BufferedOutputStream bout = new BufferedOutputStream(fout);
		msOut = new MeteredStream(bout, written);
		setOutputStream(msOut);
	}

	private MeteredStream msOut;

	/**
	 * The current stream is closed first. On a new day, sid 1 is opened whatever append says.
	 * Otherwise, if today's highest sid is 3, append true reopens #3 and append false opens #4.
	 * Failures are passed to reportError as OPEN_FAILURE instead of being thrown.
	 */
	private void openLastFile(boolean append) {
		try {
			super.close();

			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()
					.getTime());
			if (files == null) {
				files = new HashMap<String, TreeSet<XLLogFile>>();
			}
			boolean isfirst = false;
			if (!files.containsKey(today)) {
				isfirst = true;
				int sid = 1;
				String temp_sid = today + splitDateIndexChar + sid;
				TreeSet<XLLogFile> treeSet = new TreeSet<XLLogFile>();
				treeSet.add(getNewFile(temp_sid));
				files.put(today, treeSet);
			}
			int oldsid = files.get(today).last().getSid();
			int newsid = oldsid + (isfirst ? 0 : (append ? 0 : 1));
			XLLogFile temp_file = getNewFile(today + splitDateIndexChar + newsid);
			files.get(today).add(temp_file);
			FileUtil.createFile(temp_file.getAbsolutePath());
			openFile(temp_file, append);
		} catch (Throwable e) {
			reportError(null, new Exception(e), ErrorManager.OPEN_FAILURE);
		}
	}

	/**
	 * Level OFF skips scanning and opening entirely, so no file is created.
	 */
	private synchronized void openWriteFiles() {
		if (getLevel().equals(Level.OFF)) {
			return;
		}
		getRecodedLog();
		if (LogConfig.CLEAR_SWITCH) {
			deleteExpiredLog();
		}
		openLastFile(append);
	}

	/**
	 * The day check comes before writing, so the record lands in today's file.
	 */
	@Override
	public synchronized void publish(LogRecord record) {
		if (!isContainsToday()) {
			openLastFile(false);
		}
		super.publish(record);
		// The flush pushes the writer's buffered text through MeteredStream, keeping written
		// current for the size check below.
		super.flush();
		if (getLevel().equals(Level.OFF)) {
			return;
		}
		if (msOut == null) {
			return;
		}
		// The check runs after the record is written, so a file can pass limit by up to one
		// record. With limit 1000 and written at 990, a 50-byte record makes it 1040, and the next
		// record goes to a new sid. A limit of 0 or less turns splitting off.
		if (limit > 0 && msOut.written >= limit) {
			openLastFile(false);
		}

	}

	/**
	 * configure is skipped here, so none of the class-named LogManager properties apply. The
	 * fields must be assigned before openWriteFiles reads them.
	 */
	public JFileStreamHandler(String pattern, int limit, int dateinterval,
			boolean append) {
		super();
		this.pattern = pattern;
		this.limit = limit;
		this.dateinterval = dateinterval;
		this.append = append;
		openWriteFiles();
	}

}
