/*
 * Declares an empty public class with no fields or methods.
 */
package com.draletro.pqowie.lr;

public class DataBindingTriggerClass {
}
