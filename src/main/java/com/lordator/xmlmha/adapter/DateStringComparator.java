/*
 * Compares plain yyyy-MM-dd date strings in ascending order. Surrounding whitespace is trimmed
 * first, so leading or trailing spaces do not cause a parse failure.
 */
package com.lordator.xmlmha.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateStringComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		return compareDateStrings((String)o1, (String)o2) ;
	}

	public int compareDateStrings(String d1, String d2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd") ;
		int result = 0 ;

		try {
			Date _d1 = sdf.parse(d1.trim()) ;
			Date _d2 = sdf.parse(d2.trim()) ;
			result = _d1.compareTo(_d2) ;
		}catch(ParseException e) {
			// A string that still fails to parse leaves result at 0, making the pair equal.
			e.printStackTrace() ;
		}
		return result ;
	}
}
