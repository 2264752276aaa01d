/*
 * Marker interface with no members; any type that implements it becomes Java-serializable through
 * Serializable.
 */
package com.calmetia.readstudy;

import java.io.Serializable;

public interface ReadStudyClass extends Serializable {
}
