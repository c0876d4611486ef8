/*
 * Lists the cities of a province and caches each answer in LoginState.cityMap for the rest of the
 * process.
 */
package com.jalsalio.icheck_shere.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of a province, from the same school list as SchoolRepository.
 */
public class CityProvider {
    private final Context context;

    public CityProvider(Context context) {
        this.context = context;
    }

    public List<String> getCitiesByProvince(String province) {
        List<String> cities = LoginState.cityMap.get(province);
        // On a cache miss, every row is scanned once and each city is kept once, in first-seen
        // order. A province that is not in the list caches an empty list.
        if (cities == null) {
            cities = new ArrayList<>();
            for (String[] row : new SchoolRepository(context).rows())
                if (row[0].equals(province) && !cities.contains(row[1]))
                    cities.add(row[1]);
            LoginState.cityMap.put(province, cities);
        }
        return cities;
    }
}
