// Stand-in for AMap's SuggestionCity (AMap's servers can't be had): a city where a search that
// found nothing in the asked city would find places.
package com.amap.api.services.core;

public class SuggestionCity {
}
