/*
 * One body measurement entry, plus a container that sorts entries into six lists by the numeric
 * JSON keys 0 to 5.
 */
package net.sourceforge.jalvovia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BodyRecordItem {

    public String id;
    public String userid;
    public String type;
    public String sportsvalue;
    public long updatedat;
    public long createdat;
    public String username;

    /**
     * Gson fills each list from the key in its SerializedName, so key 1 becomes weightArray; a
     * missing key leaves that list null.
     */
    public static class BodyRecordData{

        @SerializedName("0")
        public List<BodyRecordItem> heightArray;

        @SerializedName("1")
        public List<BodyRecordItem> weightArray;

        @SerializedName("2")
        public List<BodyRecordItem> fatArray;

        @SerializedName("3")
        public List<BodyRecordItem> bustArray;

        @SerializedName("4")
        public List<BodyRecordItem> wastlineArray;

        @SerializedName("5")
        public List<BodyRecordItem> hipArray;
    }
}
