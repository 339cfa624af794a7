/*
 * Search keyword entry with an is_hot flag; the wrapper exposes the list under keywordsVo.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class NewsHotKeyModel {

    public String keyword;
    public String id;
    public String is_hot;
    public String type;

    public static class NewsHotKeyModelResponse {
        public List<NewsHotKeyModel> keywordsVo;
    }
}
