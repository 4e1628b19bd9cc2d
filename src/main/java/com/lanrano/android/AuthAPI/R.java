package com.lanrano.android.AuthAPI;

public final class R
{
	private R()
	{
	}

	public static final class attr
	{
		private attr()
		{
		}

		public static final int font = 2130837690;
		public static final int fontProviderAuthority = 2130837692;
		public static final int fontProviderCerts = 2130837693;
		public static final int fontProviderFetchStrategy = 2130837694;
		public static final int fontProviderFetchTimeout = 2130837695;
		public static final int fontProviderPackage = 2130837696;
		public static final int fontProviderQuery = 2130837697;
		public static final int fontStyle = 2130837698;
		public static final int fontWeight = 2130837700;
	}

	public static final class bool
	{
		private bool()
		{
		}

		public static final int abc_action_bar_embed_tabs = 2130903040;
	}

	public static final class color
	{
		private color()
		{
		}

		public static final int notification_action_color_filter = 2130968676;
		public static final int notification_icon_bg_color = 2130968677;
		public static final int notification_material_background_media_default_color = 2130968678;
		public static final int primary_text_default_material_dark = 2130968683;
		public static final int ripple_material_light = 2130968688;
		public static final int secondary_text_default_material_dark = 2130968689;
		public static final int secondary_text_default_material_light = 2130968690;
	}

	public static final class dimen
	{
		private dimen()
		{
		}

		public static final int compat_button_inset_horizontal_material = 2131034187;
		public static final int compat_button_inset_vertical_material = 2131034188;
		public static final int compat_button_padding_horizontal_material = 2131034189;
		public static final int compat_button_padding_vertical_material = 2131034190;
		public static final int compat_control_corner_material = 2131034191;
		public static final int notification_action_icon_size = 2131034270;
		public static final int notification_action_text_size = 2131034271;
		public static final int notification_big_circle_margin = 2131034272;
		public static final int notification_content_margin_start = 2131034273;
		public static final int notification_large_icon_height = 2131034274;
		public static final int notification_large_icon_width = 2131034275;
		public static final int notification_main_column_padding_top = 2131034276;
		public static final int notification_media_narrow_margin = 2131034277;
		public static final int notification_right_icon_size = 2131034278;
		public static final int notification_right_side_padding_top = 2131034279;
		public static final int notification_small_icon_background_padding = 2131034280;
		public static final int notification_small_icon_size_as_large = 2131034281;
		public static final int notification_subtext_size = 2131034282;
		public static final int notification_top_pad = 2131034283;
		public static final int notification_top_pad_large_text = 2131034284;
	}

	public static final class drawable
	{
		private drawable()
		{
		}

		public static final int notification_action_background = 2131099875;
		public static final int notification_bg = 2131099876;
		public static final int notification_bg_low = 2131099877;
		public static final int notification_bg_low_normal = 2131099878;
		public static final int notification_bg_low_pressed = 2131099879;
		public static final int notification_bg_normal = 2131099880;
		public static final int notification_bg_normal_pressed = 2131099881;
		public static final int notification_icon_background = 2131099882;
		public static final int notification_template_icon_bg = 2131099883;
		public static final int notification_template_icon_low_bg = 2131099884;
		public static final int notification_tile_bg = 2131099885;
		public static final int notify_panel_notification_icon_bg = 2131099886;
	}

	public static final class id
	{
		private id()
		{
		}

