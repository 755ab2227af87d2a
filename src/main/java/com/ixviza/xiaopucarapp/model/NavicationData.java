/*
 * Pairs a Floor with a two-dimensional int array named points.
 */
package com.ixviza.xiaopucarapp.model;

public class NavicationData {
    private Floor floor;

    private int[][] points;
}
