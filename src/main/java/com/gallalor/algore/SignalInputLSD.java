/*
 * Carries a fixed set of numeric tuning parameters from a caller to the code that reads them: band
 * and averaging settings, viewport size and crop margins, an expected x value, a filter kernel
 * size and the CBand rough-estimate settings. Every value enters through the constructor and can
 * later be read or replaced one field at a time, so an instance can be reused with a single value
 * changed. Nothing here checks ranges or relations between values, such as whether the crop
 * margins fit inside the viewport. Any such rule must be kept by whoever builds or reads the
 * object.
 */
package com.gallalor.algore;

public class SignalInputLSD {

    // LSD parameters
    private int bandCount;
    /**
     * Stored exactly as given, with no unit or range attached, so a zero or negative value is kept
     * unchanged.
     */
    private int movingAverage;
    private int bandWidth;
    /**
     * Held as a double, unlike the integer band settings, so a fractional ratio is kept exactly as
     * passed.
     */
    private double referenceHeightRatio;

    // Viewport size
    private int vpHeight;
    /**
     * Height and width are independent fields. The crop margins below are neither derived from
     * them nor clamped to them.
     */
    private int vpWidth;

    // Viewport crop data
    private int vpCropLeft;
    private int vpCropRight;
    private int vpCropTop;
    private int vpCropBottom;

    // control line x expected value
    private int cXExpected;

    // purge filter kernel
    private int purgeKSize;
    
    // CBand rough estimation
    private double cBandRelPosRoughPos;
    /**
     * This group mixes doubles with one boolean flag. Each double is stored as passed, with no
     * scaling to a fixed range.
     */
    private double cBandRelOffset;
    private double cBandHeightOffset;
    private boolean searchCBandStart;
    private double cBandChangeFactor;
    private double cBandHeightFactor;

    /**
     * All eighteen arguments are positional and many share a type, so swapping two int or two
     * double arguments still compiles without error. Keep call sites in the exact order shown.
     */
    public SignalInputLSD(int bandCount, int movingAverage, int bandWidth, double referenceHeightRatio,
                          int vpHeight, int vpWidth, int vpCropLeft, int vpCropRight, int vpCropTop,
                          int vpCropBottom, int cXExpected, int purgeKSize,
                          double cBandRelPosRoughPos, double cBandRelOffset, double cBandHeightOffset,
                          boolean searchCBandStart, double cBandChangeFactor, double cBandHeightFactor ) {
        this.bandCount = bandCount;
        this.movingAverage = movingAverage;
        this.bandWidth = bandWidth;
        this.referenceHeightRatio = referenceHeightRatio;
        this.vpHeight = vpHeight;
        this.vpWidth = vpWidth;
        this.vpCropLeft = vpCropLeft;
        this.vpCropRight = vpCropRight;
        this.vpCropTop = vpCropTop;
        this.vpCropBottom = vpCropBottom;
        this.cXExpected = cXExpected;
        this.purgeKSize = purgeKSize;
        this.cBandRelPosRoughPos = cBandRelPosRoughPos;
        this.cBandRelOffset = cBandRelOffset;
        this.cBandHeightOffset = cBandHeightOffset;
        this.searchCBandStart = searchCBandStart;
        this.cBandChangeFactor = cBandChangeFactor;
        this.cBandHeightFactor = cBandHeightFactor;
    }

    public int getBandCount() {
        return bandCount;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public int getMovingAverage() {
        return movingAverage;
    }

    public int getPurgeKSize() {
        return purgeKSize;
    }

    public double getReferenceHeightRatio() {
        return referenceHeightRatio;
    }

    public int getVpCropBottom() {
        return vpCropBottom;
    }

    public int getVpCropLeft() {
        return vpCropLeft;
    }

    public int getVpCropRight() {
        return vpCropRight;
    }

    public int getVpCropTop() {
        return vpCropTop;
    }

    public int getVpHeight() {
        return vpHeight;
    }

    public int getVpWidth() {
        return vpWidth;
    }

    /**
     * Accessors for the c-prefixed fields keep the lower-case c right after get, set or is, so
     * callers must use these exact names.
     */
    public double getcBandChangeFactor() {
        return cBandChangeFactor;
    }

    public double getcBandHeightFactor() {
        return cBandHeightFactor;
    }

    public double getcBandHeightOffset() {
        return cBandHeightOffset;
    }

    public double getcBandRelOffset() {
        return cBandRelOffset;
    }

    public double getcBandRelPosRoughPos() {
        return cBandRelPosRoughPos;
    }

    public int getcXExpected() {
        return cXExpected;
    }

    public boolean isSearchCBandStart() {
        return searchCBandStart;
    }

    /**
     * Each setter replaces one field and touches no other. For example, changing vpWidth leaves
     * the crop margins as they were.
     */
    public void setBandCount(int bandCount) {
        this.bandCount = bandCount;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setMovingAverage(int movingAverage) {
        this.movingAverage = movingAverage;
    }

    public void setPurgeKSize(int purgeKSize) {
        this.purgeKSize = purgeKSize;
    }

    public void setReferenceHeightRatio(double referenceHeightRatio) {
        this.referenceHeightRatio = referenceHeightRatio;
    }

    public void setSearchCBandStart(boolean searchCBandStart) {
        this.searchCBandStart = searchCBandStart;
    }

    public void setVpCropBottom(int vpCropBottom) {
        this.vpCropBottom = vpCropBottom;
    }

    public void setVpCropLeft(int vpCropLeft) {
        this.vpCropLeft = vpCropLeft;
    }

    public void setVpCropRight(int vpCropRight) {
        this.vpCropRight = vpCropRight;
    }

    public void setVpCropTop(int vpCropTop) {
        this.vpCropTop = vpCropTop;
    }

    public void setVpHeight(int vpHeight) {
        this.vpHeight = vpHeight;
    }

    public void setVpWidth(int vpWidth) {
        this.vpWidth = vpWidth;
    }

    public void setcBandChangeFactor(double cBandChangeFactor) {
        this.cBandChangeFactor = cBandChangeFactor;
    }

    public void setcBandHeightFactor(double cBandHeightFactor) {
        this.cBandHeightFactor = cBandHeightFactor;
    }

    public void setcBandHeightOffset(double cBandHeightOffset) {
        this.cBandHeightOffset = cBandHeightOffset;
    }

    public void setcBandRelOffset(double cBandRelOffset) {
        this.cBandRelOffset = cBandRelOffset;
    }

    public void setcBandRelPosRoughPos(double cBandRelPosRoughPos) {
        this.cBandRelPosRoughPos = cBandRelPosRoughPos;
    }

    public void setcXExpected(int cXExpected) {
        this.cXExpected = cXExpected;
    }
}
