package cn.com.talvevo.mctk.log.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.ErrorManager;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.com.talvevo.mctk.log.format.JLogFormatter;
import cn.com.talvevo.mctk.log.level.ErrorLevel;

/** The log file handler as MLog opens it: 200 MB files, kept 10 days, appended to. */
public class JFileStreamHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A log folder that also holds a file without a dated name still has its expired logs removed. */
    @Test
    public void expiredLogsGoEvenBesideAnUndatedFile() throws Exception {
        File dir = folder.getRoot();
        String old = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)));
        File expired = new File(dir, "mctk_" + old + "#1.txt");
        Files.write(expired.toPath(), "old record\n".getBytes(StandardCharsets.UTF_8));
        File notes = new File(dir, "notes.txt");
        Files.write(notes.toPath(), "kept by hand\n".getBytes(StandardCharsets.UTF_8));

        JFileStreamHandler handler = new JFileStreamHandler(new File(dir, "mctk").getPath(), 200000000, 10, true);
        handler.close();

        assertFalse("a 30-day-old log is removed", expired.exists());
        assertTrue(notes.exists());
    }

    /** When the next log file cannot be opened (its folder is now a plain file), the handler reports an open failure. */
    @Test
    public void aLogFileThatCannotBeOpenedIsReported() throws Exception {
        File dir = folder.newFolder("logs");
        JFileStreamHandler handler = new JFileStreamHandler(new File(dir, "mctk").getPath(), 1, 10, true);
        List<Integer> codes = new ArrayList<>();
        handler.setErrorManager(new ErrorManager() {
            @Override
            public synchronized void error(String msg, Exception ex, int code) {
                codes.add(code);
            }
        });
        for (File f : dir.listFiles()) {
            Files.delete(f.toPath());
        }
        Files.delete(dir.toPath());
        Files.write(dir.toPath(), "not a folder\n".getBytes(StandardCharsets.UTF_8));

        handler.publish(new LogRecord(Level.SEVERE, "fills the 1-byte file"));   // the next file is due
        handler.close();

        assertTrue(codes.toString(), codes.contains(ErrorManager.OPEN_FAILURE));
    }

    /** A record logged with parameters through a logger and handler set up as MLog does is written with them filled in. */
    @Test
    public void aRecordsParametersAreWrittenIntoItsMessage() throws Exception {
        File dir = folder.getRoot();
        JFileStreamHandler handler = new JFileStreamHandler(new File(dir, "mctk").getPath(), 200000000, 10, true);
        handler.setLevel(new ErrorLevel());
        handler.setEncoding("UTF-8");
        handler.setFormatter(new JLogFormatter());
        Logger logger = Logger.getLogger("mctk-test");
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
        try {
            logger.log(new ErrorLevel(), "Net {0} after {1} tries", new Object[]{"timeout", 3});
        } finally {
            logger.removeHandler(handler);
            handler.close();
        }

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String written = new String(Files.readAllBytes(new File(dir, "mctk_" + today + "#1.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("Net timeout after 3 tries"));
    }
}
