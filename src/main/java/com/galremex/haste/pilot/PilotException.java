/*
 * Checked exception raised when a pilot cannot act, with the four usual Exception constructors.
 */
package com.galremex.haste.pilot;

public class PilotException
  extends Exception
{

  public PilotException() {
  }

  public PilotException(String msg) {
    super(msg);
  }

  public PilotException(Throwable th) {
    super(th);
  }


  public PilotException(String msg, Throwable th) {
    super(msg, th);
  }


}
