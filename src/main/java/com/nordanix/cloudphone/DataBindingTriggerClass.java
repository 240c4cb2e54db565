/*
 * Empty class with no members or behaviour of its own.
 */
package com.nordanix.cloudphone;

public class DataBindingTriggerClass {
}
