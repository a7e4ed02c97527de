package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Remote Config settings, under the names the code calls: its Builder takes the
 * minimum fetch interval in seconds and builds them.
 */
public final class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalSeconds;

    FirebaseRemoteConfigSettings(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static final class Builder {
        private long minimumFetchIntervalSeconds = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // A negative interval is taken without a check here, while the Firebase builder throws
            // IllegalArgumentException on one.
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalSeconds);
        }
    }
}
