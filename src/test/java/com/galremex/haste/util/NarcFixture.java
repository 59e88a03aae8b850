package com.galremex.haste.util;

/**
 * Fixture for NarcGeneratorTest: fields of each access, a static one, a same-package superclass
 * and interface, and a field that hides one of the superclass.
 */
public class NarcFixture
  extends NarcFixtureBase
  implements NarcFixtureConstants
{
  public String name;
  protected int[][] grid;
  java.util.List items;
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
