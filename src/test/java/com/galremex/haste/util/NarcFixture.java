package com.galremex.haste.util;

/**
 * Fixture for NarcGeneratorTest: fields of each access, a static one, a same-package superclass
 * and interface, a field that hides one of the superclass, a nested type and two types named List.
 */
public class NarcFixture
  extends NarcFixtureBase
  implements NarcFixtureConstants
{
  public String name;
  protected int[][] grid;
  java.util.List items;
  java.awt.List awtItems;
  java.util.Map.Entry entry;
  static long count;
  private int secret;
  public String hidden;
}


class NarcFixtureBase
{
  protected boolean ready;
  private double balance;
  public double hidden;
}


interface NarcFixtureConstants
{
  int LIMIT = 3;
}
