/*
 * Compares CaseRecord objects by their yyyy-MM-dd dates in the direction chosen at construction:
 * ascending when the flag is true, descending otherwise.
 */
package com.lordator.xmlmha.adapter;

import com.lordator.xmlmha.model.CaseRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateOrderComparator implements Comparator {
    // true - 升序， false - 降序
    private boolean ascending = true ;

    public DateOrderComparator(boolean ascending) {
        super() ;
        // The flag is fixed per instance, so sorting the other way needs a new comparator.
        this.ascending = ascending ;
    }

    public int compare(Object arg0, Object arg1) {
        return compareByDate((CaseRecord)arg0, (CaseRecord)arg1) ;
    }

    public int compareByDate(CaseRecord item1, CaseRecord item2){
        String v1 = item1.getDate();
        String v2 = item2.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1, d2;
        Long l1 = 0L, l2 = 0L ;
        try {
            // A null or empty date on either side skips parsing and falls through to 0, so that
            // pair counts as equal.
            if(v1 != null && !"".equals(v1) && v2 != null && !"".equals(v2)) {
                d1 = sdf.parse(v1);
                d2 = sdf.parse(v2);
                l1 = d1.getTime();
                l2 = d2.getTime();
                if(this.ascending) {
                    // With ascending set, earlier dates give a negative result and sort first; the
                    // else branch swaps the operands to reverse this.
                    return l1.compareTo(l2) ;
                }else {
                    return l2.compareTo(l1);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached on a blank date or a ParseException.
        return 0;
    }
}
