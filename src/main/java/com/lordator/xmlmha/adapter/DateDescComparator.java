/*
 * Sorts TreatRow objects with the newest treatment date first. It parses each yyyy-MM-dd treat
 * time and compares the second item's milliseconds against the first's.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.TreatRow;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateDescComparator implements Comparator
{
	public int compare(Object arg0, Object arg1) {
		return compareByDate((TreatRow)arg0, (TreatRow)arg1);
	}
	
	public int compareByDate(TreatRow item1, TreatRow item2){
		String v1 = item1.getTreatTime();
		String v2 = item2.getTreatTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int result = 0;
		Date d1, d2;
		try {
			d1 = sdf.parse(v1);
			d2 = sdf.parse(v2);
			Long l1 = d1.getTime();
			Long l2 = d2.getTime();
			result = l2.compareTo(l1);
		} catch (Exception e) {
			// Any exception while parsing, not only a format error, makes the pair compare as
			// equal.
			e.printStackTrace();
		}
		return result;
	}
}
