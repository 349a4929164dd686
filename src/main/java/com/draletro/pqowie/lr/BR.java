/*
 * Holds a single binding id constant, _all, set to zero.
 */
package com.draletro.pqowie.lr;

public class BR {
  public static final int _all = 0;
}
