/*
 * Checks that JComboBoxPilot.clickItem selects the requested item of a shown box. It covers moving
 * the selection down and up, a box with nothing selected, and re-clicking the current item. It
 * also covers refusal of a hidden box or an out-of-range index, and the pause that setEventDelay
 * adds. Each test shows its own box through SwingFixture and disposes the frame afterwards.
 */
package com.galremex.haste.pilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galremex.haste.SwingFixture;

import java.awt.Robot;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

public class JComboBoxPilotTest
{
  JComboBox box = new JComboBox(new String[] {"alpha", "beta", "gamma", "delta", "epsilon"});
  JFrame frame;


  @After
  public void disposeFrame() throws Exception {
    SwingFixture.dispose(frame);
  }


  @Test
  public void clickItemPicksTheItemAskedFor() throws Exception {
    frame = SwingFixture.show(box);
    JComboBoxPilot pilot = PilotFactory.getNewFactory().createJComboBoxPilot(box);

    // Index 3, then back to 1, checks that the popup works both below and above the current
    // selection.
    pilot.clickItem(3);
    SwingFixture.await("item 3", () -> box.getSelectedIndex() == 3);
    pilot.clickItem(1);
    SwingFixture.await("item 1", () -> box.getSelectedIndex() == 1);
  }


  @Test
  public void clickItemPicksTheOnlyItemOfABoxWithNoneSelected() throws Exception {
    JComboBox single = new JComboBox(new String[] {"only"});
    // An index of -1 clears the selection.
    single.setSelectedIndex(-1);
    frame = SwingFixture.show(single);

    PilotFactory.getNewFactory().createJComboBoxPilot(single).clickItem(0);
    SwingFixture.await("the only item", () -> single.getSelectedIndex() == 0);
  }


  @Test
  public void clickingTheSelectedItemKeepsItAndClosesThePopup() throws Exception {
    box.setSelectedIndex(2);
    frame = SwingFixture.show(box);

    PilotFactory.getNewFactory().createJComboBoxPilot(box).clickItem(2);
    // await would pass at once here, since index 2 already holds, so the Robot is drained instead
    // before the popup is checked.
    new Robot().waitForIdle();
    assertEquals(2, box.getSelectedIndex());
    assertFalse(box.isPopupVisible());
  }


  @Test
  public void clickItemRefusesAHiddenBoxAndAnIndexOutOfRange() throws Exception {
    JComboBoxPilot pilot = PilotFactory.getNewFactory().createJComboBoxPilot(box);
    // The box has not been shown yet, so the pilot has nothing on screen to click.
    assertThrows(PilotException.class, () -> pilot.clickItem(0));

    frame = SwingFixture.show(box);
    // There are five items, so 5 is one past the end and -1 is below it.
    assertThrows(IllegalArgumentException.class, () -> pilot.clickItem(5));
    assertThrows(IllegalArgumentException.class, () -> pilot.clickItem(-1));
  }


  @Test
  public void setEventDelayPausesAfterEachOfTheSixMouseEvents() throws Exception {
    frame = SwingFixture.show(box);
    JComboBoxPilot pilot = PilotFactory.getNewFactory().createJComboBoxPilot(box);
    pilot.setEventDelay(300);

    long start = System.currentTimeMillis();
    pilot.clickItem(4);
    // With six mouse events at 300 ms each, the click must take at least 1800 ms.
    assertTrue(System.currentTimeMillis() - start >= 6 * 300);
    SwingFixture.await("item 4", () -> box.getSelectedIndex() == 4);
  }

}
