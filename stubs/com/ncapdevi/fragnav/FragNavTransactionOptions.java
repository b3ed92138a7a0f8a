// Stand-in for FragNav's FragNavTransactionOptions (com.ncapdevi:frag-nav, not served by Maven
// Central): options of a fragment transaction, made through a builder.
package com.ncapdevi.fragnav;

public class FragNavTransactionOptions {

    private FragNavTransactionOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public FragNavTransactionOptions build() {
            return new FragNavTransactionOptions();
        }
    }
}
