package com.firebase.ui.common;

@SuppressWarnings("all")
public final class R {

    public static final class attr {

        public static final int font = 2130968756;
        public static final int fontProviderAuthority = 2130968758;
        public static final int fontProviderCerts = 2130968759;
        public static final int fontProviderFetchStrategy = 2130968760;
        public static final int fontProviderFetchTimeout = 2130968761;
        public static final int fontProviderPackage = 2130968762;
        public static final int fontProviderQuery = 2130968763;
        public static final int fontStyle = 2130968764;
        public static final int fontWeight = 2130968765;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131099744;
        public static final int notification_icon_bg_color = 2131099745;
        public static final int ripple_material_light = 2131099759;
        public static final int secondary_text_default_material_light = 2131099761;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165264;
        public static final int compat_button_inset_vertical_material = 2131165265;
        public static final int compat_button_padding_horizontal_material = 2131165266;
        public static final int compat_button_padding_vertical_material = 2131165267;
        public static final int compat_control_corner_material = 2131165268;
        public static final int notification_action_icon_size = 2131165331;
        public static final int notification_action_text_size = 2131165332;
        public static final int notification_big_circle_margin = 2131165333;
        public static final int notification_content_margin_start = 2131165334;
        public static final int notification_large_icon_height = 2131165335;
        public static final int notification_large_icon_width = 2131165336;
        public static final int notification_main_column_padding_top = 2131165337;
        public static final int notification_media_narrow_margin = 2131165338;
        public static final int notification_right_icon_size = 2131165339;
        public static final int notification_right_side_padding_top = 2131165340;
        public static final int notification_small_icon_background_padding = 2131165341;
        public static final int notification_small_icon_size_as_large = 2131165342;
        public static final int notification_subtext_size = 2131165343;
        public static final int notification_top_pad = 2131165344;
        public static final int notification_top_pad_large_text = 2131165345;
    }

    public static final class drawable {

        public static final int notification_action_background = 2131230893;
        public static final int notification_bg = 2131230894;
        public static final int notification_bg_low = 2131230895;
        public static final int notification_bg_low_normal = 2131230896;
        public static final int notification_bg_low_pressed = 2131230897;
        public static final int notification_bg_normal = 2131230898;
        public static final int notification_bg_normal_pressed = 2131230899;
        public static final int notification_icon_background = 2131230900;
        public static final int notification_template_icon_bg = 2131230901;
        public static final int notification_template_icon_low_bg = 2131230902;
        public static final int notification_tile_bg = 2131230903;
        public static final int notify_panel_notification_icon_bg = 2131230904;
    }

    public static final class id {

        public static final int action_container = 2131361824;
        public static final int action_divider = 2131361826;
        public static final int action_image = 2131361827;
        public static final int action_text = 2131361834;
        public static final int actions = 2131361835;
        public static final int async = 2131361854;
        public static final int blocking = 2131361862;
        public static final int chronometer = 2131361880;
        public static final int forever = 2131361941;
        public static final int icon = 2131361950;
        public static final int icon_group = 2131361952;
        public static final int info = 2131361958;
        public static final int italic = 2131361960;
        public static final int line1 = 2131361967;
        public static final int line3 = 2131361968;
        public static final int normal = 2131362005;
        public static final int notification_background = 2131362007;
        public static final int notification_main_column = 2131362008;
        public static final int notification_main_column_container = 2131362009;
        public static final int right_icon = 2131362046;
        public static final int right_side = 2131362047;
        public static final int text = 2131362105;
        public static final int text2 = 2131362107;
        public static final int time = 2131362125;
        public static final int title = 2131362126;
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131427338;
    }

    public static final class layout {

        public static final int notification_action = 2131492935;
        public static final int notification_action_tombstone = 2131492936;
        public static final int notification_template_custom_big = 2131492943;
        public static final int notification_template_icon_group = 2131492944;
        public static final int notification_template_part_chronometer = 2131492948;
        public static final int notification_template_part_time = 2131492949;
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131689554;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131755257;
        public static final int TextAppearance_Compat_Notification_Info = 2131755258;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755260;
        public static final int TextAppearance_Compat_Notification_Time = 2131755263;
        public static final int TextAppearance_Compat_Notification_Title = 2131755265;
        public static final int Widget_Compat_NotificationActionContainer = 2131755384;
        public static final int Widget_Compat_NotificationActionText = 2131755385;
    }

    public static final class styleable {

        public static final int[] FontFamily = {2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968756, 2130968764, 2130968765};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
