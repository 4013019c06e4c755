/*
 * Orders DrinkWater entries by comparing hour strings as text, which is chronological for
 * zero-padded HH:mm values; a null hour throws.
 */
package com.bravefen.stepcounter.preferences;

import com.bravefen.stepcounter.model.DrinkWater;

import java.util.Comparator;

public class DrinkWaterHourComparator implements Comparator<DrinkWater> {

    @Override
    public int compare(DrinkWater o1, DrinkWater o2) {
        return o1.getHour().compareTo(o2.getHour());
    }

}
