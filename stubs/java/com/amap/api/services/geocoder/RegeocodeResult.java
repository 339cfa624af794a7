// Stand-in for AMap's RegeocodeResult (AMap's servers can't be had): only the type of a
// listener parameter; the app starts no reverse geocoding, so none is ever made.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
