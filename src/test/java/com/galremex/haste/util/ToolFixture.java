package com.galremex.haste.util;

import java.io.File;
import java.util.Arrays;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test helper: starts a tool's main in a new JVM, as a user does, and compiles what it writes.
 */
public class ToolFixture
{

  /**
   * Returns the exit code of the tool's main, run in dir on this test's class path.
   */
  public static int run(File dir, String tool, String... args) throws Exception {
    String[] command = {new File(System.getProperty("java.home"), "bin/java").getPath(),
                        "-cp", System.getProperty("java.class.path"), tool};
    command = Arrays.copyOf(command, command.length + args.length);
    System.arraycopy(args, 0, command, 4, args.length);
    return new ProcessBuilder(command).directory(dir).start().waitFor();
  }

  /**
   * Returns true when the source file compiles against this test's class path.
   */
  public static boolean compiles(File source) {
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    return javac.run(null, null, null, "-cp", System.getProperty("java.class.path"),
                     "-d", source.getParent(), source.getPath()) == 0;
  }

}
