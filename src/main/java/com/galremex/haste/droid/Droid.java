/*
 * Drives the AWT Robot to act as a user on a Swing/AWT interface: it types single keys, modified
 * keys and whole strings, moves the mouse onto components and left-clicks them. Before and after
 * each input, the thread waits for the AWT event queue to drain, so events are handled in order
 * before the next step. typeString and typeCharAlt translate characters through two lazily built
 * static tables: one from a character to a key code, and one from a shifted character to its
 * unshifted key. The delay settings are public statics shared by every instance.
 */
package com.galremex.haste.droid;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each input method brackets its native events with waitOnEventQueue, which calls
 * EventQueue.invokeAndWait, so none of them may be called on the event dispatch thread.
 */
public class Droid extends Robot 
{
    /**
     * PADX and PADY shift every computed component point 2 pixels right and down, so the pointer
     * lands inside the component rather than on its corner.
     */
    public static final int PADX = 2;
    public static final int PADY = 2;
    /**
     * Milliseconds that waitOnEventQueue2 sleeps before draining the queue; changing it affects
     * every Droid.
     */
    public static int EVENT_QUEUE_STALL = 50;

    /**
     * Raw maps: keyMap holds Character to Integer key codes, and shiftedKeyMap holds Character to
     * the unshifted Character. Both stay null until initKeyMap runs.
     */
    static Map keyMap;
    static Map shiftedKeyMap;

    public Droid() throws AWTException
    { 
        super(); 
    }
    
    public Droid(GraphicsDevice g) throws AWTException
    { 
        super(g); 
    }

    public void arrowUp() 
    { 
        typeKey(KeyEvent.VK_UP); 
    }
    
    public void arrowDown() 
    { 
        typeKey(KeyEvent.VK_DOWN); 
    }

    public void arrowRight() 
    { 
        typeKey(KeyEvent.VK_RIGHT); 
    }

    public void arrowLeft() 
    { 
        typeKey(KeyEvent.VK_LEFT); 
    }

    public void deleteKey()
    {
        typeKey(KeyEvent.VK_DELETE);
    }

    /**
     * The key is released after KEY_DELAY milliseconds, which is 0 by default, and the queue is
     * drained on both sides so the press and release are handled before the caller continues.
     */
    public void typeKey(int key)
    {
        waitOnEventQueue();
        keyPress(key);
        delay(KEY_DELAY);
        keyRelease(key);
        waitOnEventQueue();
    }

    /**
     * The keys are released in the reverse order of pressing, so Shift is still held when the key
     * comes up.
     */
    public void typeKeyShift(int key)
    {
        waitOnEventQueue();
        keyPress(KeyEvent.VK_SHIFT);
        keyPress(key);
        delay(KEY_DELAY);
        keyRelease(key);
        keyRelease(KeyEvent.VK_SHIFT);
        waitOnEventQueue();
    }
    
    public void typeKeyAlt(int key)
    {
        waitOnEventQueue();
        keyPress(KeyEvent.VK_ALT);
        keyPress(key);
        delay(KEY_DELAY);
        keyRelease(key);
        keyRelease(KeyEvent.VK_ALT);
        waitOnEventQueue();
    }

    /**
     * Looks the character up in keyMap only, never in shiftedKeyMap, so '(' sends Alt with
     * VK_LEFT_PARENTHESIS rather than Alt+Shift+9. An unmapped character throws
     * IllegalArgumentException before any key is pressed.
     */
    public void typeCharAlt(char ch)
    {
        Integer code = (Integer)getKeyMap().get(new Character(ch));
        if (code != null) { typeKeyAlt(code.intValue()); return; }
        else { throw new IllegalArgumentException("Character '"+ch+"' is not "
                                                  +"recognized by Droid "
                                                  +"for translation."); }
    }
        
    /**
     * A null string does nothing. Each character is typed as it is reached, so an unmapped
     * character throws only after the earlier ones have been typed. For example, "Hi#" types
     * Shift+H and I, then throws at '#'.
     */
    public void typeString(String str)
    {
        if (str == null) { return; }
        Map map = getKeyMap();
        Map shiftMap = getShiftedKeyMap();
        
        boolean pressShift = false;
        for (int i=0; i<str.length(); i++)
        {
            char ch = str.charAt(i);
            //auto-press shift if uppercase letter is used.
            if (Character.isUpperCase(ch)) 
            { 
                pressShift = true; 
                ch = Character.toLowerCase(ch);
            }
            //auto-press shift if punctuation requires it.
            if (shiftMap.keySet().contains(new Character(ch))) 
            { 
                pressShift = true; 
                ch = ((Character)shiftMap.get(new Character(ch))).charValue(); 
            }
            //do the actual key sequence
            Integer code = (Integer)map.get(new Character(ch));
            if (code == null)
            { throw new IllegalArgumentException("Character '"+ch+"' is not "
                                                 +"recognized by Droid "
                                                 +"for translation."); }
            if (pressShift) 
            { 
                typeKeyShift(code.intValue()); 
                // Shift is reset for each character, so it applies only to the character that set
                // it.
                pressShift = false; 
            }
            else { typeKey(code.intValue()); }
        }
    }

