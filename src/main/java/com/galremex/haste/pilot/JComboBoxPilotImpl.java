/*
 * Drives a real JComboBox with mouse events through a Droid: clickItem clicks near the box's right
 * edge to open its list, then clicks the row for the wanted index.
 */
package com.galremex.haste.pilot;

import com.galremex.haste.droid.Droid;

import java.awt.AWTException;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JList;

public class JComboBoxPilotImpl
  implements JComboBoxPilot
{
  JComboBox box;
  /**
   * Shares the box's model and font, and is used only to measure row height.
   */
  JList list;
  Droid droid;

  JComboBoxPilotImpl(JComboBox b) throws AWTException {
    if (b == null) {
      throw new IllegalArgumentException("The ComboBox was null");
    }

    box = b;
    droid = new Droid();
    list = new JList(box.getModel());
    list.setFont(b.getFont());

    setEventDelay(Pilot.AUTO_DELAY);
  }

  public void setEventDelay(int delay) {
       droid.setAutoDelay(delay);
  }


  public void clickItem(int index)
                  throws PilotException,IllegalArgumentException {

    if (!box.isShowing()) {
      throw new PilotException("ComboBox is not visible: " + box);
    }

    if (index < 0 || index >= box.getModel().getSize()) {
      throw new IllegalArgumentException("Index is out of range: " + index);
    }

    Point screenPoint = Droid.getScreenPoint(box);
    // Aims 4 pixels in from the box's right edge, at the height of its screen point.
    screenPoint.x = screenPoint.x + box.getWidth() - 4;
    droid.mouseMove(screenPoint.x, screenPoint.y);
    droid.leftClick();

    // The screen point is read again after the first click, and the row's y is measured from this
    // fresh value.
    screenPoint = Droid.getScreenPoint(box);
    int currentIndex = box.getSelectedIndex();

    // If the item is already selected, a second click at the same spot ends the interaction
    // without moving to a row.
    if (currentIndex == index) {
      droid.leftClick();
      return;
    }

    // Row height is that of row 0, so a single-item box works too. Example: box height 20, row
    // height 16, index 3 gives y = top + 20 + 48.
    int height = list.getCellBounds(0, 0).height;
    droid.mouseMove(screenPoint.x, box.getHeight() + screenPoint.y
                         + (height * index));

    droid.leftClick();
  }



}
