/*
 * Mutable holder of a long timeInterval and an int state, with no behavior.
 */
package com.daltenia.recordclip;

public class RecordClipModel {

	public long timeInterval;

	public int state;
}
