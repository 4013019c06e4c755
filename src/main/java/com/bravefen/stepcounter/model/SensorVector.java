/*
 * Copies the first three entries of an array of at least three values and stores their Euclidean
 * length.
 */
package com.bravefen.stepcounter.model;

public class SensorVector {

    public float x;
    public float y;
    public float z;

    public double magnitude;

    public SensorVector(float[] values) {
        x = values[0];
        y = values[1];
        z = values[2];

        magnitude = Math.sqrt(x * x + y * y + z * z);
    }

}
