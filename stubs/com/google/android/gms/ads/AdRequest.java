// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: built and handed to
// AdView.loadAd, it asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * This builder drops the agent string, whereas the library's builder keeps it on the built
         * request.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
