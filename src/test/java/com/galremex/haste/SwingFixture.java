package com.galremex.haste;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Robot;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helper: shows components in a frame, and waits a bounded time for a state that a Robot's
 * last event may reach Swing after Droid.waitOnEventQueue returns.
 */
public class SwingFixture
{

  public static JFrame show(Component... comps) throws Exception {
    JFrame frame = new JFrame("haste test");
    SwingUtilities.invokeAndWait(() -> {
      frame.getContentPane().setLayout(new FlowLayout());
      for (int i = 0; i < comps.length; i++) {
        frame.getContentPane().add(comps[i]);
      }
      frame.setLocation(60, 60);
      frame.pack();
      frame.setVisible(true);
    });
    new Robot().waitForIdle();
    return frame;
  }

  public static void dispose(JFrame frame) throws Exception {
    if (frame != null) {
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }

  /**
   * Fails the test when the state does not hold within five seconds.
   */
  public static void await(String what, BooleanSupplier state) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!state.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }

}
