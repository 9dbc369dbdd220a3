/*
 * Orders RemindItem objects so the latest visit comes first. It joins each item's visit date and
 * minute-precision visit time into one timestamp, then compares the parsed values in reverse.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.RemindItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class AppointmentTimeComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		return compareByAppointment((RemindItem)arg0, (RemindItem)arg1);
	}
	
	public int compareByAppointment(RemindItem item1, RemindItem item2){
		// Appending ":00" supplies the seconds that the pattern below requires, so a visit time of
		// 08:30 becomes 08:30:00.
		String v1 = item1.getVisitDate() + " " + item1.getVisitTime() + ":00";
		String v2 = item2.getVisitDate() + " " + item2.getVisitTime() + ":00";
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
			// If either string fails to parse, the pair compares as equal (0).
			e.printStackTrace();
		}
		return result;
	}
}
