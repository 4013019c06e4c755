/*
 * Holds one day's step summary: a day string, a long date value, the step count, calories, an int
 * time, distance and a completion flag. The six-argument constructor sets all of these except id
 * and stateComplete. So id stays 0 and stateComplete keeps its initializer of 0 until they are
 * set. id has a setter but no getter, so it appears only through toString. Nothing is validated or
 * derived here, so step, calo and km agree only if the caller computes them together.
 */
package com.bravefen.stepcounter.model;

public class StepCounter {

    private int id;
    private String today;
    private long date;
    private long step;
    private float calo;
    private int time;
    private float km;
    /**
     * Starts at 0 with both constructors, because the field initializer runs before either
     * constructor body.
     */
    private int stateComplete = 0;

    public StepCounter(String today, long date, long step, float calo, int time, float km) {
        this.today = today;
        this.date = date;
        this.step = step;
        this.calo = calo;
        this.time = time;
        this.km = km;
    }

    public StepCounter() {

    }

    public float getCalo() {
        return calo;
    }

    public long getDate() {
        return date;
    }

    public float getKm() {
        return km;
    }

    public int getStateComplete() {
        return stateComplete;
    }

    public long getStep() {
        return step;
    }

    public int getTime() {
        return time;
    }

    public String getToday() {
        return today;
    }

    public void setCalo(float calo) {
        this.calo = calo;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKm(float km) {
        this.km = km;
    }

    public void setStateComplete(int stateComplete) {
        this.stateComplete = stateComplete;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setToday(String today) {
        this.today = today;
    }

    @Override
    public String toString() {
        return "StepCounter{" +
                "id=" + id +
                ", today='" + today + '\'' +
                ", date=" + date +
                ", step=" + step +
                ", calo=" + calo +
                ", time=" + time +
                ", km=" + km +
                ", stateComplete=" + stateComplete +
                '}';
    }
}
