/*
 * Implements the text pilot by handing each action to an Abbot JTextComponentTester for the
 * wrapped component.
 */
package com.galremex.haste.pilot;

import abbot.tester.JTextComponentTester;
import abbot.tester.Robot;

import javax.swing.text.JTextComponent;

public class JTextComponentPilotImpl
    implements JTextComponentPilot {

  JTextComponentTester tester;
  JTextComponent comp;
  int eventDelay;

  JTextComponentPilotImpl(JTextComponent t) {
    if (t == null) {
      throw new IllegalArgumentException("text component was null");
    }
    comp = t;
    tester = new JTextComponentTester();
    setEventDelay(Pilot.AUTO_DELAY);
  }

  public void setEventDelay(int delay) {
    // setAutoDelay is called on the Robot class, so the delay is not tied to this pilot; the value
    // is also kept for the pause in selectText.
    Robot.setAutoDelay(delay);
    eventDelay = delay;
  }

  public void clickAtIndex(int index) {
    tester.actionClick(comp, index);
  }

  public void selectText(int begin, int end) {
    tester.actionStartSelection(comp, begin);
    tester.actionDelay(eventDelay);
    tester.actionEndSelection(comp, end);
  }

  public void enterText(String text) {
    tester.actionEnterText(comp, text);
  }

}
