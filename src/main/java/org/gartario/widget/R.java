package org.gartario.widget;

public final class R {
    private R() {}

    public static final class attr {
        public static final int drawThumbsApart = 2130968804;
        public static final int mirrorForRTL = 2130968989;
        public static final int multiSliderStyle = 2130968991;
        public static final int range = 2130969027;
        public static final int range1 = 2130969028;
        public static final int range2 = 2130969029;
        public static final int scaleMax = 2130969042;
        public static final int scaleMin = 2130969043;
        public static final int scaleStep = 2130969044;
        public static final int stepsThumbsApart = 2130969082;
        public static final int thumbNumber = 2130969151;
        public static final int thumbValue1 = 2130969155;
        public static final int thumbValue2 = 2130969156;

        private attr() {}
    }

    public static final class drawable {
        public static final int multislider_scrubber_control_disabled_holo = 2131230964;
        public static final int multislider_scrubber_control_focused_holo = 2131230965;
        public static final int multislider_scrubber_control_normal_holo = 2131230966;
        public static final int multislider_scrubber_control_pressed_holo = 2131230967;
        public static final int multislider_scrubber_control_selector_holo_light = 2131230968;
        public static final int multislider_scrubber_primary_holo = 2131230969;
        public static final int multislider_scrubber_progress_horizontal_holo_light = 2131230970;
        public static final int multislider_scrubber_secondary_holo = 2131230971;
        public static final int multislider_scrubber_track_holo_light = 2131230972;
        public static final int seek_thumb_normal = 2131231011;
        public static final int seek_thumb_pressed = 2131231012;

        private drawable() {}
    }

    public static final class styleable {
        public static final int[] MultiSlider = {
                16843074, 16843075, 16843631, 2130968804, 2130968989, 2130969027, 2130969028, 2130969029,
                2130969042, 2130969043, 2130969044, 2130969082, 2130969151, 2130969155, 2130969156
        };
        public static final int MultiSlider_android_thumb = 0;
        public static final int MultiSlider_android_thumbOffset = 1;
        public static final int MultiSlider_android_track = 2;
        public static final int MultiSlider_drawThumbsApart = 3;
        public static final int MultiSlider_mirrorForRTL = 4;
        public static final int MultiSlider_range = 5;
        public static final int MultiSlider_range1 = 6;
        public static final int MultiSlider_range2 = 7;
        public static final int MultiSlider_scaleMax = 8;
        public static final int MultiSlider_scaleMin = 9;
        public static final int MultiSlider_scaleStep = 10;
        public static final int MultiSlider_stepsThumbsApart = 11;
        public static final int MultiSlider_thumbNumber = 12;
        public static final int MultiSlider_thumbValue1 = 13;
        public static final int MultiSlider_thumbValue2 = 14;
        public static final int[] MultiSliderTheme = {2130968991};
        public static final int MultiSliderTheme_multiSliderStyle = 0;

        private styleable() {}
    }
}
