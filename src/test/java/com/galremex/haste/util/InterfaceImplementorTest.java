/*
 * Runs the InterfaceImplementor tool in its own JVM through ToolFixture and checks its exit codes.
 * It then writes a stub for the Shape fixture and checks that the stub holds each method once and
 * compiles. It also checks that null is refused for the interface and for the stream.
 */
package com.galremex.haste.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InterfaceImplementorTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();


  @Test
  public void mainWritesTheStubOnceAndGivesAnExitCodePerRefusal() throws Exception {
    File dir = folder.getRoot();
    String tool = InterfaceImplementor.class.getName();

    // The codes expected: 0 writes MyMouseListenerImpl.java in dir, 4 when that file is already
    // there, 3 for a class that is not an interface, 2 for an unknown name, and 1 with no
    // argument.
    assertEquals(0, ToolFixture.run(dir, tool, "java.awt.event.MouseListener"));
    assertTrue(ToolFixture.compiles(new File(dir, "MyMouseListenerImpl.java")));
    assertEquals(4, ToolFixture.run(dir, tool, "java.awt.event.MouseListener"));
    assertEquals(3, ToolFixture.run(dir, tool, "java.lang.String"));
    assertEquals(2, ToolFixture.run(dir, tool, "no.such.Face"));
    assertEquals(1, ToolFixture.run(dir, tool));
  }


  @Test
  public void stubHoldsEachMethodOfTheInterfaceAndItsSuperinterfacesOnce() throws Exception {
    // Shape inherits close through Closeable and AutoCloseable, so a stub that repeated close
    // would fail the count below.
    InterfaceImplementor implementor = new InterfaceImplementor(Shape.class);
    File file = folder.newFile(implementor.getClassName() + ".java");
    FileOutputStream out = new FileOutputStream(file);
    implementor.writeImplementedInterface(out);
    out.close();

    String source = new String(Files.readAllBytes(file.toPath()));
    assertTrue(source.contains("public class MyShapeImpl implements " + Shape.class.getName()));
    String[] methods = {" move(", " contains(", " copy(", " corners(", " close("};
    for (int i = 0; i < methods.length; i++) {
      // Pattern.quote is needed because "(" is a regex metachar. The -1 limit keeps trailing empty
      // pieces, so pieces minus one equals the matches, for example 2 pieces for 1 match.
      assertEquals(methods[i], 1, source.split(Pattern.quote(methods[i]), -1).length - 1);
    }
    // Compiling proves that the written parameter types, such as the nested Map.Entry and the two
    // List types, resolve.
    assertTrue(ToolFixture.compiles(file));
  }


  @Test
  public void refusesNullForTheInterfaceAndTheStream() {
    assertThrows(IllegalArgumentException.class, () -> new InterfaceImplementor(null));
    assertThrows(IllegalArgumentException.class,
                 () -> new InterfaceImplementor(Shape.class).writeImplementedInterface(null));
  }

}