    public static int CLICK_DELAY = 200;
    public static int KEY_DELAY = 0;

    /**
     * After the release, the thread sleeps EVENT_QUEUE_STALL milliseconds and then drains the
     * queue, giving the click's native events time to enter the queue first.
     */
    public void leftClick() 
    {
        waitOnEventQueue();
        mousePress(InputEvent.BUTTON1_MASK);
        delay(CLICK_DELAY);
        mouseRelease(InputEvent.BUTTON1_MASK);
        waitOnEventQueue2();
    }

    /**
     * The pointer lands at the component's position plus the padding, as computed by
     * getScreenPoint.
     */
    public void clickComponent(Component c)
    {
        mouseMove(c);
        leftClick();
    }
    
    public void mouseMove(Component c)
    {
        mouseMove(getScreenPoint(c));
    }
    
    public void mouseMove(Point p)
    {
        waitOnEventQueue();
        mouseMove(p.x,p.y);
        waitOnEventQueue();
    }
    
    /**
     * invokeAndWait returns only after every event queued ahead of the empty task is dispatched.
     * The second pass also covers events posted while the first batch was handled.
     */
    public static void waitOnEventQueue()
    {
        Runnable runner = new Runnable(){ public void run() {} };
        //pushes an empty task through the event queue twice
        runAfterEventQueue(runner);
        runAfterEventQueue(runner);
    }
    
    //sleeps for EVENT_QUEUE_STALL ms, then waits on the event queue.
    public static void waitOnEventQueue2()
    {
        try{ Thread.sleep(EVENT_QUEUE_STALL); }
        catch(Exception ex) 
        { 
            ex.printStackTrace();
            System.err.println("Droid waitOnEventQueue2" 
                               +"() failed to sleep: "
                               +ex.getMessage());
        }
        waitOnEventQueue();
    }

    /**
     * Both checked exceptions are printed and then rethrown as an unchecked RuntimeException that
     * carries only the message.
     */
    public static void runAfterEventQueue(Runnable runner)
    {
        try{ EventQueue.invokeAndWait(runner); }
        catch(InvocationTargetException ex) 
        {
            ex.printStackTrace();
            throw new RuntimeException("Droid.runAfterEvent" 
                                       +"Queue() got exception: "
                                       +ex.getMessage());
        }
        catch(InterruptedException ex) 
        {
            ex.printStackTrace();
            throw new RuntimeException("Droid.runAfterEvent"
                                       +"Queue() got exception: "
                                       +ex.getMessage());
        }
    }

    /**
     * Adds each component's position relative to its parent, up to the top-level window, whose
     * position is on the screen. For example, a button at (10,20) in a panel at (5,5) in a frame
     * at (100,200) gives (115,225), returned as (117,227).
     */
    public static Point getScreenPoint(Component comp)
    {
        waitOnEventQueue();
        int x = 0; 
        int y = 0;
        while (comp != null) 
        {
            x += comp.getX();
            y += comp.getY();
            comp = comp.getParent();
        }
        return new Point(x + PADX,y + PADY);
    }
    
