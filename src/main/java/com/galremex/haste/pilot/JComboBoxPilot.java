/*
 * Pilot that selects a combo box entry by its index.
 */
package com.galremex.haste.pilot;

public interface JComboBoxPilot
  extends Pilot
{


  public void clickItem(int index) throws PilotException;


}
