/*
 * Checks Droid's keyboard, mouse and event-queue helpers against real Swing components shown by
 * SwingFixture. Each test that types or clicks first clicks the target to focus it and then uses
 * SwingFixture.await, since a Robot's last event may reach Swing only after Droid returns. The
 * field, button and press counter are made fresh for each test, and the After method disposes
 * whatever frame the test showed.
 */
package com.galremex.haste.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galremex.haste.SwingFixture;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DroidTest
{
  JTextField field = new JTextField(30);
  JButton button = new JButton("Press");
  AtomicInteger presses = new AtomicInteger();
  JFrame frame;
  Droid droid;


  @Before
  public void setUp() throws Exception {
    droid = new Droid();
    // The listener is added per test; presses counts from zero because JUnit builds a new instance
    // for each test.
    button.addActionListener(e -> presses.incrementAndGet());
  }


  @After
  public void disposeFrame() throws Exception {
    SwingFixture.dispose(frame);
  }


  @Test
  public void typeStringAddsShiftForCapitalsAndShiftedSymbols() throws Exception {
    frame = SwingFixture.show(field);
    // The click gives the field focus, so the typed keys land in it.
    droid.clickComponent(field);
    // The text mixes capitals with shifted symbols, so every one must come out with Shift held.
    String text = "Hi @Bob! (x) \"q\" <a> {y}";
    droid.typeString(text);
    SwingFixture.await("the typed text", () -> field.getText().equals(text));
  }


  @Test
  public void typeStringTypesNothingForNullAndStopsAtAnUnmappedCharacter() throws Exception {
    frame = SwingFixture.show(field);
    droid.clickComponent(field);
    droid.typeString(null);
    // Null is expected to type nothing, and the unmapped '#' to throw only after "ab" has been
    // typed, so the field ends as "ab".
    assertThrows(IllegalArgumentException.class, () -> droid.typeString("ab#c"));
    SwingFixture.await("ab", () -> field.getText().equals("ab"));
  }


  @Test
  public void arrowLeftAndDeleteKeyEditTheText() throws Exception {
    frame = SwingFixture.show(field);
    droid.clickComponent(field);
    droid.typeString("abc");
    // The wait is needed before the arrows, or they could reach the field before the last letter
    // does.
    SwingFixture.await("abc", () -> field.getText().equals("abc"));
    // The caret starts at 3 and two lefts move it to 1, between a and b, so delete removes b and
    // leaves "ac".
    droid.arrowLeft();
    droid.arrowLeft();
    droid.deleteKey();
    SwingFixture.await("ac", () -> field.getText().equals("ac"));
  }


  @Test
  public void typeCharAltFiresAMnemonic() throws Exception {
    button.setMnemonic(KeyEvent.VK_P);
    frame = SwingFixture.show(field, button);
    droid.clickComponent(field);
    // Alt+P goes to the field, yet the button's P mnemonic must still fire it.
    droid.typeCharAlt('p');
    SwingFixture.await("the button pressed", () -> presses.get() == 1);
  }


  @Test
  public void clickComponentFiresAButton() throws Exception {
    frame = SwingFixture.show(button);
    droid.clickComponent(button);
    SwingFixture.await("the button pressed", () -> presses.get() == 1);
  }


  @Test
  public void getScreenPointAddsUpTheParentChainAndThePadding() {
    JPanel outer = new JPanel(null);
    JPanel inner = new JPanel(null);
    outer.setLocation(100, 200);
    inner.setLocation(5, 7);
    button.setLocation(10, 20);
    outer.add(inner);
    inner.add(button);

    // The offsets add up along the parents, 100+5+10 = 115 and 200+7+20 = 227, and then the
    // padding is added.
    assertEquals(new Point(115 + Droid.PADX, 227 + Droid.PADY), Droid.getScreenPoint(button));
  }


  @Test
  public void waitOnEventQueueRunsWhatWasPostedBeforeAndWhatThatPosted() {
    AtomicBoolean ran = new AtomicBoolean();
    // The inner task is posted only when the outer one runs, and it sleeps 200 ms, so ran is true
    // only if waitOnEventQueue waits for it to finish.
    EventQueue.invokeLater(() -> EventQueue.invokeLater(() -> {
      droid.delay(200);
      ran.set(true);
    }));
    Droid.waitOnEventQueue();
    assertTrue(ran.get());
  }


  @Test
  public void runAfterEventQueueRethrowsATasksExceptionUnchecked() {
    RuntimeException ex = assertThrows(RuntimeException.class, () -> Droid.runAfterEventQueue(
      () -> { throw new IllegalStateException("task failed"); }));
    // The exact class check matters: IllegalStateException is itself a RuntimeException, so
    // assertThrows alone would accept it unwrapped.
    assertEquals(RuntimeException.class, ex.getClass());
  }

}
