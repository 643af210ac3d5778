/*
 * Mutable, deprecated bundle of tuning values that AlgoreNative.getSignal takes as its argument.
 * Each of its 22 primitive fields is filled by the single constructor and has one getter and one
 * setter. Nothing is validated, derived or combined, so every value is kept exactly as given until
 * it is replaced.
 */
package com.gallalor.algore;

/**
 * Deprecated like AlgoreNative.getSignal, which takes this type, while getSignalLSD takes
 * SignalInputLSD instead.
 */
@Deprecated
public class SignalInput {
    /**
     * These integer counts and sizes have no enforced range, so zero or negative values are stored
     * unchanged.
     */
    private int bandCount;
    private int movingAverage;
    private int bandWidth;
    private double referenceHeightRatio;
    /**
     * The three vp line parameters are doubles, unlike the integer vp size and crop values below.
     */
    private double vpLinesThresholdParam;
    private double vpMinLineLengthParam;
    private double vpMaxLineGapParam;

    /**
     * Size and crop values are independent ints, and nothing here checks that the crops fit within
     * vpWidth and vpHeight.
     */
    private int vpHeight;
    private int vpWidth;
    private int vpCropLeft;
    private int vpCropRight;
    private int vpCropTop;
    private int vpCropBottom;
    private int cXExpected;
    private int purgeKSize;
    /**
     * Stored as given, so a zero or negative sigma reaches getSignal unchanged.
     */
    private double cannySigma;

    /**
     * There is no no-argument constructor, so searchCBandStart and these doubles always come from
     * explicit constructor arguments.
     */
    private double cBandRelPosRoughPos;
    private double cBandRelOffset;
    private double cBandHeightOffset;
    private boolean searchCBandStart;

    private double cBandChangeFactor;
    private double cBandHeightFactor;


    /**
     * Arguments are positional and assigned in declaration order. Many neighbours share a type,
     * for example the four vpCrop ints or the cBand doubles, so a swapped pair still compiles and
     * is stored without complaint.
     */
    public SignalInput(int bandCount, int movingAverage, int bandWidth, double referenceHeightRatio,
                       double vpLinesThresholdParam, double vpMinLineLengthParam, double vpMaxLineGapParam,
                       int vpHeight, int vpWidth, int vpCropLeft, int vpCropRight, int vpCropTop,
                       int vpCropBottom, int cXExpected, int purgeKSize, double cannySigma, double cBandRelPosRoughPos,
                       double cBandRelOffset, double cBandHeightOffset, boolean searchCBandStart,
                       double cBandChangeFactor, double cBandHeightFactor) {
        this.bandCount = bandCount;
        this.movingAverage = movingAverage;
        this.bandWidth = bandWidth;
        this.referenceHeightRatio = referenceHeightRatio;
        this.vpLinesThresholdParam = vpLinesThresholdParam;
        this.vpMinLineLengthParam = vpMinLineLengthParam;
        this.vpMaxLineGapParam = vpMaxLineGapParam;
        this.vpHeight = vpHeight;
        this.vpWidth = vpWidth;
        this.vpCropLeft = vpCropLeft;
        this.vpCropRight = vpCropRight;
        this.vpCropTop = vpCropTop;
        this.vpCropBottom = vpCropBottom;
        this.cXExpected = cXExpected;
        this.purgeKSize = purgeKSize;
        this.cannySigma = cannySigma;
        this.cBandRelPosRoughPos = cBandRelPosRoughPos;
        this.cBandRelOffset = cBandRelOffset;
        this.cBandHeightOffset = cBandHeightOffset;
        this.searchCBandStart = searchCBandStart;
        this.cBandChangeFactor = cBandChangeFactor;
        this.cBandHeightFactor = cBandHeightFactor;
    }

    /**
     * Since every field is a primitive, a getter hands back the value itself, and changing it
     * never alters this instance.
     */
    public int getBandCount() {
        return bandCount;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public double getCannySigma() {
        return cannySigma;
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

    public double getVpLinesThresholdParam() {
        return vpLinesThresholdParam;
    }

    public double getVpMaxLineGapParam() {
        return vpMaxLineGapParam;
    }

    public double getVpMinLineLengthParam() {
        return vpMinLineLengthParam;
    }

    public int getVpWidth() {
        return vpWidth;
    }

    /**
     * Accessors for fields that begin with a lower-case c keep that c lower-case right after get
     * or set, for example getcBandChangeFactor.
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

    /**
     * The only boolean field is read through an is-prefixed accessor instead of get.
     */
    public boolean isSearchCBandStart() {
        return searchCBandStart;
    }

    /**
     * Setters overwrite a single field with no validation and no effect on the others, so one
     * instance can be retuned between calls.
     */
    public void setBandCount(int bandCount) {
        this.bandCount = bandCount;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setCannySigma(double cannySigma) {
        this.cannySigma = cannySigma;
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

    public void setVpLinesThresholdParam(double vpLinesThresholdParam) {
        this.vpLinesThresholdParam = vpLinesThresholdParam;
    }

    public void setVpMaxLineGapParam(double vpMaxLineGapParam) {
        this.vpMaxLineGapParam = vpMaxLineGapParam;
    }

    public void setVpMinLineLengthParam(double vpMinLineLengthParam) {
        this.vpMinLineLengthParam = vpMinLineLengthParam;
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

    /**
     * The last setter. The class defines no equals, hashCode or toString, so two instances holding
     * the same values still compare by identity.
     */
    public void setcXExpected(int cXExpected) {
        this.cXExpected = cXExpected;
    }

}
