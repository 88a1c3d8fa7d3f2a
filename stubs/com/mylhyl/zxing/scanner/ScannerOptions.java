// Stand-in for the mylhyl zxing scanner's ScannerOptions (look of the viewfinder, formats to read).
// The stand-in ScannerView draws no viewfinder and reads nothing, so the settings change nothing.
package com.mylhyl.zxing.scanner;

public class ScannerOptions {

    public static class Builder {

        public Builder setFrameSize(int width, int height) {
            return this;
        }

        public Builder a(float lineHeight) {
            return this;
        }

        public Builder a(int color) {
            return this;
        }

        public Builder a(String tipText) {
            return this;
        }

        public Builder b(int value) {
            return this;
        }

        public Builder b(String... formats) {
            return this;
        }

        public Builder c(int color) {
            return this;
        }

        public Builder d(int color) {
            return this;
        }

        public Builder e(int color) {
            return this;
        }

        public Builder f(int size) {
            return this;
        }

        public Builder g(int margin) {
            return this;
        }

        public ScannerOptions build() {
            return new ScannerOptions();
        }
    }
}
