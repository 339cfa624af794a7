/*
 * Serializable feed category with a name, an image, a sort order and a keycode; the wrapper holds
 * the list under cmscategorys.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;
import java.util.List;

public class StreetTypeModel implements Serializable {

    public String createdat;
    public String name;
    public String enabled;
    /**
     * type is the only int field; sortOrder stays a String and needs parsing for numeric ordering.
     */
    public int type;
    public String sortOrder;
    public String id;
    public String imageUrl;
    public String updatedat;
    public String keycode;

    public static class StreetTypeModelResponse{
        public List<StreetTypeModel> cmscategorys;
    }
}
