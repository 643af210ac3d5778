/*
 * Holds the terms and privacy page addresses plus two optional setup video addresses, with value
 * equality, hash and string form. The no-argument constructor fixes all four, so every UrlConfig
 * is equal to every other and both video addresses are always null.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hashing.HashCombiner;


import app.util.Checks;

public final class UrlConfig {
    public final String termsURL;
    public final String privacyURL;
    /**
     * Nullable: hashCode maps null to 0, equals accepts null on both sides, and toString prints
     * null.
     */
    @Nullable
    public final String setupVideoNoRenvoZoURL;
    @Nullable
    public final String setupVideoWithRenvoZoURL;

    public UrlConfig() {
        this.termsURL = "https://terms.company.example/smartest/vitd/";
        this.privacyURL = "https://privacy.company.example/smartest/vitd/";
        this.setupVideoNoRenvoZoURL = null;
        this.setupVideoWithRenvoZoURL = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UrlConfig)) return false;
        UrlConfig urlConfig = (UrlConfig) o;
        if (!Checks.areEqual(termsURL, urlConfig.termsURL))
            return false;
        if (!Checks.areEqual(privacyURL, urlConfig.privacyURL))
            return false;
        if (!Checks.areEqual(setupVideoNoRenvoZoURL, urlConfig.setupVideoNoRenvoZoURL))
            return false;
        if (!Checks.areEqual(setupVideoWithRenvoZoURL, urlConfig.setupVideoWithRenvoZoURL))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // termsURL is used without a null guard, while privacyURL goes through HashCombiner. Each
        // video address adds 0 when null, and the sum is multiplied by 31 between steps.
        final int i = this.termsURL.hashCode() * 31;
        final int i2 = HashCombiner.combineString(this.privacyURL, i, 31);
        final String setupVideoNoRenvoZoURL = this.setupVideoNoRenvoZoURL;
        final int n = 0;
        int n2;
        if (setupVideoNoRenvoZoURL == null) {
            n2 = 0;
        } else {
            n2 = setupVideoNoRenvoZoURL.hashCode();
        }
        final int n3 = (i2 + n2) * 31;
        int hashCode = n;
        if (this.setupVideoWithRenvoZoURL != null) {
            hashCode = this.setupVideoWithRenvoZoURL.hashCode();
        }
        return n3 + hashCode;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UrlConfig(termsURL=");
        sb.append(termsURL);
        sb.append(", privacyURL=");
        sb.append(privacyURL);
        sb.append(", setupVideoNoRenvoZoURL=");
        sb.append(this.setupVideoNoRenvoZoURL);
        sb.append(", setupVideoWithRenvoZoURL=");
        return sb.append(this.setupVideoWithRenvoZoURL).append(")").toString();
    }
}
