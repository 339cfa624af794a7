// Stand-in for AMap's search AMapException (AMap's servers can't be had): the success code the
// search callbacks report.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
