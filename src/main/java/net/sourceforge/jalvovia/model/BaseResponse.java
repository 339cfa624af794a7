/*
 * Generic response envelope; Gson maps the key errno to code and errmsg to msg.
 */
package net.sourceforge.jalvovia.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    public T data;

    /**
     * Keeps -1 when the response carries no errno key.
     */
    @SerializedName("errno")
    public int code = -1;

    @SerializedName("errmsg")
    public String msg;

}
