/*
 * Runs the NarcGenerator tool in its own JVM and checks its exit codes. It then writes a narc for
 * NarcFixture and checks its package, constructor and getters. The getters are expected for each
 * non-private field of the class, its same-package superclass and its interface, with private
 * fields and the hidden superclass field left out. A final test checks that null is refused for
 * the class and for the stream.
 */
package com.galremex.haste.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NarcGeneratorTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();


  @Test
  public void mainWritesTheNarcOnceAndGivesAnExitCodePerRefusal() throws Exception {
    File dir = folder.getRoot();
    String tool = NarcGenerator.class.getName();

    // The expected codes: 0 writes NarcFixtureNarc.java in dir, 4 when it already exists, 2 for an
    // unknown type, and 1 with no argument.
    assertEquals(0, ToolFixture.run(dir, tool, NarcFixture.class.getName()));
    assertTrue(ToolFixture.compiles(new File(dir, "NarcFixtureNarc.java")));
    assertEquals(4, ToolFixture.run(dir, tool, NarcFixture.class.getName()));
    assertEquals(2, ToolFixture.run(dir, tool, "no.such.Type"));
    assertEquals(1, ToolFixture.run(dir, tool));
  }


  @Test
  public void narcHasAGetterForEachNonPrivateFieldUpTheSamePackageHierarchy() throws Exception {
    NarcGenerator generator = new NarcGenerator(NarcFixture.class);
    File file = folder.newFile(generator.getNarcName() + ".java");
    FileOutputStream out = new FileOutputStream(file);
    generator.writeNarc(out);
    out.close();

    String source = new String(Files.readAllBytes(file.toPath()));
    // The narc is expected in the same package as the class it wraps, with a newline right after.
    assertTrue(source.startsWith("package com.galremex.haste.util;\n"));
    assertTrue(source.contains("public NarcFixtureNarc(com.galremex.haste.util.NarcFixture narc)"));
    // Types must be written in full: int[][], the nested Map.Entry and java.util.List apart from
    // java.awt.List. Static count, protected ready from the superclass and LIMIT from the
    // interface must each get a getter.
    String[] getters = {"public java.lang.String getName()", "public int[][] getGrid()",
                        "public java.util.List getItems()", "public java.util.Map.Entry getEntry()",
                        "public long getCount()", "public boolean getReady()",
                        "public int getLIMIT()", "public java.lang.String getHidden()"};
    for (int i = 0; i < getters.length; i++) {
      assertTrue(getters[i], source.contains(getters[i]));
    }
    // secret and balance are private, so no getter may appear for them.
    assertFalse(source.contains("getSecret"));
    assertFalse(source.contains("getBalance"));
    // The String hidden of NarcFixture hides the double one of its superclass, so only the String
    // getter is expected.
    assertFalse(source.contains("double getHidden"));
    assertTrue(ToolFixture.compiles(file));
  }


  @Test
  public void refusesNullForTheClassAndTheStream() {
    assertThrows(IllegalArgumentException.class, () -> new NarcGenerator(null));
    assertThrows(IllegalArgumentException.class,
                 () -> new NarcGenerator(NarcFixture.class).writeNarc(null));
  }

}
