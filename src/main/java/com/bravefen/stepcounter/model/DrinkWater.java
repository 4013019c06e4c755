/*
 * Records one water-drinking entry: a date string, an hour string, a goal amount, a current amount
 * and a cup type number. The five-argument constructor fills everything except id, which stays 0
 * until setId is called. The empty constructor leaves the strings null and the numbers 0. Values
 * are stored as given, with no range checks on the amounts or the cup type.
 */
package com.bravefen.stepcounter.model;

public class DrinkWater {

    private int id;
    private String date;
    private String hour;
    private int goalDrink;
    private int currentDrink;
    private int typeCup;

    public int getCurrentDrink() {
        return currentDrink;
    }

    public void setCurrentDrink(int currentDrink) {
        this.currentDrink = currentDrink;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getGoalDrink() {
        return goalDrink;
    }

    public void setGoalDrink(int goalDrink) {
        this.goalDrink = goalDrink;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeCup() {
        return typeCup;
    }

    public void setTypeCup(int typeCup) {
        this.typeCup = typeCup;
    }

    @Override
    public String toString() {
        return "DrinkWater{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", hour='" + hour + '\'' +
                ", goalDrink=" + goalDrink +
                ", currentDrink=" + currentDrink +
                ", typeCup=" + typeCup +
                '}';
    }

    public DrinkWater() {
    }

    /**
     * Takes arguments in the order date, hour, goal, current, cup type; swapping goal and current
     * still compiles, because both are int.
     */
    public DrinkWater(String date, String hour, int goalDrink, int currentDrink, int typeCup) {
        this.date = date;
        this.hour = hour;
        this.goalDrink = goalDrink;
        this.currentDrink = currentDrink;
        this.typeCup = typeCup;
    }
}
