/*
 * Pilot for text components: click at a text index, select a range, type text.
 */
package com.galremex.haste.pilot;

public interface JTextComponentPilot
  extends Pilot
{

  public void clickAtIndex(int index) throws PilotException;

  public void selectText(int begin, int end) throws PilotException;

  public void enterText(String text) throws PilotException;

}
