/*
 * Immutable value of three UI flags with field-by-field equality and a matching hashCode, so two
 * states built from the same flags are interchangeable as map keys or in comparisons.
 */
package com.beldalix.fleamarket.post;

public final class UiState {
    public final boolean aiGenerating;
    public final boolean aiInteracting;
    public final boolean priceInputting;

    public UiState(boolean aiGenerating, boolean aiInteracting, boolean priceInputting) {
        this.aiGenerating = aiGenerating;
        this.aiInteracting = aiInteracting;
        this.priceInputting = priceInputting;
    }

    public String toString() {
        return "UIState(aiGenerating=" + aiGenerating + ", aiInteracting=" + aiInteracting + ", priceInputting=" + priceInputting + ')';
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UiState)) return false;
        UiState other = (UiState) o;
        if (this.aiGenerating != other.aiGenerating) return false;
        if (this.aiInteracting != other.aiInteracting) return false;
        return this.priceInputting == other.priceInputting;
    }

    @Override
    public int hashCode() {
        // Folds the flags in base 31, e.g. (true, false, true) gives 1, then 31*1+0 = 31, then
        // 31*31+1 = 962.
        var result = (aiGenerating ? 1 : 0);
        result = 31 * result + (aiInteracting ? 1 : 0);
        result = 31 * result + (priceInputting ? 1 : 0);
        return result;
    }
}
