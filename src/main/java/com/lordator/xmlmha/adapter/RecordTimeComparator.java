/*
 * Orders DrugDataStore entries latest first. It combines each begin date with its medication time
 * into one yyyy-MM-dd HH:mm:ss timestamp.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.DrugDataStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class RecordTimeComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		return compareByRecordTime((DrugDataStore)arg0, (DrugDataStore)arg1);
	}
	
	public int compareByRecordTime(DrugDataStore item1, DrugDataStore item2){
		// The medication time is taken as HH:mm, so ":00" adds the seconds; a time of 08:30
		// becomes 08:30:00 after the date.
		String v1 = item1.getBeginDate() + " " + item1.getMedTime() + ":00";
		String v2 = item2.getBeginDate() + " " + item2.getMedTime() + ":00";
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
			// Unparseable input makes the pair compare as equal.
			e.printStackTrace();
		}
		return result;
	}
}
