/*
 * Chooses which factory builds pilots: setFactory installs a class, and each getNewFactory call
 * creates a fresh instance of it, falling back to DefaultPilotFactory.
 */
package com.galremex.haste.pilot;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public abstract class PilotFactory
{
  static Class installedClass;


  protected PilotFactory() {}


  public static PilotFactory getNewFactory() {
    try {
      // Any failure, including a null installedClass before setFactory has run, yields the default
      // factory.
      return (PilotFactory)installedClass.newInstance();
    }
    catch (Exception ex) {
      return new DefaultPilotFactory();
    }
  }

  public static void setFactory(Class clazz)
         throws InstantiationException,IllegalAccessException {
    if (clazz == null) {
      throw new IllegalArgumentException("Class cannot be null");
    }


    // Builds one throwaway instance only to check its type.
    if (!(clazz.newInstance() instanceof PilotFactory)) {
      throw new ClassCastException("Class must be an instance of PilotFactory");
    }

    installedClass = clazz;
  }


  public abstract JComboBoxPilot createJComboBoxPilot(JComboBox box)
                                 throws PilotException;

  public abstract JTextComponentPilot createJTextComponentPilot(JTextComponent comp)
                                 throws PilotException;



}
