// Stand-in for the Fragmentation library: only its global settings builder.
package me.yokeyword.fragmentation;

public class Fragmentation {
    private static Fragmentation instance;
    private final int stackViewMode;
    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        stackViewMode = builder.stackViewMode;
        debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
