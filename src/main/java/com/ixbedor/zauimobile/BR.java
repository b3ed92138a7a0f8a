/*
 * Defines the binding variable id constants; only _all exists, with value 0.
 */
package com.ixbedor.zauimobile;

public class BR {
  public static final int _all = 0;
}
