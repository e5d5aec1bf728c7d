/*
 * Runs GreenDaoGenerator as a separate Java program inside a temporary folder laid out like a
 * checkout. It then compares each generated entity and DAO file with the copy under the project's
 * own src/main/java. A difference means the committed sources and the generator no longer agree.
 */
package com.talbeto.android.db.generator;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class GreenDaoGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Run as its own program in a checkout's root (a folder holding src/main/java), it writes the
     * entity and DAO classes the app compiles with.
     */
    @Test
    public void writesTheEntityAndDaoClassesOfTheApp() throws Exception {
        // Only the source root is created; the package folders under it are left for the generator
        // to make.
        folder.newFolder("src", "main", "java");
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Uses the same java binary and class path as the test JVM, with stderr merged into stdout
        // so any failure text reaches the assertion message.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                GreenDaoGenerator.class.getName()).directory(folder.getRoot()).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child process cannot stall on a full output
        // pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());

        String db = "src/main/java/com/talbeto/android/db/";
        for (String name : new String[] {"DaoMaster", "NewsEntity", "NewsEntityDao", "ActivityOptionEntity",
                "ActivityOptionEntityDao"}) {
            Path written = folder.getRoot().toPath().resolve(db + name + ".java");
            // This path is relative to the test's working directory, so it reads the committed
            // copy; the written copy is resolved inside the temporary folder.
            assertEquals(name, Files.readString(Paths.get(db + name + ".java")), Files.readString(written));
        }
    }
}
