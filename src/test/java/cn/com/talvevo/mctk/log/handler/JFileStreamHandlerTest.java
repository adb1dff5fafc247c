package cn.com.talvevo.mctk.log.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
}
