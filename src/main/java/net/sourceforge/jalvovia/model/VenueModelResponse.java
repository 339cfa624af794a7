/*
 * One page of venue search results, with int counters and a list of summary entries.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;
import java.util.List;

public class VenueModelResponse implements Serializable {

    public int currentPage;
    public int count;
    public int numsPerPage;
    public int totalPages;
    public List<VenueModel> data;

    public static class VenueModel implements Serializable {
        public String venuePrice;
        public String venueTime;
        public String venueName;
        public String venueAddress;
        public String venueScroe;
        public String venueHeadImg;
        public String venueId;
        public String venueDistance;
        /**
         * venueType is a list, while CoachModel keeps coachType as a single String.
         */
        public List<String> venueType;
        /**
         * Local selection flag that stays false until it is set.
         */
        public boolean isChecked=false;
    }
}
