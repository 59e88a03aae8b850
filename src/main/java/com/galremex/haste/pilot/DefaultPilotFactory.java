/*
 * Fallback factory that PilotFactory.getNewFactory builds when no other factory class is
 * installed; it creates this package's pilot implementations directly.
 */
package com.galremex.haste.pilot;

import java.awt.AWTException;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class DefaultPilotFactory
  extends PilotFactory
{

  protected DefaultPilotFactory() {}


  public JComboBoxPilot createJComboBoxPilot(JComboBox b)
               throws PilotException,IllegalArgumentException {
    try {
      return new JComboBoxPilotImpl(b);
    }
    catch (AWTException ex) {
      // Wraps the AWTException that the combo box pilot's constructor may throw.
      throw new PilotException(ex);
    }
  }


  public JTextComponentPilot createJTextComponentPilot(JTextComponent t) 
                                 throws PilotException,IllegalArgumentException {
    return new JTextComponentPilotImpl(t);
  }


}
