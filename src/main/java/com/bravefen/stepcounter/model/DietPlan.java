/*
 * Holds one diet plan as a numeric id plus five free-text meal entries. Each field is read and
 * written through its own getter and setter with no checks, so any of them may be null. It
 * implements Serializable so a whole plan can be written with Java serialization. With no explicit
 * constructor it gets the implicit no-argument one, and fields start as 0 or null.
 */
package com.bravefen.stepcounter.model;

import java.io.Serializable;

public class DietPlan implements Serializable {

    private int id;
    private String breakfast;
    private String secondBreakfast;
    private String lunch;
    private String afternoonSnack;
    private String dinner;

    public String getAfternoonSnack() {
        return afternoonSnack;
    }

    public void setAfternoonSnack(String afternoonSnack) {
        this.afternoonSnack = afternoonSnack;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getSecondBreakfast() {
        return secondBreakfast;
    }

    public void setSecondBreakfast(String secondBreakfast) {
        this.secondBreakfast = secondBreakfast;
    }

    /**
     * Labels the meal fields in snake_case under the prefix Diet, so the output does not mirror
     * the field names.
     */
    @Override
    public String toString() {
        return "Diet{" +
                "id=" + id +
                ", breakfast='" + breakfast + '\'' +
                ", second_breakfast='" + secondBreakfast + '\'' +
                ", lunch='" + lunch + '\'' +
                ", afternoon_snack='" + afternoonSnack + '\'' +
                ", dinner='" + dinner + '\'' +
                '}';
    }
}
