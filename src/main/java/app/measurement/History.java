/*
 * Immutable record of one measurement history entry with thirty-three fields: the measured value
 * and validity, device and batch, date and name, image and questionnaire links, upload state,
 * several version strings, six optional coordinates, a signal list, bounding-box metrics, and OS,
 * barcode and timezone details. Only device and batchCode go through non-null checks; every other
 * reference field may be null, and hashCode maps such nulls to 0. equals compares all fields in
 * declaration order and hashCode folds the same fields in the same order, so equal entries hash
 * equally as long as the nested list and BoundingBox keep their own equals and hashCode in step.
 * toString prints each field under a snake-case label.
 */
package app.measurement;

import hashing.HashCombiner;
import geometry.BoundingBox;
import app.util.Checks;

import java.util.List;

public final class History {

    public final long id;

    public final boolean valid;

    /**
     * One of only two reference fields checked non-null at construction, and hashed through
     * HashCombiner rather than a null-guarded hashCode call.
     */
    public final String device;

    /**
     * Compared with Double.compare and hashed from its doubleToLongBits pattern, so NaN matches
     * NaN and 0.0 and -0.0 are distinct.
     */
    public final double value;

    /**
     * The other reference field checked non-null at construction; also hashed through
     * HashCombiner.
     */
    public final String batchCode;

    public final boolean cameraCheckValid;

    public final long date;

    public final String name;

    public final boolean imageSaved;

    public final String imageFilename;

    /**
     * Nullable boxed id, compared through Checks.areEqual rather than by reference with ==, and
     * contributing 0 to the hash when null.
     */
    public final Long questionnaireId;

    public final boolean uploaded;

    public final String portalUuid;

    public final String appVersion;

    public final String appVersionCode;

    public final String algoVersion;

    public final String calculationVersion;

    public final String renvoZoVersion;

    /**
     * Six nullable Long coordinates held as three x/y pairs; each is compared and hashed on its
     * own, so any subset of them may be unset.
     */
    public final Long x1;

    public final Long y1;

    public final Long x2;

    public final Long y2;

    public final Long x3;

    public final Long y3;

    /**
     * Raw List kept as the passed reference with no null check; its own hashCode feeds this
     * entry's hash, so changing its contents after construction changes how the entry hashes and
     * compares.
     */
    public final List signal;

    /**
     * Equality and hashing of the entry depend on BoundingBox's own equals and hashCode, since
     * this field feeds both.
     */
    public final BoundingBox metrics;

    /**
     * Nullable Long, unlike the primitive date field; null contributes 0 to the hash.
     */
    public final Long lastFetch;

    public final String osType;

    public final String osVersion;

    public final String barcodeType;

    public final String additionalInformation;

    public final boolean edited;

    public final String timezone;

