/*
 * Base for pilots; AUTO_DELAY is the delay each implementation sets at construction.
 */
package com.galremex.haste.pilot;

public interface Pilot
{

  int AUTO_DELAY = 50;


  public void setEventDelay(int delay);

}
