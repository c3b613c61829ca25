package com.example.ad_lib;

public final class R {

    public static final class drawable {
        public static int ic_launcher = 2131231521;
        public static int wsdk_ad_ic_unlock_close = 2131232083;
        public static int wsdk_ad_sponsor = 2131232084;
        public static int wsdk_ad_voice = 2131232085;
        public static int wsdk_ad_voice_mute = 2131232086;
        public static int wsdk_anim_dialog_loading = 2131232087;
        public static int wsdk_loading = 2131232088;
        public static int wsdk_shape_custom_card_bg = 2131232089;
        public static int wsdk_shape_loading_dialog_bg = 2131232090;
        public static int wsdk_shape_toast_bg = 2131232091;

        private drawable() {
        }
    }

    public static final class id {
        public static int advertiser_text_view = 2131361896;
        public static int body_text_view = 2131362415;
        public static int cta_button = 2131362522;
        public static int dialog_view = 2131362543;
        public static int icon_image_view = 2131362801;
        public static int iv_close = 2131363061;
        public static int media_view_container = 2131363312;
        public static int options_view = 2131363396;
        public static int star_rating_view = 2131363556;
        public static int text_view = 2131363614;
        public static int title_text_view = 2131363635;
        public static int tv_toast = 2131363758;

        private id() {
        }
    }

    public static final class layout {
        public static int wsdk_layout_toast_custom = 2131559089;
        public static int wsdk_loading_dialog = 2131559090;
        public static int wsdk_native_custom_ad_view = 2131559091;

        private layout() {
        }
    }

    public static final class string {
        public static int default_notification_channel_id = 2131886449;
        public static int tt_request_permission_descript_external_storage = 2131886915;
        public static int tt_request_permission_descript_location = 2131886916;
        public static int tt_request_permission_descript_read_phone_state = 2131886917;
        public static int wonder_os_google_max_version = 2131886958;

        private string() {
        }
    }

    public static final class style {
        public static int loading_dialog = 2131952877;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082695;

        private xml() {
        }
    }

    private R() {
    }
}