		public static final int action0 = 2131165194;
		public static final int action_container = 2131165202;
		public static final int action_divider = 2131165204;
		public static final int action_image = 2131165205;
		public static final int action_text = 2131165211;
		public static final int actions = 2131165212;
		public static final int async = 2131165381;
		public static final int auto = 2131165382;
		public static final int blocking = 2131165384;
		public static final int cancel_action = 2131165388;
		public static final int chronometer = 2131165394;
		public static final int end_padder = 2131165413;
		public static final int forever = 2131165423;
		public static final int icon = 2131165429;
		public static final int icon_group = 2131165430;
		public static final int info = 2131165434;
		public static final int italic = 2131165435;
		public static final int line1 = 2131165448;
		public static final int line3 = 2131165449;
		public static final int media_actions = 2131165468;
		public static final int none = 2131165577;
		public static final int normal = 2131165578;
		public static final int notification_background = 2131165579;
		public static final int notification_main_column = 2131165580;
		public static final int notification_main_column_container = 2131165581;
		public static final int right_icon = 2131165590;
		public static final int right_side = 2131165591;
		public static final int status_bar_latest_event_content = 2131165627;
		public static final int text = 2131165635;
		public static final int text2 = 2131165636;
		public static final int time = 2131165639;
		public static final int title = 2131165640;
	}

	public static final class integer
	{
		private integer()
		{
		}

		public static final int cancel_button_image_alpha = 2131230722;
		public static final int status_bar_notification_info_maxnum = 2131230724;
	}

	public static final class layout
	{
		private layout()
		{
		}

		public static final int notification_action = 2131296408;
		public static final int notification_action_tombstone = 2131296409;
		public static final int notification_media_action = 2131296410;
		public static final int notification_media_cancel_action = 2131296411;
		public static final int notification_template_big_media = 2131296412;
		public static final int notification_template_big_media_custom = 2131296413;
		public static final int notification_template_big_media_narrow = 2131296414;
		public static final int notification_template_big_media_narrow_custom = 2131296415;
		public static final int notification_template_custom_big = 2131296416;
		public static final int notification_template_icon_group = 2131296417;
		public static final int notification_template_lines_media = 2131296418;
		public static final int notification_template_media = 2131296419;
		public static final int notification_template_media_custom = 2131296420;
		public static final int notification_template_part_chronometer = 2131296421;
		public static final int notification_template_part_time = 2131296422;
	}

	public static final class string
	{
		private string()
		{
		}

		public static final int app_name = 2131427423;
		public static final int ntsdk_cancel = 2131427558;
		public static final int ntsdk_confirm = 2131427559;
		public static final int ntsdk_google_play_game_enable_button = 2131427560;
		public static final int ntsdk_google_play_game_enable_text = 2131427561;
		public static final int ntsdk_google_play_game_enable_title = 2131427562;
		public static final int ntsdk_google_play_game_install_button = 2131427563;
		public static final int ntsdk_google_play_game_install_text = 2131427564;
		public static final int ntsdk_google_play_game_install_title = 2131427565;
		public static final int ntsdk_google_play_game_notification_ticker = 2131427566;
		public static final int ntsdk_google_play_game_unknown_issue = 2131427567;
		public static final int ntsdk_google_play_game_unsupported_text = 2131427568;
		public static final int ntsdk_google_play_game_update_button = 2131427569;
		public static final int ntsdk_google_play_game_update_text = 2131427570;
		public static final int ntsdk_google_play_game_update_title = 2131427571;
		public static final int status_bar_notification_info_overflow = 2131427593;
	}

	public static final class style
	{
		private style()
		{
		}

		public static final int TextAppearance_Compat_Notification = 2131493104;
		public static final int TextAppearance_Compat_Notification_Info = 2131493105;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131493106;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131493107;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493108;
		public static final int TextAppearance_Compat_Notification_Media = 2131493109;
		public static final int TextAppearance_Compat_Notification_Time = 2131493110;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131493111;
		public static final int TextAppearance_Compat_Notification_Title = 2131493112;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131493113;
		public static final int Widget_Compat_NotificationActionContainer = 2131493219;
		public static final int Widget_Compat_NotificationActionText = 2131493220;
	}

	public static final class styleable
	{
		private styleable()
		{
		}

		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int[] FontFamily = {
				2130837692,
				2130837693,
				2130837694,
				2130837695,
				2130837696,
				2130837697
		};
		public static final int[] FontFamilyFont = {
				16844082,
				16844083,
				16844095,
				16844143,
				16844144,
				2130837690,
				2130837698,
				2130837699,
				2130837700,
				2130837848
		};
	}
}
