/*
 * Sorts NotificationMessage objects newest first. Each creation time is parsed as yyyy-MM-dd
 * HH:mm:ss, and the second item's epoch milliseconds are compared with the first's.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.NotificationMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class MessageTimeComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		return compareByMessageTime((NotificationMessage)arg0, (NotificationMessage)arg1);
	}
	
	public int compareByMessageTime(NotificationMessage item1, NotificationMessage item2){
		String v1 = item1.getCreateTime();
		String v2 = item2.getCreateTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int result = 0;
		Date d1, d2;
		try {
			d1 = sdf.parse(v1);
			d2 = sdf.parse(v2);
			Long l1 = d1.getTime();
			Long l2 = d2.getTime();
			result = l2.compareTo(l1);
		} catch (ParseException e) {
			// If either time fails to parse, the pair counts as equal and keeps its relative order
			// in a stable sort.
			e.printStackTrace();
		}
		return result;
	}
}
