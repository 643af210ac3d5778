/*
 * Holds every setting of one app as nineteen immutable public fields: app and variant, unit, test
 * value and timer setup, analysis, backend, keys, the RenvoZo config, URLs, result display, CE
 * marking, badge, portal, debug image, demo passphrases, timer volume and privacy policy date. The
 * constructor stores the values as given and null-checks only backendConfig and demoPassphrases.
 * copy$default builds a new instance by choosing each field either from an existing config or from
 * its arguments under a bit mask, then null-checks the required fields. equals, hashCode and
 * toString each walk all nineteen fields in declaration order, so a new field must be added to all
 * three and to copy$default.
 */
package app.config;

import androidx.annotation.NonNull;

import hashing.HashCombiner;

import app.timer.TimerConfig;

import com.gallalor.appsshared.core.configuration.App;
import com.gallalor.appsshared.core.configuration.AppVariant;
import com.gallalor.appsshared.portal.core.Portal;

import app.analysis.AnalysisConfig;

import app.result.ResultConfig;

import app.backend.BackendConfig;

import app.util.Checks;

import java.util.List;

/**
 * Configuration of an app.
 */
public final class AppConfig {

    /**
     * equals compares app and appVariant by reference, not with equals, so two configs match only
     * when they hold the same App and AppVariant instances.
     */
    public final App app;
    public final AppVariant appVariant;

    /** Unit of the measured value. */
    public final String unit;

    /**
     * Config of test value, allowed values and segments.
     */
    public final TestValueConfig testValueConfig;

    /**
     * Timer config.
     */
    public final TimerConfig timerConfig;

    /**
     * The constructor does not check this field. copy$default passes it to Checks.checkNotNull and
     * hashCode calls its hashCode, so callers must supply it.
     */
    @NonNull
    public final AnalysisConfig analysisConfig;

    public final BackendConfig backendConfig;

    /** Api Keys. */
    public final ApiKeys apiKeys;

    /** Device Qualification config. */
    public final RenvoZoConfig renvoZoConfig;

    /** Urls like terms and privacy. */
    public final UrlConfig urlConfig;

    public final ResultConfig resultConfig;

    /**
     * Whether the app is CE marked or not.
     */
    public final boolean ceMarked;

    /**
     * hashCode folds this in and copy$default null-checks it whatever ceMarked is, so it is
     * expected even when ceMarked is false.
     */
    @NonNull
    public final String ceNumber;

    /** Whether the badge is visible or not. */
    public final boolean badgeVisible;

    /**
     * Optional: hashCode maps null to 0 and copy$default does not null-check it.
     */
    public final Portal.Config portalConfig;

    /** Url to a test result image used for debugging. */
    public final String debugTestResultImageUrl;

    /** Demo pass phrases. */
    public final List<String> demoPassphrases;

    /**
     * Min timer volume.
     */
    public final double minTimerVolume;

    /** Effective date of privacy policy. */
    public final long privacyPolicyEffectiveDate;

    /**
     * Takes the fields in declaration order. Every argument except backendConfig and
     * demoPassphrases is stored with no check, and the list is kept by reference.
     */
    public AppConfig(App app, AppVariant appVariant, String unit, TestValueConfig testValueConfig,
                     TimerConfig timerConfig, AnalysisConfig analysisConfig, BackendConfig backendConfig,
                     ApiKeys apiKeys, RenvoZoConfig renvoZoConfig, UrlConfig urlConfig,
                     ResultConfig resultConfig, boolean ceMarked, String ceNumber, boolean badgeVisible,
                     Portal.Config portalConfig, String debugTestResultImageUrl,
                     List<String> demoPassphrases, double minTimerVolume, long privacyPolicyEffectiveDate) {
        Checks.checkNotNull("backendConfig", backendConfig);
        Checks.checkNotNull("demoPassphrases", demoPassphrases);
        this.app = app;
        this.appVariant = appVariant;
        this.unit = unit;
        this.testValueConfig = testValueConfig;
        this.timerConfig = timerConfig;
        this.analysisConfig = analysisConfig;
        this.backendConfig = backendConfig;
        this.apiKeys = apiKeys;
        this.renvoZoConfig = renvoZoConfig;
        this.urlConfig = urlConfig;
        this.resultConfig = resultConfig;
        this.ceMarked = ceMarked;
        this.ceNumber = ceNumber;
        this.badgeVisible = badgeVisible;
        this.portalConfig = portalConfig;
        this.debugTestResultImageUrl = debugTestResultImageUrl;
        this.demoPassphrases = demoPassphrases;
        this.minTimerVolume = minTimerVolume;
        this.privacyPolicyEffectiveDate = privacyPolicyEffectiveDate;
    }

