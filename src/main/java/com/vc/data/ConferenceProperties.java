package com.vc.data;

import com.vc.data.enums.ConferenceType;

/** A conference kind the server offers, with how many may speak (and, in a role conference, speak publicly). */
public class ConferenceProperties {
    public final ConferenceType type;
    public final int maxSpeakersCount;
    public final int maxPublicSpeakersCount;

    public ConferenceProperties(ConferenceType type, int maxSpeakersCount) {
        this(type, maxSpeakersCount, maxSpeakersCount);
    }

    public ConferenceProperties(ConferenceType type, int maxSpeakersCount, int maxPublicSpeakersCount) {
        this.type = type;
        this.maxSpeakersCount = maxSpeakersCount;
        this.maxPublicSpeakersCount = maxPublicSpeakersCount;
    }

    /** A kind in which nobody else may take part. */
    public boolean noPeerAllowed() {
        return maxSpeakersCount <= 0;
    }

    @Override
    public String toString() {
        return type + " speakers " + maxSpeakersCount + " public " + maxPublicSpeakersCount;
    }
}
