import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Runs LocalRepositoryTester as a user runs it, in its own process, against the native stand-in
 * host and its repository file.
 */
public class LocalRepositoryTesterTest {
  @Test
  public void runsAllChecks() throws Exception {
    // This uses the same JVM that runs the test, not whichever java is on the path.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // The library path and repository setting must reach the child process at start, so they go on
    // its command line. The paths are relative to the working directory.
    Process p = new ProcessBuilder(java, "-Djava.library.path=target/native",
                                   "-Dcom.mitavan.local.repository=stubs/local-repository.txt",
                                   "-cp", "target/classes", "LocalRepositoryTester")
      .redirectErrorStream(true).start();
    // All output is read before waitFor, so a full pipe cannot block the child. Stderr is merged
    // into it.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(out, 0, p.waitFor());
    assertTrue(out, out.trim().endsWith("Local repository support has been tested"));
  }
}