    /** The version of the privacy policy that the user must have accepted: its effective date. */
    public long getPrivacyVersion() {
        // Returns the stored date unchanged, so a config copied without bit 262144 reports privacy
        // version 0.
        return privacyPolicyEffectiveDate;
    }

    // A field is taken from appConfig when its flag bit is set; fields without a parameter are empty otherwise.
    public static AppConfig copy$default(final AppConfig appConfig, final TestValueConfig newTestValueConfig,
                                         final TimerConfig newTimerConfig, final BackendConfig newBackendConfig,
                                         final ApiKeys newApiKeys, final Portal.Config newPortalConfig,
                                         final int flags) {
        // Bit i (value 2 to the power i) selects the i-th field in declaration order, from bit 0
        // for app up to bit 18 (262144) for privacyPolicyEffectiveDate. Flags 524287 sets all
        // nineteen bits and reproduces every field of appConfig.
        final App app = (flags & 1) != 0 ? appConfig.app : null;
        final AppVariant appVariant = (flags & 2) != 0 ? appConfig.appVariant : null;
        final String unit = (flags & 4) != 0 ? appConfig.unit : null;
        // Five fields have a parameter: testValueConfig, timerConfig, backendConfig, apiKeys and
        // portalConfig. Each takes its argument when its bit is clear. For example, flags 524279
        // (524287 minus 8) keeps every field except testValueConfig, which becomes
        // newTestValueConfig.
        final TestValueConfig testValueConfig = (flags & 8) != 0 ? appConfig.testValueConfig : newTestValueConfig;
        final TimerConfig timerConfig = (flags & 16) != 0 ? appConfig.timerConfig : newTimerConfig;
        final AnalysisConfig analysisConfig = (flags & 32) != 0 ? appConfig.analysisConfig : null;
        final BackendConfig backendConfig = (flags & 64) != 0 ? appConfig.backendConfig : newBackendConfig;
        final ApiKeys apiKeys = (flags & 128) != 0 ? appConfig.apiKeys : newApiKeys;
        // renvoZoConfig, portalConfig and debugTestResultImageUrl are not null-checked below,
        // so a clear bit leaves them null.
        final RenvoZoConfig renvoZoConfig = (flags & 256) != 0 ? appConfig.renvoZoConfig : null;
        final UrlConfig urlConfig = (flags & 512) != 0 ? appConfig.urlConfig : null;
        final ResultConfig resultConfig = (flags & 1024) != 0 ? appConfig.resultConfig : null;
        // A primitive field falls back to false, 0.0 or 0L when its bit is clear, since it cannot
        // be null.
        final boolean ceMarked = (flags & 2048) != 0 ? appConfig.ceMarked : false;
        final String ceNumber = (flags & 4096) != 0 ? appConfig.ceNumber : null;
        final boolean badgeVisible = (flags & 8192) != 0 ? appConfig.badgeVisible : false;
        final Portal.Config portalConfig = (flags & 16384) != 0 ? appConfig.portalConfig : newPortalConfig;
        final String debugTestResultImageUrl = (flags & 32768) != 0 ? appConfig.debugTestResultImageUrl : null;
        final List<String> demoPassphrases = (flags & 65536) != 0 ? appConfig.demoPassphrases : null;
        final double minTimerVolume = (flags & 131072) != 0 ? appConfig.minTimerVolume : 0.0;
        final long privacyPolicyEffectiveDate = (flags & 262144) != 0 ? appConfig.privacyPolicyEffectiveDate : 0L;
        // The twelve checks run after all fields are selected. A clear bit for app, appVariant,
        // unit, analysisConfig, urlConfig, resultConfig, ceNumber or demoPassphrases always hands
        // null to a check. testValueConfig, timerConfig, backendConfig and apiKeys pass whenever
        // their argument is non-null.
        Checks.checkNotNull("app", app);
        Checks.checkNotNull("appVariant", appVariant);
        Checks.checkNotNull("unit", unit);
        Checks.checkNotNull("testValueConfig", testValueConfig);
        Checks.checkNotNull("timerConfig", timerConfig);
        Checks.checkNotNull("analysisConfig", analysisConfig);
        Checks.checkNotNull("backendConfig", backendConfig);
        Checks.checkNotNull("apiKeys", apiKeys);
        Checks.checkNotNull("urlConfig", urlConfig);
        Checks.checkNotNull("resultConfig", resultConfig);
        Checks.checkNotNull("ceNumber", ceNumber);
        Checks.checkNotNull("demoPassphrases", demoPassphrases);
        // The constructor repeats the backendConfig and demoPassphrases checks. The new instance
        // refers to the same chosen objects as appConfig rather than copies of them.
        return new AppConfig(app, appVariant, unit, testValueConfig, timerConfig, analysisConfig,
                    backendConfig, apiKeys, renvoZoConfig, urlConfig, resultConfig, ceMarked, ceNumber,
                    badgeVisible, portalConfig, debugTestResultImageUrl, demoPassphrases, minTimerVolume,
                    privacyPolicyEffectiveDate);
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch; reference
     * fields go through Checks.areEqual.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof AppConfig)) return false;
        AppConfig appConfig = (AppConfig) o;
        if (app != appConfig.app) return false;
        if (appVariant != appConfig.appVariant) return false;
        if (!Checks.areEqual(unit, appConfig.unit))
            return false;
        if (!Checks.areEqual(testValueConfig, appConfig.testValueConfig)) return false;
        if (!Checks.areEqual(timerConfig, appConfig.timerConfig))
            return false;
        if (!Checks.areEqual(analysisConfig, appConfig.analysisConfig)) return false;
        if (!Checks.areEqual(backendConfig, appConfig.backendConfig)) return false;
        if (!Checks.areEqual(apiKeys, appConfig.apiKeys)) return false;
        if (!Checks.areEqual(renvoZoConfig, appConfig.renvoZoConfig)) return false;
        if (!Checks.areEqual(urlConfig, appConfig.urlConfig))
            return false;
        if (!Checks.areEqual(resultConfig, appConfig.resultConfig))
            return false;
        if (ceMarked != appConfig.ceMarked) return false;
        if (!Checks.areEqual(ceNumber, appConfig.ceNumber))
            return false;
        if (badgeVisible != appConfig.badgeVisible) return false;
        if (!Checks.areEqual(portalConfig, appConfig.portalConfig))
            return false;
        if (!Checks.areEqual(debugTestResultImageUrl, appConfig.debugTestResultImageUrl))
            return false;
        if (!Checks.areEqual(demoPassphrases, appConfig.demoPassphrases))
            return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits mixing in hashCode.
        if (Double.compare(minTimerVolume, appConfig.minTimerVolume) != 0) return false;
        return privacyPolicyEffectiveDate == appConfig.privacyPolicyEffectiveDate;
    }

    /**
     * Builds a polynomial hash with multiplier 31 over all nineteen fields in the same order as
     * equals, so equal configs give equal hashes. Int overflow wraps silently. Fields used here
     * without a null guard must be non-null: app, appVariant, testValueConfig, timerConfig,
     * analysisConfig, backendConfig, apiKeys, urlConfig and resultConfig.
     */
    @Override
    public int hashCode() {
        // Starts with app's hash times 31 plus appVariant's hash. It multiplies by 31 again before
        // HashCombiner folds in unit.
        final int hc1 = (app.hashCode() * 31 + appVariant.hashCode()) * 31;
        int hc30 = HashCombiner.combineString(unit, hc1, 31);
        hc30 = (hc30 + testValueConfig.hashCode()) * 31;
        hc30 = (hc30 + timerConfig.hashCode()) * 31;
        hc30 = (hc30 + analysisConfig.hashCode()) * 31;
        hc30 = (hc30 + backendConfig.hashCode()) * 31;
        hc30 = (hc30 + apiKeys.hashCode()) * 31;
        hc30 = (hc30 + (renvoZoConfig == null ? 0 : renvoZoConfig.hashCode())) * 31;
        hc30 = (hc30 + urlConfig.hashCode()) * 31;
        hc30 = (hc30 + resultConfig.hashCode()) * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so a true
        // ceMarked adds 1231.
        hc30 = (hc30 + (ceMarked ? 1231 : 1237)) * 31;
        hc30 = HashCombiner.combineString(ceNumber, hc30, 31);
        hc30 = (hc30 + (badgeVisible ? 1231 : 1237)) * 31;
        hc30 = (hc30 + (portalConfig == null ? 0 : portalConfig.hashCode())) * 31;
        hc30 = (hc30 + (debugTestResultImageUrl == null ? 0 : debugTestResultImageUrl.hashCode())) * 31;
        hc30 = HashCombiner.combineList(demoPassphrases, hc30, 31);
        // XOR of the high and low 32 bits is the same fold Double.hashCode uses, so 0.0 and -0.0
        // contribute differently, as equals requires.
        final long doubleToLongBits = Double.doubleToLongBits(minTimerVolume);
        hc30 = (hc30 + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31;
        // The last term is not multiplied by 31. The long is folded like Long.hashCode, so a date
        // of 0 adds nothing.
        return hc30 + (int) (privacyPolicyEffectiveDate ^ (privacyPolicyEffectiveDate >>> 32));
    }

    /**
     * Lists every field in declaration order as name=value, including the apiKeys string, which
     * holds both keys.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AppConfig(app=");
        sb.append(app);
        sb.append(", appVariant=");
        sb.append(appVariant);
        sb.append(", unit=");
        sb.append(unit);
        sb.append(", testValueConfig=");
        sb.append(testValueConfig);
        sb.append(", timerConfig=");
        sb.append(timerConfig);
        sb.append(", analysisConfig=");
        sb.append(analysisConfig);
        sb.append(", backendConfig=");
        sb.append(backendConfig);
        sb.append(", apiKeys=");
        sb.append(apiKeys);
        sb.append(", renvoZoConfig=");
        sb.append(renvoZoConfig);
        sb.append(", urlConfig=");
        sb.append(urlConfig);
        sb.append(", resultConfig=");
        sb.append(resultConfig);
        sb.append(", ceMarked=");
        sb.append(ceMarked);
        sb.append(", ceNumber=");
        sb.append(ceNumber);
        sb.append(", badgeVisible=");
        sb.append(badgeVisible);
        sb.append(", portalConfig=");
        sb.append(portalConfig);
        sb.append(", debugTestResultImageUrl=");
        sb.append(debugTestResultImageUrl);
        sb.append(", demoPassphrases=");
        sb.append(demoPassphrases);
        sb.append(", minTimerVolume=");
        sb.append(minTimerVolume);
        sb.append(", privacyPolicyEffectiveDate=");
        sb.append(privacyPolicyEffectiveDate);
        sb.append(")");
        return sb.toString();
    }

}
