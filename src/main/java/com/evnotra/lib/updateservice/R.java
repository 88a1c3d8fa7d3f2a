package com.evnotra.lib.updateservice;

public final class R {
    private R() {}

    public static final class xml {
        public static final int update_file_paths = 0x7f120003;

        private xml() {}
    }

    public static final class styleable {

        private styleable() {}
        /** <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_font = 0;
        /** <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /** <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.


         * @attr name com.evnotra.lib.updateservice:font
         */
        public static final int FontFamilyFont_font = 3;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.


         * @attr name com.evnotra.lib.updateservice:fontStyle
         */
        public static final int FontFamilyFont_fontStyle = 4;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.


         * @attr name com.evnotra.lib.updateservice:fontWeight
         */
        public static final int FontFamilyFont_fontWeight = 5;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.


         * @attr name com.evnotra.lib.updateservice:fontProviderAuthority
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.


         * @attr name com.evnotra.lib.updateservice:fontProviderCerts
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.


         * @attr name com.evnotra.lib.updateservice:fontProviderFetchStrategy
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.


         * @attr name com.evnotra.lib.updateservice:fontProviderFetchTimeout
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.


         * @attr name com.evnotra.lib.updateservice:fontProviderPackage
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /** <p>This symbol is the offset where the {@link com.evnotra.lib.updateservice.R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.


         * @attr name com.evnotra.lib.updateservice:fontProviderQuery
         */
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {
            0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd,
            0x7f0400de, 0x7f0400df
        };
        /**
         * @attr name android:font
         * @attr name android:fontWeight
         * @attr name android:fontStyle
         * @attr name com.evnotra.lib.updateservice:font
         * @attr name com.evnotra.lib.updateservice:fontStyle
         * @attr name com.evnotra.lib.updateservice:fontWeight
         */
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f0400d8,
            0x7f0400e0, 0x7f0400e1
        };
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f100132;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f100133;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100134;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100135;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f100136;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f100137;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f100138;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f100139;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f10013a;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f10013b;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1001ca;
        public static final int Widget_Compat_NotificationActionText = 0x7f1001cb;

