package com.garmerex.out.jam.puzzle;

public final class R {

    public static final class color {
        public static int colorAccent = 2131099783;

        private color() {
        }
    }

    public static final class drawable {
        public static int icon_notifice1 = 2131231535;
        public static int icon_notifice2 = 2131231536;
        public static int icon_notifice3 = 2131231537;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131689472;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886305;
        public static int default_web_client_id = 2131886451;
        public static int game_view_content_description = 2131886543;
        public static int gcm_defaultSenderId = 2131886544;
        public static int google_api_key = 2131886545;
        public static int google_app_id = 2131886546;
        public static int google_crash_reporting_api_key = 2131886547;
        public static int google_storage_bucket = 2131886548;
        public static int project_id = 2131886777;

        private string() {
        }
    }

    private R() {
    }
}
