/*
 * Combined search result holding a coach list and a venue list, each wrapped in a holder that
 * reuses the response item types.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class CoachVueneSearchModel {


    public CoachListModel coachList;
    public VenueListModel venueList;

    public static class CoachListModel {
        public List<CoachModelResponse.CoachModel> data;
    }

    public static class VenueListModel {
        public List<VenueModelResponse.VenueModel> data;
    }
}
