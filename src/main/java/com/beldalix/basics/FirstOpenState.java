/*
 * Carries four mutable boolean flags, all false when the object is built, and gives them value
 * semantics. equals, hashCode and toString each cover every flag, in the same field order.
 */
package com.beldalix.basics;


public final class FirstOpenState {
    /**
     * The fields are public and mutable, so changing one after the object is stored in a
     * hash-based collection changes its hashCode.
     */
    public boolean firstOpenOfFreshInstall;
    public boolean firstOpenOfUpgradeInstall;
    public boolean shouldReportFirstOpenOfFreshInstall;
    public boolean shouldReportFirstOpenOfUpgradeInstall;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof FirstOpenState)) {
            return false;
        }
        FirstOpenState firstOpenState = (FirstOpenState) obj;
        if (this.firstOpenOfFreshInstall != firstOpenState.firstOpenOfFreshInstall) {
            return false;
        }
        if (this.firstOpenOfUpgradeInstall != firstOpenState.firstOpenOfUpgradeInstall) {
            return false;
        }
        if (this.shouldReportFirstOpenOfFreshInstall != firstOpenState.shouldReportFirstOpenOfFreshInstall) {
            return false;
        }
        if (this.shouldReportFirstOpenOfUpgradeInstall != firstOpenState.shouldReportFirstOpenOfUpgradeInstall) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the flags in field order as h*31 + bit. For example, only the first flag true
        // gives 31*31*31 = 29791, and only the last flag true gives 1.
        int result = (this.firstOpenOfFreshInstall ? 1 : 0) * 31;
        result = (result + (this.firstOpenOfUpgradeInstall ? 1 : 0)) * 31;
        result = (result + (this.shouldReportFirstOpenOfFreshInstall ? 1 : 0)) * 31;
        return result + (this.shouldReportFirstOpenOfUpgradeInstall ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Output lists every flag as name=value inside FirstOpenState(...), for example
        // firstOpenOfFreshInstall=false.
        StringBuilder sb = new StringBuilder("FirstOpenState(firstOpenOfFreshInstall=");
        sb.append(this.firstOpenOfFreshInstall);
        sb.append(", firstOpenOfUpgradeInstall=");
        sb.append(this.firstOpenOfUpgradeInstall);
        sb.append(", shouldReportFirstOpenOfFreshInstall=");
        sb.append(this.shouldReportFirstOpenOfFreshInstall);
        sb.append(", shouldReportFirstOpenOfUpgradeInstall=");
        sb.append(this.shouldReportFirstOpenOfUpgradeInstall);
        sb.append(')');
        return sb.toString();
    }
}
