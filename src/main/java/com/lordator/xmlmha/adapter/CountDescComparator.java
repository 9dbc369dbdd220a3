/*
 * Compares BookItem objects by their order strings parsed as integers, putting the smaller count
 * first. For orders 3 and 5, v1 is 3 and v2 is 5, so the result is -1 and 3 sorts ahead.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.BookItem;

import java.util.Comparator;

public class CountDescComparator implements Comparator{
	public int compare(Object object1, Object object2) {
		return compareByCount((BookItem)object1, (BookItem)object2);
	}
	
	public int compareByCount(BookItem item1, BookItem item2){
		int v1 = 0;
		int v2 = 0;
		
		// Counts are only compared when both are present
		if(item1.getOrder() != null && !item1.getOrder().equals("")
				&& item2.getOrder() != null && !item2.getOrder().equals("")) {
			// An order that is not a number throws NumberFormatException, which is not caught
			// here.
			v1 = Integer.parseInt(item1.getOrder());
			v2 = Integer.parseInt(item2.getOrder());
		}
		
		// Equal counts compare as 0.
		if(v2 > v1){
			return -1;
		}else if(v2 < v1){
			return 1;
		}else{
			return 0;
		}
	}
}
