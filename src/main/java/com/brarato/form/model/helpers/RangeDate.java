/*
 * Serializable start and end pair. Its fields are set only through range(), which stores both
 * dates as given without checking their order or nulls.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;
import java.util.Date;

/**
 * 时间区间
 */
public class RangeDate implements Serializable {
    private Date startDate;
    private Date endDate;

    public static RangeDate range(Date start, Date end) {
        RangeDate rangeDate = new RangeDate();
        rangeDate.startDate = start;
        rangeDate.endDate = end;
        return rangeDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
