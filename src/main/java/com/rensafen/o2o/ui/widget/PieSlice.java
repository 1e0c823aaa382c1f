/*
 * Plain holder for one pie slice; its fields are public and set directly.
 */
package com.rensafen.o2o.ui.widget;

/**
 * One slice of PieChart / PieChart2: its amount sets its share of the circle (sweepAngle).
 */
public class PieSlice {
    public float sweepAngle;
    public String label;
    public String value;
    public double amount;
}