    /**
     * Takes all thirty-three fields positionally in the same order equals and hashCode visit them;
     * the many adjacent Long and String parameters can be swapped at a call site without any
     * compiler error.
     */
    public History(long id, boolean valid, String device, double value, String batchCode, boolean cameraCheckValid, long date, String name, boolean imageSaved, String imageFilename, Long questionnaireId, boolean uploaded, String portalUuid, String appVersion, String appVersionCode, String algoVersion, String calculationVersion, String renvoZoVersion, Long x1, Long y1, Long x2, Long y2, Long x3, Long y3, List signal, BoundingBox metrics, Long lastFetch, String osType, String osVersion, String barcodeType, String additionalInformation, boolean edited, String timezone) {
        // Only device and batchCode are passed to Checks.checkNotNull, labelled with the same
        // snake-case names toString prints; all other references are stored as given, nulls
        // included.
        Checks.checkNotNull("device", device);
        Checks.checkNotNull("batch_code", batchCode);
        this.id = id;
        this.valid = valid;
        this.device = device;
        this.value = value;
        this.batchCode = batchCode;
        this.cameraCheckValid = cameraCheckValid;
        this.date = date;
        this.name = name;
        this.imageSaved = imageSaved;
        this.imageFilename = imageFilename;
        this.questionnaireId = questionnaireId;
        this.uploaded = uploaded;
        this.portalUuid = portalUuid;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.algoVersion = algoVersion;
        this.calculationVersion = calculationVersion;
        this.renvoZoVersion = renvoZoVersion;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.signal = signal;
        this.metrics = metrics;
        this.lastFetch = lastFetch;
        this.osType = osType;
        this.osVersion = osVersion;
        this.barcodeType = barcodeType;
        this.additionalInformation = additionalInformation;
        this.edited = edited;
        this.timezone = timezone;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-cut: the same instance is equal to itself without the thirty-three field
        // comparisons.
        if (this == other) {
            return true;
        }

        if (!(other instanceof History)) {
            return false;
        }

        // The instanceof test above makes this cast succeed; null also fails that test, so a null
        // argument returns false before reaching here.
        History that = (History)other;
        if (this.id != that.id) {
            return false;
        }

        if (this.valid != that.valid) {
            return false;
        }

        if (!Checks.areEqual(this.device, that.device)) {
            return false;
        }

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with hashCode's use of doubleToLongBits on the same value.
        if (Double.compare(this.value, that.value) != 0) {
            return false;
        }

        if (!Checks.areEqual(this.batchCode, that.batchCode)) {
            return false;
        }

        if (this.cameraCheckValid != that.cameraCheckValid) {
            return false;
        }

        if (this.date != that.date) {
            return false;
        }

        if (!Checks.areEqual(this.name, that.name)) {
            return false;
        }

        if (this.imageSaved != that.imageSaved) {
            return false;
        }

        if (!Checks.areEqual(this.imageFilename, that.imageFilename)) {
            return false;
        }

        // From here most remaining fields are nullable references, each compared through
        // Checks.areEqual; among them only uploaded and edited are primitive flags compared with
        // !=.
        if (!Checks.areEqual(this.questionnaireId, that.questionnaireId)) {
            return false;
        }

        if (this.uploaded != that.uploaded) {
            return false;
        }

        if (!Checks.areEqual(this.portalUuid, that.portalUuid)) {
            return false;
        }

        if (!Checks.areEqual(this.appVersion, that.appVersion)) {
            return false;
        }

        if (!Checks.areEqual(this.appVersionCode, that.appVersionCode)) {
            return false;
        }

        if (!Checks.areEqual(this.algoVersion, that.algoVersion)) {
            return false;
        }

        if (!Checks.areEqual(this.calculationVersion, that.calculationVersion)) {
            return false;
        }

        if (!Checks.areEqual(this.renvoZoVersion, that.renvoZoVersion)) {
            return false;
        }

        if (!Checks.areEqual(this.x1, that.x1)) {
            return false;
        }

        if (!Checks.areEqual(this.y1, that.y1)) {
            return false;
        }

        if (!Checks.areEqual(this.x2, that.x2)) {
            return false;
        }

        if (!Checks.areEqual(this.y2, that.y2)) {
            return false;
        }

        if (!Checks.areEqual(this.x3, that.x3)) {
            return false;
        }

        if (!Checks.areEqual(this.y3, that.y3)) {
            return false;
        }

        if (!Checks.areEqual(this.signal, that.signal)) {
            return false;
        }

        if (!Checks.areEqual(this.metrics, that.metrics)) {
            return false;
        }

        if (!Checks.areEqual(this.lastFetch, that.lastFetch)) {
            return false;
        }

        if (!Checks.areEqual(this.osType, that.osType)) {
            return false;
        }

        if (!Checks.areEqual(this.osVersion, that.osVersion)) {
            return false;
        }

        if (!Checks.areEqual(this.barcodeType, that.barcodeType)) {
            return false;
        }

        if (!Checks.areEqual(this.additionalInformation, that.additionalInformation)) {
            return false;
        }

        if (this.edited != that.edited) {
            return false;
        }

        if (!Checks.areEqual(this.timezone, that.timezone)) {
            return false;
        }
        // Reached only when every one of the thirty-three fields matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // The running value is kept pre-multiplied by 31, as HashCombiner expects it.
        int result = ((int)(this.id ^ this.id >>> 32) * 31 + (this.valid ? 1231 : 1237)) * 31;
        result = HashCombiner.combineString(this.device, result, 31);
        long valueBits = Double.doubleToLongBits(this.value);
        // Packs three steps into one line: the value's bits are folded and added, the total is
        // multiplied by 31 and passed to HashCombiner with batchCode, and cameraCheckValid's
        // 1231/1237 is added before multiplying by 31 again; keeping the order device, value,
        // batchCode, cameraCheckValid keeps hash values stable.
        result = (HashCombiner.combineString(this.batchCode, (result + (int)(valueBits ^ valueBits >>> 32)) * 31, 31) + (this.cameraCheckValid ? 1231 : 1237)) * 31;
        // date is a primitive long, so it is folded high half into low half with no null test.
        result = (result + (int)(this.date ^ this.date >>> 32)) * 31;
        // From here each nullable reference contributes 0 when null and its own hashCode
        // otherwise, so entries with many unset optional fields still hash without dereferencing
        // null.
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.imageSaved ? 1231 : 1237)) * 31;
        result = (result + (this.imageFilename == null ? 0 : this.imageFilename.hashCode())) * 31;
        result = (result + (this.questionnaireId == null ? 0 : this.questionnaireId.hashCode())) * 31;
        result = (result + (this.uploaded ? 1231 : 1237)) * 31;
        result = (result + (this.portalUuid == null ? 0 : this.portalUuid.hashCode())) * 31;
        result = (result + (this.appVersion == null ? 0 : this.appVersion.hashCode())) * 31;
        result = (result + (this.appVersionCode == null ? 0 : this.appVersionCode.hashCode())) * 31;
        result = (result + (this.algoVersion == null ? 0 : this.algoVersion.hashCode())) * 31;
        result = (result + (this.calculationVersion == null ? 0 : this.calculationVersion.hashCode())) * 31;
        result = (result + (this.renvoZoVersion == null ? 0 : this.renvoZoVersion.hashCode())) * 31;
        result = (result + (this.x1 == null ? 0 : this.x1.hashCode())) * 31;
        result = (result + (this.y1 == null ? 0 : this.y1.hashCode())) * 31;
        result = (result + (this.x2 == null ? 0 : this.x2.hashCode())) * 31;
        result = (result + (this.y2 == null ? 0 : this.y2.hashCode())) * 31;
        result = (result + (this.x3 == null ? 0 : this.x3.hashCode())) * 31;
        result = (result + (this.y3 == null ? 0 : this.y3.hashCode())) * 31;
        result = (result + (this.signal == null ? 0 : this.signal.hashCode())) * 31;
        result = (result + (this.metrics == null ? 0 : this.metrics.hashCode())) * 31;
        result = (result + (this.lastFetch == null ? 0 : this.lastFetch.hashCode())) * 31;
        result = (result + (this.osType == null ? 0 : this.osType.hashCode())) * 31;
        result = (result + (this.osVersion == null ? 0 : this.osVersion.hashCode())) * 31;
        result = (result + (this.barcodeType == null ? 0 : this.barcodeType.hashCode())) * 31;
        result = (result + (this.additionalInformation == null ? 0 : this.additionalInformation.hashCode())) * 31;
        result = (result + (this.edited ? 1231 : 1237)) * 31;
        // The last field, timezone, is added with no trailing multiply, so the returned value is
        // not pre-multiplied like the intermediate ones.
        return result + (this.timezone == null ? 0 : this.timezone.hashCode());
    }

    @Override
    public final String toString() {
        // Same trimMargin layout as the other records, but labels are snake-case names rather than
        // field names: value prints as "value_", batchCode as "batch_code", and renvoZoVersion
        // under a label of its own.
        return kotlin.text.StringsKt.trimMargin("\n"
                + "  |History [\n"
                + "  |  id: " + (this.id) + "\n"
                + "  |  valid: " + (this.valid) + "\n"
                + "  |  device: " + (this.device) + "\n"
                + "  |  value_: " + (this.value) + "\n"
                + "  |  batch_code: " + (this.batchCode) + "\n"
                + "  |  camera_check_valid: " + (this.cameraCheckValid) + "\n"
                + "  |  date: " + (this.date) + "\n"
                + "  |  name: " + (this.name) + "\n"
                + "  |  image_saved: " + (this.imageSaved) + "\n"
                + "  |  image_filename: " + (this.imageFilename) + "\n"
                + "  |  questionnaire_id: " + (this.questionnaireId) + "\n"
                + "  |  uploaded: " + (this.uploaded) + "\n"
                + "  |  portal_uuid: " + (this.portalUuid) + "\n"
                + "  |  appversion: " + (this.appVersion) + "\n"
                + "  |  appversion_code: " + (this.appVersionCode) + "\n"
                + "  |  algoversion: " + (this.algoVersion) + "\n"
                + "  |  calculationversion: " + (this.calculationVersion) + "\n"
                + "  |  devicequaliversion: " + (this.renvoZoVersion) + "\n"
                + "  |  x1: " + (this.x1) + "\n"
                + "  |  y1: " + (this.y1) + "\n"
                + "  |  x2: " + (this.x2) + "\n"
                + "  |  y2: " + (this.y2) + "\n"
                + "  |  x3: " + (this.x3) + "\n"
                + "  |  y3: " + (this.y3) + "\n"
                + "  |  signal: " + (this.signal) + "\n"
                + "  |  metrics: " + (this.metrics) + "\n"
                + "  |  last_fetch: " + (this.lastFetch) + "\n"
                + "  |  os_type: " + (this.osType) + "\n"
                + "  |  os_version: " + (this.osVersion) + "\n"
                + "  |  barcode_type: " + (this.barcodeType) + "\n"
                + "  |  additional_information: " + (this.additionalInformation) + "\n"
                + "  |  edited: " + (this.edited) + "\n"
                + "  |  timezone: " + (this.timezone) + "\n"
                + "  |]\n"
                + "  ", "|");
    }
}
