package com.galremex.haste.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Fixture for InterfaceImplementorTest. Its superinterface Closeable redeclares
 * AutoCloseable.close with a narrower throws clause; first takes a nested type and two types
 * named List.
 */
public interface Shape extends Closeable
{

  public void move(int dx, double[] path, String label) throws IOException;

  public boolean contains(long x, char[][] grid);

  public Object copy();

  public int[] corners();

  public java.util.List first(java.util.Map.Entry entry, java.awt.List list);

}
