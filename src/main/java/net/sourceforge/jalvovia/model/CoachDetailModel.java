/*
 * Full coach profile as read from data: personal details, prices, certificates, the current
 * booking window, and paged lists of comments and students. The nested paged containers keep their
 * page counters as Strings next to the data list. The class and every nested type implement
 * Serializable, so the whole graph can be serialized together; a nested type without Serializable
 * would make serializing a parent that holds one fail.
 */
package net.sourceforge.jalvovia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoachDetailModel implements Serializable {


    public List<String> coachCerts;

    public String coachBg;

    /**
     * The annotation names the same key as the field, so it changes nothing for Gson.
     */
    @SerializedName("coachHeadImg")
    public String coachHeadImg;

    public String coachAge;

    public String coachUserId;

    public String coachUserName;

    public String coachScroe;

    public String coachType;

    public String coachPrice;

    public String coachPhone;

    public String coachSererAddress;

    public String coachServerPrice;

    public String coachHeight;

    public String coachWeight;

    public String coachDesc;
    //教练证数量
    public String coachCertTotal;
    /**
     * 1 已预约 2 开始上课 3 结束上课
     */
    public int serverTime;

    /**
     * totalHours is kept as a String and needs parsing before any arithmetic.
     */
    public String totalHours;

    /**
     * Start and end appear both as text here and as longs in the Millisecond fields; nothing in
     * this class keeps the two forms in step.
     */
    public String startTime;
    public String endTime;

    public String reservationTime;

    public long startTimeMillisecond;
    public long endTimeMillisecond;

    public CoachComment commentLists;
    public CoachStudent studentLists;


    /**
     * Paged student list; its page counters are Strings, unlike CoachModelResponse, whose counters
     * are ints.
     */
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

    public static class CoachComment implements Serializable {
        public String currentPage;
        public String count;
        public String totalPages;
        public String numsPerPage;

        public List<CoachCommentItem> data;
    }

    public static class CoachCommentItem implements Serializable {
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
