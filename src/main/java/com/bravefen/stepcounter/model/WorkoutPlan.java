/*
 * An immutable value holding five exercises as id and repetition count pairs, Serializable so the
 * whole plan can be put in a Bundle or Intent extra as one object.
 */
package com.bravefen.stepcounter.model;

import java.io.Serializable;

/**
 * A workout's five exercises, each an exercise id with its repetition count, in the order shown.
 */
public class WorkoutPlan implements Serializable {

    /**
     * All ten fields are final and set only by the constructor, so a plan never changes after it
     * is built.
     */
    private final int exercise1Id, exercise1Count;
    private final int exercise2Id, exercise2Count;
    private final int exercise3Id, exercise3Count;
    private final int exercise4Id, exercise4Count;
    private final int exercise5Id, exercise5Count;

    /**
     * Arguments come in pairs of id then count, in display order; a plan with fewer than five
     * exercises still needs all ten values.
     */
    public WorkoutPlan(int exercise1Id, int exercise1Count, int exercise2Id, int exercise2Count, int exercise3Id, int exercise3Count,
                       int exercise4Id, int exercise4Count, int exercise5Id, int exercise5Count) {
        this.exercise1Id = exercise1Id;
        this.exercise1Count = exercise1Count;
        this.exercise2Id = exercise2Id;
        this.exercise2Count = exercise2Count;
        this.exercise3Id = exercise3Id;
        this.exercise3Count = exercise3Count;
        this.exercise4Id = exercise4Id;
        this.exercise4Count = exercise4Count;
        this.exercise5Id = exercise5Id;
        this.exercise5Count = exercise5Count;
    }

    /**
     * Getters return the stored values unchanged; no range check is made, so zero or negative ids
     * and counts pass straight through.
     */
    public int getExercise1Id() {
        return exercise1Id;
    }

    public int getExercise1Count() {
        return exercise1Count;
    }

    public int getExercise2Id() {
        return exercise2Id;
    }

    public int getExercise2Count() {
        return exercise2Count;
    }

    public int getExercise3Id() {
        return exercise3Id;
    }

    public int getExercise3Count() {
        return exercise3Count;
    }

    public int getExercise4Id() {
        return exercise4Id;
    }

    public int getExercise4Count() {
        return exercise4Count;
    }

    public int getExercise5Id() {
        return exercise5Id;
    }

    public int getExercise5Count() {
        return exercise5Count;
    }
}
