package net.sourceforge.selsabex.pedometer;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of one sport route, in the order they were fixed.
 */
public class PathRecord {

    private final List<AMapLocation> points = new ArrayList<>();

    public void addpoint(AMapLocation point) {
        points.add(point);
    }
}
