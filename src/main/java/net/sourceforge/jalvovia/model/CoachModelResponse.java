/*
 * One page of coach search results, with int page counters and a list of summary entries.
 */
package net.sourceforge.jalvovia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoachModelResponse implements Serializable {

    public int currentPage;
    public int count;
    public int numsPerPage;
    public int totalPages;
    public List<CoachModel> data;

    public static class CoachModel implements Serializable {
        public String coachDesc;
        public String coachDistance;
        public String coachPhone;
        public String coachUserId;
        public String coachAdress;
        /**
         * Gson reads the key coachUserName into this field, whose Java name differs in case.
         */
        @SerializedName("coachUserName")
        public String coachUsername;
        public String coachQualiStatus;
        public String coachType;
        public String coachHeadImg;
        public String coachPrice;
        public String coachScroe;
        public String coachRegion;
        public String coachVenueName;

        /**
         * Local selection flag that starts false; Gson sets it only if the JSON carries isChecked.
         */
        public boolean isChecked=false;
    }
}
