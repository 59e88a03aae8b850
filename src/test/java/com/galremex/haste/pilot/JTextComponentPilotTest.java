/*
 * Checks the three JTextComponentPilot actions on a shown text field: typing text, selecting a
 * range, and placing the caret by clicking. Each test gets a newly shown field and pilot from the
 * Before method, and waits on the field's state through SwingFixture.await.
 */
package com.galremex.haste.pilot;

import com.galremex.haste.SwingFixture;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JTextComponentPilotTest
{
  JTextField field = new JTextField(24);
  JFrame frame;
  JTextComponentPilot pilot;


  @Before
  public void showField() throws Exception {
    frame = SwingFixture.show(field);
    pilot = PilotFactory.getNewFactory().createJTextComponentPilot(field);
  }


  @After
  public void disposeFrame() throws Exception {
    SwingFixture.dispose(frame);
  }


  @Test
  public void enterTextTypesTheText() throws Exception {
    pilot.enterText("Haste drives Swing");
    SwingFixture.await("the entered text", () -> field.getText().equals("Haste drives Swing"));
  }


  @Test
  public void selectTextSelectsTheRange() throws Exception {
    field.setText("haste drives swing");
    // The end is exclusive: chars 6 to 11 of "haste drives swing" are "drives".
    pilot.selectText(6, 12);
    SwingFixture.await("the selection", () -> "drives".equals(field.getSelectedText()));
  }


  @Test
  public void clickAtIndexPutsTheCaretThere() throws Exception {
    field.setText("haste drives swing");
    // Index 9 falls between "dri" and "ves", and a null selection shows the click selected
    // nothing.
    pilot.clickAtIndex(9);
    SwingFixture.await("the caret at 9", () -> field.getCaretPosition() == 9
                                               && field.getSelectedText() == null);
  }

}