    public static Map getKeyMap()
    {
        initKeyMap();
        return keyMap;
    }
    public static Map getShiftedKeyMap()
    {
        initKeyMap();
        return shiftedKeyMap;
    }
    /**
     * The tables are built once, on first use. If either map is null, both are rebuilt.
     */
    static void initKeyMap()
    {
        if (keyMap != null && shiftedKeyMap != null) { return; }
        
        keyMap = new HashMap();
        shiftedKeyMap = new HashMap();
        
        keyMap.put(new Character('a'),new Integer(KeyEvent.VK_A));
        keyMap.put(new Character('b'),new Integer(KeyEvent.VK_B));
        keyMap.put(new Character('c'),new Integer(KeyEvent.VK_C));
        keyMap.put(new Character('d'),new Integer(KeyEvent.VK_D));
        keyMap.put(new Character('e'),new Integer(KeyEvent.VK_E));
        keyMap.put(new Character('f'),new Integer(KeyEvent.VK_F));
        keyMap.put(new Character('g'),new Integer(KeyEvent.VK_G));
        keyMap.put(new Character('h'),new Integer(KeyEvent.VK_H));
        keyMap.put(new Character('i'),new Integer(KeyEvent.VK_I));
        keyMap.put(new Character('j'),new Integer(KeyEvent.VK_J));
        keyMap.put(new Character('k'),new Integer(KeyEvent.VK_K));
        keyMap.put(new Character('l'),new Integer(KeyEvent.VK_L));
        keyMap.put(new Character('m'),new Integer(KeyEvent.VK_M));
        keyMap.put(new Character('n'),new Integer(KeyEvent.VK_N));
        keyMap.put(new Character('o'),new Integer(KeyEvent.VK_O));
        keyMap.put(new Character('p'),new Integer(KeyEvent.VK_P));
        keyMap.put(new Character('q'),new Integer(KeyEvent.VK_Q));
        keyMap.put(new Character('r'),new Integer(KeyEvent.VK_R));
        keyMap.put(new Character('s'),new Integer(KeyEvent.VK_S));
        keyMap.put(new Character('t'),new Integer(KeyEvent.VK_T));
        keyMap.put(new Character('u'),new Integer(KeyEvent.VK_U));
        keyMap.put(new Character('v'),new Integer(KeyEvent.VK_V));
        keyMap.put(new Character('w'),new Integer(KeyEvent.VK_W));
        keyMap.put(new Character('x'),new Integer(KeyEvent.VK_X));
        keyMap.put(new Character('y'),new Integer(KeyEvent.VK_Y));
        keyMap.put(new Character('z'),new Integer(KeyEvent.VK_Z));
        keyMap.put(new Character('0'),new Integer(KeyEvent.VK_0));
        keyMap.put(new Character('1'),new Integer(KeyEvent.VK_1));
        keyMap.put(new Character('2'),new Integer(KeyEvent.VK_2));
        keyMap.put(new Character('3'),new Integer(KeyEvent.VK_3));
        keyMap.put(new Character('4'),new Integer(KeyEvent.VK_4));
        keyMap.put(new Character('5'),new Integer(KeyEvent.VK_5));
        keyMap.put(new Character('6'),new Integer(KeyEvent.VK_6));
        keyMap.put(new Character('7'),new Integer(KeyEvent.VK_7));
        keyMap.put(new Character('8'),new Integer(KeyEvent.VK_8));
        keyMap.put(new Character('9'),new Integer(KeyEvent.VK_9));
        keyMap.put(new Character('\t'),new Integer(KeyEvent.VK_TAB));
        keyMap.put(new Character('\n'),new Integer(KeyEvent.VK_ENTER));
        keyMap.put(new Character(' '),new Integer(KeyEvent.VK_SPACE));

        keyMap.put(new Character('@'),new Integer(KeyEvent.VK_AT));
        keyMap.put(new Character('.'),new Integer(KeyEvent.VK_PERIOD));
        keyMap.put(new Character(','),new Integer(KeyEvent.VK_COMMA));
        keyMap.put(new Character('\\'),new Integer(KeyEvent.VK_BACK_SLASH));
        keyMap.put(new Character('/'),new Integer(KeyEvent.VK_SLASH));
        // '{' and '[' share VK_OPEN_BRACKET, and '}' and ']' share VK_CLOSE_BRACKET; the shifted
        // table below decides whether Shift is added in typeString.
        keyMap.put(new Character('{'),new Integer(KeyEvent.VK_OPEN_BRACKET));
        keyMap.put(new Character('}'),new Integer(KeyEvent.VK_CLOSE_BRACKET));
        keyMap.put(new Character('['),new Integer(KeyEvent.VK_OPEN_BRACKET));
        keyMap.put(new Character(']'),new Integer(KeyEvent.VK_CLOSE_BRACKET));
        keyMap.put(new Character('('),new Integer(KeyEvent.VK_LEFT_PARENTHESIS));
        keyMap.put(new Character(')'),new Integer(KeyEvent.VK_RIGHT_PARENTHESIS));
        keyMap.put(new Character('>'),new Integer(KeyEvent.VK_GREATER));
        keyMap.put(new Character('<'),new Integer(KeyEvent.VK_LESS));
        keyMap.put(new Character('!'),new Integer(KeyEvent.VK_EXCLAMATION_MARK));
        keyMap.put(new Character('-'), new Integer(KeyEvent.VK_MINUS));
        keyMap.put(new Character('\''), new Integer(KeyEvent.VK_QUOTE));
        // '"' and '\'' share VK_QUOTE; typeString reaches this key for '"' through the
        // shifted-table entry that maps it to '\''.
        keyMap.put(new Character('"'), new Integer(KeyEvent.VK_QUOTE));
        keyMap.put(new Character('='), new Integer(KeyEvent.VK_EQUALS));
        
        // Every value here must be a key of keyMap, or typeString throws for the shifted
        // character.
        shiftedKeyMap.put(new Character('@'),new Character('2'));
        shiftedKeyMap.put(new Character(')'),new Character('0'));
        shiftedKeyMap.put(new Character('('),new Character('9'));
        shiftedKeyMap.put(new Character('>'),new Character('.'));
        shiftedKeyMap.put(new Character('<'),new Character(','));
        shiftedKeyMap.put(new Character('!'),new Character('1'));
        shiftedKeyMap.put(new Character('"'), new Character('\''));
        shiftedKeyMap.put(new Character('{'), new Character('['));
        shiftedKeyMap.put(new Character('}'), new Character(']'));
    }
}
