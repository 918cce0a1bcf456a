// Stand-in for androidx.work.Constraints (library not available here).
package androidx.work;

/** Conditions of a work; kept with the request (the stand-in runs the work without waiting for them). */
public final class Constraints {
    private final NetworkType mRequiredNetworkType;

    Constraints(Builder builder) {
        mRequiredNetworkType = builder.mRequiredNetworkType;
    }

    public static final class Builder {
        NetworkType mRequiredNetworkType = NetworkType.NOT_REQUIRED;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            mRequiredNetworkType = networkType;
            return this;
        }

        public Constraints build() {
            return new Constraints(this);
        }
    }
}
