// Part of the AMap stand-in (AMap's servers can't be had): reads the small places file shipped
// at /amap/places.json on the class path (a few cities and named places in them) and answers
// the look-ups that the POI search, the geocoder and the location client's address need.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlacesFile {
    public static final class City {
        public final String name;
        public final String province;
        public final String citycode;
        public final String adcode;
        public final double lat;
        public final double lng;

        City(JSONObject o) {
            name = o.optString("name");
            province = o.optString("province");
            citycode = o.optString("citycode");
            adcode = o.optString("adcode");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }

        /** The name without its trailing 市, e.g. 北京. */
        public String shortName() {
            return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        }
    }

    public static final class Place {
        public final String name;
        public final String address;
        public final City city;
        public final String district;
        public final String adcode;
        public final String type;
        public final double lat;
        public final double lng;

        Place(JSONObject o, City city) {
            name = o.optString("name");
            address = o.optString("address");
            this.city = city;
            district = o.optString("district");
            adcode = o.optString("adcode");
            type = o.optString("type");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }
    }

    private static List<City> sCities;
    private static List<Place> sPlaces;

    private PlacesFile() {
    }

    /** Loads the file once. Returns false when it is missing or unreadable. */
    public static synchronized boolean load() {
        if (sPlaces != null) {
            return true;
        }
        InputStream in = PlacesFile.class.getResourceAsStream("/amap/places.json");
        if (in == null) {
            return false;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
            List<City> cities = new ArrayList<>();
            JSONArray cityArray = root.getJSONArray("cities");
            for (int i = 0; i < cityArray.length(); i++) {
                cities.add(new City(cityArray.getJSONObject(i)));
            }
            List<Place> places = new ArrayList<>();
            JSONArray placeArray = root.getJSONArray("places");
            for (int i = 0; i < placeArray.length(); i++) {
                JSONObject o = placeArray.getJSONObject(i);
                City city = findIn(cities, o.optString("city"));
                if (city != null) {
                    places.add(new Place(o, city));
                }
            }
            sCities = cities;
            sPlaces = places;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static List<City> cities() {
        return load() ? sCities : Collections.<City>emptyList();
    }

    public static List<Place> places() {
        return load() ? sPlaces : Collections.<Place>emptyList();
    }

    /** The city named (with or without 市), or with this city code or adcode; null if none. */
    public static City findCity(String nameOrCode) {
        return findIn(cities(), nameOrCode);
    }

    private static City findIn(List<City> cities, String nameOrCode) {
        if (nameOrCode == null || nameOrCode.trim().length() == 0) {
            return null;
        }
        String s = nameOrCode.trim();
        for (City c : cities) {
            if (c.name.equals(s) || c.shortName().equals(s) || c.citycode.equals(s) || c.adcode.equals(s)) {
                return c;
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The place nearest to the point, if it lies within maxMetres; else null. */
    public static Place nearestPlace(double lat, double lng, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : places()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The city of the point: that of the nearest place or city centre within 80 km; else null. */
    public static City cityAt(double lat, double lng) {
        double limit = 80000;
        Place place = nearestPlace(lat, lng, limit);
        City best = null;
        double bestDistance = limit;
        for (City c : cities()) {
            double d = distance(lat, lng, c.lat, c.lng);
            if (d <= bestDistance) {
                best = c;
                bestDistance = d;
            }
        }
        if (place != null && (best == null || distance(lat, lng, place.lat, place.lng) < bestDistance)) {
            return place.city;
        }
        return best;
    }

    /**
     * Places whose city, district, name, address or type contain every word of the keyword, best
     * name matches first. When nothing matches, a keyword that starts with a city name
     * (北京天安门) searches that city for the rest. type, when not empty, keeps
     * places whose type contains one of its '|'-separated parts; city, when not null, keeps the
     * places of that city.
     */
    public static List<Place> search(String keyword, String type, City city) {
        String kw = keyword == null ? "" : keyword.trim();
        String[] types = type == null || type.trim().length() == 0 ? new String[0] : type.trim().split("\\|");
        List<Place> result = match(kw, types, city);
        if (!result.isEmpty()) {
            return result;
        }
        for (City c : cities()) {
            if (city != null && city != c) {
                continue;
            }
            String prefix = kw.startsWith(c.name) ? c.name : kw.startsWith(c.shortName()) ? c.shortName() : null;
            if (prefix != null && kw.length() > prefix.length()) {
                for (Place p : match(kw.substring(prefix.length()).trim(), types, c)) {
                    if (!result.contains(p)) {
                        result.add(p);
                    }
                }
            }
        }
        return result;
    }

    private static List<Place> match(String kw, String[] types, City city) {
        List<Place> result = new ArrayList<>();
        final String lowerKeyword = kw.toLowerCase(Locale.ROOT);
        String[] words = lowerKeyword.length() == 0 ? new String[0] : lowerKeyword.split("\\s+");
        for (Place p : places()) {
            if (city != null && p.city != city) {
                continue;
            }
            if (types.length > 0) {
                boolean typeMatch = false;
                for (String t : types) {
                    if (t.trim().length() > 0 && p.type.contains(t.trim())) {
                        typeMatch = true;
                    }
                }
                if (!typeMatch) {
                    continue;
                }
            }
            String haystack = (p.city.name + " " + p.district + " " + p.name + " " + p.address + " " + p.type)
                    .toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                if (!haystack.contains(w)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                result.add(p);
            }
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return rank(a) - rank(b);
            }

            private int rank(Place p) {
                String name = p.name.toLowerCase(Locale.ROOT);
                if (name.equals(lowerKeyword)) {
                    return 0;
                }
                if (lowerKeyword.length() > 0 && name.startsWith(lowerKeyword)) {
                    return 1;
                }
                if (lowerKeyword.length() > 0 && name.contains(lowerKeyword)) {
                    return 2;
                }
                return 3;
            }
        });
        return result;
    }
}
