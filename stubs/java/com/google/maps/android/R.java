// Stand-in for the R class of android-maps-utils (com.google.maps.android), which the build's
// resource step does not generate: the library's resources are linked into the app's table, so
// each id it reads is the app's R id of the same name.
package com.google.maps.android;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int amu_bubble_mask = ir.jalvetix.R.drawable.amu_bubble_mask;
        public static final int amu_bubble_shadow = ir.jalvetix.R.drawable.amu_bubble_shadow;
    }

    public static final class id {
        public static final int amu_text = ir.jalvetix.R.id.amu_text;
        public static final int window = ir.jalvetix.R.id.window;
    }

    public static final class layout {
        public static final int amu_info_window = ir.jalvetix.R.layout.amu_info_window;
        public static final int amu_text_bubble = ir.jalvetix.R.layout.amu_text_bubble;
    }

    public static final class style {
        public static final int amu_Bubble_TextAppearance_Dark = ir.jalvetix.R.style.amu_Bubble_TextAppearance_Dark;
        public static final int amu_Bubble_TextAppearance_Light = ir.jalvetix.R.style.amu_Bubble_TextAppearance_Light;
        public static final int amu_ClusterIcon_TextAppearance = ir.jalvetix.R.style.amu_ClusterIcon_TextAppearance;
    }
}
