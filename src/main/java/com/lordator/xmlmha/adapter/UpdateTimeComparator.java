/*
 * Orders BookItem objects with the most recent update date first. Each date is parsed as
 * yyyy-MM-dd HH:mm:ss, and the second item's time is compared with the first's.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.BookItem;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class UpdateTimeComparator implements Comparator {
	public int compare(Object object1, Object object2) {
		return compareByUpdateTime((BookItem)object1, (BookItem)object2);
	}
	
	public int compareByUpdateTime(BookItem item1, BookItem item2){
		String v1 = item1.getUpdateDate();
		String v2 = item2.getUpdateDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int result = 0;
		Date d1, d2;
		try {
			d1 = sdf.parse(v1);
			d2 = sdf.parse(v2);
			Long l1 = d1.getTime();
			Long l2 = d2.getTime();
			result = l2.compareTo(l1);
		} catch (Exception e) {
			// Any exception during parsing leaves result at 0, so the pair compares as equal.
			e.printStackTrace();
		}
		return result;
	}
}
