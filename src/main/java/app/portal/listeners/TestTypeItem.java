/*
 * Value object pairing a TestType with a selected flag that starts true. equals and hashCode both
 * cover both fields, so changing selected changes equality.
 */
package app.portal.listeners;

import com.gallalor.appsshared.portal.core.TestType;

import java.util.Objects;

public final class TestTypeItem {
    public final TestType testType;
    public boolean selected;

    public TestTypeItem(TestType testType) {
        this.testType = testType;
        // New items start selected.
        this.selected = true;
    }

    @Override
    public final boolean equals(Object object) {
        boolean bl;
        if (this == object) {
            bl = true;
        }
        else if (!(object instanceof TestTypeItem)) {
            bl = false;
        }
        else {
            TestType testType = this.testType;
            TestTypeItem other = (TestTypeItem) object;
            TestType testType2 = other.testType;
            // Objects.equals accepts null test types here, but hashCode calls testType.hashCode()
            // directly and needs a non-null one.
            if (!Objects.equals(testType, testType2)) {
                bl = false;
            }
            else {
                bl = this.selected;
                boolean bl2 = other.selected;
                if (bl != bl2) {
                    bl = false;
                }
                else {
                    bl = true;
                }
            }
        }
        return bl;
    }

    @Override
    public final int hashCode() {
        int n = this.testType.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses; a type hash of 10 with selected true
        // gives 10 * 31 + 1231 = 1541.
        int n3 = this.selected ? 1231 : 1237;
        return n * 31 + n3;
    }

    @Override
    public final String toString() {
        TestType testType = this.testType;
        boolean z = this.selected;
        // The text names the item "Selection" followed by both field values.
        StringBuilder stringBuilder = new StringBuilder("Selection(testType=");
        stringBuilder.append(testType);
        stringBuilder.append(", selected=");
        stringBuilder.append(z);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
