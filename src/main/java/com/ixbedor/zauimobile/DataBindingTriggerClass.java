/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.ixbedor.zauimobile;

public class DataBindingTriggerClass {
}
