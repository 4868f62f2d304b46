/*
 * Checks FileUtils.copyFile and deleteFile on real files in a JUnit temporary folder. A copy
 * returns true and leaves the target exactly equal to the source, even over a longer file. It
 * returns false when the source is missing or the target is a directory. deleteFile takes a path
 * string or a File and returns false once the file is gone.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesAndDeletes() throws Exception
    {
        // (byte) i repeats every 256 bytes, so a misplaced or dropped chunk changes the content.
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        File source = folder.newFile("source");
        Files.write(source.toPath(), data);
        File target = folder.newFile("target");
        // The 20000 zero bytes let the test check that a copy shortens a longer target to the
        // source's 10000 bytes.
        Files.write(target.toPath(), new byte[20000]);

        assertTrue(FileUtils.copyFile(source, target));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertFalse(FileUtils.copyFile(new File(folder.getRoot(), "missing"), target));
        assertFalse(FileUtils.copyFile(source, folder.getRoot()));

        assertTrue(FileUtils.deleteFile(target.getPath()));
        assertFalse(target.exists());
        assertFalse(FileUtils.deleteFile(target));
    }
}
