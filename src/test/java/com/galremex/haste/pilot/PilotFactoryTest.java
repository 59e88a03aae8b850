/*
 * Checks that PilotFactory.getNewFactory returns a DefaultPilotFactory until setFactory installs
 * another subclass, and that a refused class leaves the default in place.
 */
package com.galremex.haste.pilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Test;

public class PilotFactoryTest
{

  /**
   * It has no members, so it differs from the default only by class, which is what getClass tells
   * apart.
   */
  public static class OwnFactory
    extends DefaultPilotFactory
  {
  }


  @After
  public void uninstallFactory() {
    // installedClass is static and outlives each test, so it is cleared to give the next test the
    // default.
    PilotFactory.installedClass = null;
  }


  @Test
  public void getNewFactoryGivesTheDefaultUntilASubclassIsInstalled() throws Exception {
    assertEquals(DefaultPilotFactory.class, PilotFactory.getNewFactory().getClass());
    PilotFactory.setFactory(OwnFactory.class);
    assertEquals(OwnFactory.class, PilotFactory.getNewFactory().getClass());
  }


  @Test
  public void setFactoryRefusesNullAndAClassThatIsNoPilotFactory() {
    assertThrows(IllegalArgumentException.class, () -> PilotFactory.setFactory(null));
    assertThrows(ClassCastException.class, () -> PilotFactory.setFactory(Object.class));
    // Neither refused call may have installed anything.
    assertEquals(DefaultPilotFactory.class, PilotFactory.getNewFactory().getClass());
  }

}
