/*
 * Holds the state of one placed piece as a plain mutable bean, with no checks on any value: the
 * board cell i and j, the pattern and frame numbers, the list of dice tags and the drop position.
 * Each field is read and written only through its own accessor.
 */
package com.data;

import java.util.ArrayList;

/**
 * The undo record of one placed piece: its board cell, its shape, the tray it came from, the tags
 * of its dice and where it was dropped.
 */
public class TableData {

    private int i, j;
    private int patternNo;
    private int frameNo;
    /**
     * The list is kept by reference. The setter stores the caller's list and the getter returns
     * that same object, so a later change made through either side shows up in the record.
     */
    private ArrayList<String> imgArray;
    private int posX, posY;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    public int getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(int patternNo) {
        this.patternNo = patternNo;
    }

    public int getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(int frameNo) {
        this.frameNo = frameNo;
    }

    public ArrayList<String> getImgArray() {
        return imgArray;
    }

    public void setImgArray(ArrayList<String> imgArray) {
        this.imgArray = imgArray;
    }

    public void setposX(int posX) {
        this.posX = posX;
    }

    public void setposY(int posY) {
        this.posY = posY;
    }
}
