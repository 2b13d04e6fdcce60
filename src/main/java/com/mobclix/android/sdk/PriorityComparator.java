/*
 * Sorts maps in ascending numeric order of their "priority" strings, so "2" comes before "10". A
 * missing or non-numeric priority makes compare throw a NumberFormatException.
 */
package com.mobclix.android.sdk;

import java.util.Comparator;
import java.util.HashMap;

/** Comparator that orders entries by their "priority" value
 * 
 */
final class PriorityComparator implements Comparator{
	final MobclixAdUnitSettings settings;
	PriorityComparator(MobclixAdUnitSettings settings) { this.settings = settings; }
	public final int compare(Object a, Object b) {
		int aP = Integer.parseInt(((HashMap<String,String>)a).get("priority"));
		int bP = Integer.parseInt(((HashMap<String,String>)b).get("priority"));
		return (aP<bP)?-1:(aP==bP)?0:1;
	}
}
