/*
 * Builds a window with a combo box, two text fields, a button and a label, then drives it through
 * pilots and a Droid and prints what each component holds. Everything is shown on the event thread
 * before any driving starts, and the prints come only after the Robot and the event queue are
 * idle.
 */
package com.galremex.haste.example;

import com.galremex.haste.droid.Droid;
import com.galremex.haste.pilot.JComboBoxPilot;
import com.galremex.haste.pilot.JTextComponentPilot;
import com.galremex.haste.pilot.PilotFactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Example of the library, not a test: drives a small window as a user would and prints what its
 * components then hold. Run it under an X display (see README.md).
 */
public class HasteExample
{

  public static void main(String[] args) throws Exception {
    final JFrame frame = new JFrame("haste example");
    // The raw JComboBox holds four colour strings, so index 2 is "blue".
    final JComboBox combo = new JComboBox(new String[] {"red", "green", "blue", "yellow"});
    final JTextField first = new JTextField(12);
    final JTextField second = new JTextField(12);
    final JButton button = new JButton("Press");
    final JLabel label = new JLabel("not pressed");
    // The label shows whether the Droid's click reached the button.
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        label.setText("pressed");
      }
    });
    // invokeAndWait builds and shows the frame on the event thread and returns only when it is
    // visible.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        frame.getContentPane().setLayout(new FlowLayout());
        frame.getContentPane().add(combo);
        frame.getContentPane().add(first);
        frame.getContentPane().add(second);
        frame.getContentPane().add(button);
        frame.getContentPane().add(label);
        frame.setLocation(50, 50);
        frame.pack();
        frame.setVisible(true);
      }
    });

    Droid droid = new Droid();
    // The wait lets the frame get painted on screen before the first click.
    droid.waitForIdle();

    PilotFactory factory = PilotFactory.getNewFactory();
    JComboBoxPilot comboPilot = factory.createJComboBoxPilot(combo);
    comboPilot.clickItem(2);

    JTextComponentPilot textPilot = factory.createJTextComponentPilot(first);
    textPilot.enterText("hello world");
    // Range 0 to 5 covers "hello".
    textPilot.selectText(0, 5);

    droid.clickComponent(second);
    droid.typeString("Typed by Droid!");
    droid.clickComponent(button);
    // Both waits are needed: waitForIdle flushes the Robot's events, and waitOnEventQueue lets
    // Swing handle them before the reads below.
    droid.waitForIdle();
    Droid.waitOnEventQueue();

    System.out.println("combo box item: " + combo.getSelectedItem());
    System.out.println("first field:    " + first.getText()
                       + " (selected: " + first.getSelectedText() + ")");
    System.out.println("second field:   " + second.getText());
    System.out.println("button:         " + label.getText());

    frame.dispose();
    // exit ends the JVM even if AWT threads are still alive after dispose.
    System.exit(0);
  }

}
