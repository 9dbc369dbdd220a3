/*
 * Orders CaseRecord objects newest first by parsing each record's date with a full date-and-time
 * pattern.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.CaseRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateTimeDescComparator implements Comparator
{
	public int compare(Object arg0, Object arg1) {
		return compareByDateTime((CaseRecord)arg0, (CaseRecord)arg1);
	}
	
	public int compareByDateTime(CaseRecord item1, CaseRecord item2){
		String v1 = item1.getDate();
		String v2 = item2.getDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int result = 0;
		Date d1, d2;
		try {
			// A date that lacks the HH:mm:ss part does not match the pattern. It throws
			// ParseException, and the pair compares as 0.
			d1 = sdf.parse(v1);
			d2 = sdf.parse(v2);
			Long l1 = d1.getTime();
			Long l2 = d2.getTime();
			result = l2.compareTo(l1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
