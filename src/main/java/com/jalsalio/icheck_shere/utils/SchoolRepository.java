/*
 * Reads the bundled school list and answers province and school lookups from it. rows re-reads the
 * whole asset on every call. getSchools caches per city in LoginState.schoolMap, while
 * getProvinces does not cache.
 */
package com.jalsalio.icheck_shere.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and schools of assets/schools.txt, one school a line: province, city and school,
 * separated by tabs. The four municipalities name themselves as their city.
 */
public class SchoolRepository {
    private final Context context;

    public SchoolRepository(Context context) {
        this.context = context;
    }

    /** Every line of the file, split into province, city and school. */
    List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("schools.txt"), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // A line without exactly three tab-separated fields is skipped.
                String[] row = line.split("\t");
                if (row.length == 3)
                    rows.add(row);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rows;
    }

    public List<String> getProvinces() {
        List<String> provinces = new ArrayList<>();
        // Each province appears once, in the order it first appears in the file.
        for (String[] row : rows())
            if (!provinces.contains(row[0]))
                provinces.add(row[0]);
        return provinces;
    }

    public List<String> getSchools(String city) {
        List<String> schools = LoginState.schoolMap.get(city);
        // Schools are matched by city name alone, whatever the province, and repeats are kept. An
        // unknown city caches an empty list.
        if (schools == null) {
            schools = new ArrayList<>();
            for (String[] row : rows())
                if (row[1].equals(city))
                    schools.add(row[2]);
            LoginState.schoolMap.put(city, schools);
        }
        return schools;
    }
}
