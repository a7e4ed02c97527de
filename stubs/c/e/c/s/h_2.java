package c.e.c.s;

/**
 * Stand-in for the Remote Config settings, under the name the code calls; b_2 is its builder, e(..)
 * the minimum fetch interval in seconds and d() the build.
 */
public final class h_2 {
    public final long minimumFetchIntervalSeconds;

    h_2(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static final class b_2 {
        private long minimumFetchIntervalSeconds = 43200L;

        public b_2 e(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public h_2 d() {
            return new h_2(minimumFetchIntervalSeconds);
        }
    }
}