        private style() {}
    }


    public static final class string {
        public static final int app_name = 0x7f0f0026;
        public static final int status_bar_notification_info_overflow = 0x7f0f0227;
        public static final int download_complete = 0x7f0f0064;
        public static final int download_complete_tip_to_install = 0x7f0f0065;
        public static final int download_faild = 0x7f0f0066;
        public static final int error_bad_network = 0x7f0f0069;
        public static final int error_create_faild = 0x7f0f006a;
        public static final int error_http_404 = 0x7f0f006c;
        public static final int error_sdcard_not_available = 0x7f0f006d;
        public static final int error_url_empty = 0x7f0f006e;

        private string() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0b01e0;
        public static final int notification_action_tombstone = 0x7f0b01e1;
        public static final int notification_media_action = 0x7f0b01e2;
        public static final int notification_media_cancel_action = 0x7f0b01e3;
        public static final int notification_template_big_media = 0x7f0b01e4;
        public static final int notification_template_big_media_custom = 0x7f0b01e5;
        public static final int notification_template_big_media_narrow = 0x7f0b01e6;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b01e7;
        public static final int notification_template_custom_big = 0x7f0b01e8;
        public static final int notification_template_icon_group = 0x7f0b01e9;
        public static final int notification_template_lines_media = 0x7f0b01ea;
        public static final int notification_template_media = 0x7f0b01eb;
        public static final int notification_template_media_custom = 0x7f0b01ec;
        public static final int notification_template_part_chronometer = 0x7f0b01ed;
        public static final int notification_template_part_time = 0x7f0b01ee;
        public static final int notifi_layout = 0x7f0b01df;

        private layout() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a000c;

        private integer() {}
    }

    public static final class id {
        public static final int action0 = 0x7f09000a;
        public static final int action_container = 0x7f090012;
        public static final int action_divider = 0x7f090014;
        public static final int action_image = 0x7f090015;
        public static final int action_text = 0x7f09001b;
        public static final int actions = 0x7f09001c;
        public static final int async = 0x7f090025;
        public static final int blocking = 0x7f09002c;
        public static final int cancel_action = 0x7f090070;
        public static final int chronometer = 0x7f09008d;
        public static final int end_padder = 0x7f0900c7;
        public static final int forever = 0x7f09011e;
        public static final int icon = 0x7f090151;
        public static final int icon_group = 0x7f090152;
        public static final int info = 0x7f090168;
        public static final int italic = 0x7f09016c;
        public static final int line1 = 0x7f090213;
        public static final int line3 = 0x7f090214;
        public static final int media_actions = 0x7f0902c3;
        public static final int normal = 0x7f0902db;
        public static final int notification_background = 0x7f0902dc;
        public static final int notification_main_column = 0x7f0902dd;
        public static final int notification_main_column_container = 0x7f0902de;
        public static final int pbProgress = 0x7f0902f0;
        public static final int right_icon = 0x7f09034a;
        public static final int right_side = 0x7f09034b;
        public static final int status_bar_latest_event_content = 0x7f090403;
        public static final int text = 0x7f09041b;
        public static final int text2 = 0x7f09041d;
        public static final int time = 0x7f090428;
        public static final int title = 0x7f09042c;
        public static final int tvAppName = 0x7f090444;
        public static final int tvIcon = 0x7f090448;
        public static final int tvProgress = 0x7f090449;

        private id() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0802a8;
        public static final int notification_bg = 0x7f0802a9;
        public static final int notification_bg_low = 0x7f0802aa;
        public static final int notification_bg_low_normal = 0x7f0802ab;
        public static final int notification_bg_low_pressed = 0x7f0802ac;
        public static final int notification_bg_normal = 0x7f0802ad;
        public static final int notification_bg_normal_pressed = 0x7f0802ae;
        public static final int notification_icon_background = 0x7f0802af;
        public static final int notification_template_icon_bg = 0x7f0802b0;
        public static final int notification_template_icon_low_bg = 0x7f0802b1;
        public static final int notification_tile_bg = 0x7f0802b2;
        public static final int notify_panel_notification_icon_bg = 0x7f0802b3;

        private drawable() {}
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f070050;
        public static final int compat_button_inset_vertical_material = 0x7f070051;
        public static final int compat_button_padding_horizontal_material = 0x7f070052;
        public static final int compat_button_padding_vertical_material = 0x7f070053;
        public static final int compat_control_corner_material = 0x7f070054;
        public static final int notification_action_icon_size = 0x7f0700a7;
        public static final int notification_action_text_size = 0x7f0700a8;
        public static final int notification_big_circle_margin = 0x7f0700a9;
        public static final int notification_content_margin_start = 0x7f0700aa;
        public static final int notification_large_icon_height = 0x7f0700ab;
        public static final int notification_large_icon_width = 0x7f0700ac;
        public static final int notification_main_column_padding_top = 0x7f0700ad;
        public static final int notification_media_narrow_margin = 0x7f0700ae;
        public static final int notification_right_icon_size = 0x7f0700af;
        public static final int notification_right_side_padding_top = 0x7f0700b0;
        public static final int notification_small_icon_background_padding = 0x7f0700b1;
        public static final int notification_small_icon_size_as_large = 0x7f0700b2;
        public static final int notification_subtext_size = 0x7f0700b3;
        public static final int notification_top_pad = 0x7f0700b4;
        public static final int notification_top_pad_large_text = 0x7f0700b5;

        private dimen() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0600ac;
        public static final int notification_icon_bg_color = 0x7f0600ad;
        public static final int notification_material_background_media_default_color = 0x7f0600ae;
        public static final int primary_text_default_material_dark = 0x7f0600bf;
        public static final int ripple_material_light = 0x7f0600c9;
        public static final int secondary_text_default_material_dark = 0x7f0600ca;
        public static final int secondary_text_default_material_light = 0x7f0600cb;

        private color() {}
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {}
    }

    public static final class attr {
        public static final int font = 0x7f0400d8;
        public static final int fontProviderAuthority = 0x7f0400da;
        public static final int fontProviderCerts = 0x7f0400db;
        public static final int fontProviderFetchStrategy = 0x7f0400dc;
        public static final int fontProviderFetchTimeout = 0x7f0400dd;
        public static final int fontProviderPackage = 0x7f0400de;
        public static final int fontProviderQuery = 0x7f0400df;
        public static final int fontStyle = 0x7f0400e0;
        public static final int fontWeight = 0x7f0400e1;

        private attr() {}
    }
}
