/*
 * Orders ExamRecords by created date, newest first, by parsing both dates with the pattern
 * yyyy-MM-dd HH:mm:ss and comparing their millisecond values.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;

class RecordDateComparator implements Comparator {
    final HistoryPracticeLoader loader;

    RecordDateComparator(final HistoryPracticeLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compare(final Object o, final Object o2) {

        return this.compareDates((ExamRecord) o, (ExamRecord) o2);
    }

    public int compareDates(final ExamRecord examRecord, final ExamRecord examRecord2) {
        // 1 is the default, kept when o is older than o2 or when either date fails to parse.
        int n = 1;

        try {
            // If o is one second newer than o2, diff is 1000 and compare returns -1, which puts o
            // first.
            long diff = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(examRecord.getCreatedDate()).getTime() - (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(examRecord2.getCreatedDate()).getTime();
            // newest first; equal dates compare as equal
            if (diff > 0L) {
                n = -1;
            } else if (diff == 0L) {
                n = 0;
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return n;
    }
}
