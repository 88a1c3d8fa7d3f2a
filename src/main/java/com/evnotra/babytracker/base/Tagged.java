/*
 * Empty marker interface with no members; implementing it adds no behaviour.
 */
package com.evnotra.babytracker.base;

public interface Tagged {

}
