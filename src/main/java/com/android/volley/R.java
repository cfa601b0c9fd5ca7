package com.android.volley;

public final class R {
    private R() {}

    public final static class color {
        private color() {}

        public final static int photo_crop_dim_color = 0x7f06009d;

        public final static int photo_crop_highlight_color = 0x7f06009e;

        public final static int solid_black = 0x7f0600ba;
    }

    public final static class dimen {
        private dimen() {}

        public final static int photo_crop_stroke_width = 0x7f070378;

        public final static int photo_crop_width = 0x7f070379;

        public final static int photo_preview_size = 0x7f07037a;
    }

    public final static class string {
        private string() {}

        public final static int auth_failed = 0x7f0f0046;

        public final static int generic_error = 0x7f0f00ab;

        public final static int generic_server_down = 0x7f0f00ac;

        public final static int generic_server_timeout = 0x7f0f00ad;

        public final static int no_internet = 0x7f0f00dd;

        public final static int no_network_connection = 0x7f0f00de;

        public final static int parsing_failed = 0x7f0f00f1;
    }
}
