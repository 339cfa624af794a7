/*
 * Points task data: tasks arrive under the JSON keys 0 and 1, which Gson maps to the invite list
 * and the daily list.
 */
package net.sourceforge.jalvovia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportStarModel {

    public String todayintegralcount;

    @SerializedName("0")
    public List<StarRule> inviteTask;

    @SerializedName("1")
    public List<StarRule> dailyTask;

    /**
     * Outer wrapper that carries today's count beside the grouped tasks in sportsCreditgroupbys.
     */
    public static class SportStarModelGroup{
        public String todayintegralcount;

        public SportStarModel sportsCreditgroupbys;
    }

    public static class StarRule {

        public String name;
        public String creditcount;
        public String enabled;
        public String keycode;
        public int type;
        public String category;
        public String id;
        public String creditmoney;
        public int isfinish;
        public String finishnum;
        public String limitnum;

        /**
         * True only when isfinish is exactly 1; 0 or any other value counts as unfinished.
         */
        public boolean isFinisned(){
            return isfinish==1;
        }
    }
}
