/*
 * Full venue page data: description, price, location, scores, a booking window and a paged comment
 * list. It mirrors CoachDetailModel in shape, including copies of the student list types. The
 * class and every nested type implement Serializable, so the whole graph can be serialized
 * together.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;
import java.util.List;

public class VenueDetailModel implements Serializable {


    public VenueComment venueComment;


    public String venueType;

    public String venueBg;

    public String venueTime;

    public String venuePhone;

    public String venuePrice;

    public String venueDesc;

    public String venueId;

    /**
     * Latitude and longitude arrive as Strings and need parsing before any map or distance math.
     */
    public String venueLat;

    public String venueLng;

    public String totalPeople;

    public String venueScroe;

    public String totalOrder;

    public String venueName;

    public String venueAddress;

    /**
     * 1 已预约 2 开始上课 3 结束上课
     */
    public int serverTime;

    public String startTime;
    public String endTime;

    /**
     * The field is named reversionTime here, while CoachDetailModel uses reservationTime, so each
     * JSON key must match its own spelling.
     */
    public String reversionTime;

    /**
     * The start and end times appear both as text and as longs; nothing in this class keeps the
     * two forms in step.
     */
    public long startTimeMillisecond;
    public long endTimeMillisecond;


    public static class CoachStudent implements Serializable {
        public String currentPage;
        public String count;
        public String totalPages;
        public String numsPerPage;

        public List<CoachStudentItem> data;
    }

    public static class CoachStudentItem implements Serializable {
        public String userId;
        public String userImg;
    }

    /**
     * Paged comment list with String page counters, the same shape as
     * CoachDetailModel.CoachComment.
     */
    public static class VenueComment implements Serializable {
        public String currentPage;
        public String count;
        public String totalPages;
        public String numsPerPage;

        public List<VenueCommentItem> data;
    }

    public static class VenueCommentItem implements Serializable {
        public String commentId;
        public String commentHeadImg;
        public String commentNickName;
        public String commentImg;
        public String commentScroe;
        public String commentContent;
        public long commentAddTime;
        public String venuePrice;
        public String venueDistance;
    }
}
