package androidx.core;

public final class R
{
  private R()
  {
  }
  
  public static final class attr
  {
    public static final int alpha = 2130837546;
    public static final int font = 2130837633;
    public static final int fontProviderAuthority = 2130837635;
    public static final int fontProviderCerts = 2130837636;
    public static final int fontProviderFetchStrategy = 2130837637;
    public static final int fontProviderFetchTimeout = 2130837638;
    public static final int fontProviderPackage = 2130837639;
    public static final int fontProviderQuery = 2130837640;
    public static final int fontStyle = 2130837641;
    public static final int fontVariationSettings = 2130837642;
    public static final int fontWeight = 2130837643;
    public static final int ttcIndex = 2130837850;
    
    private attr() {}
  }
  
  public static final class color
  {
    public static final int notification_action_color_filter = 2130968665;
    public static final int notification_icon_bg_color = 2130968666;
    public static final int ripple_material_light = 2130968677;
    public static final int secondary_text_default_material_light = 2130968679;
    
    private color() {}
  }
  
  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131034851;
    public static final int compat_button_inset_vertical_material = 2131034852;
    public static final int compat_button_padding_horizontal_material = 2131034853;
    public static final int compat_button_padding_vertical_material = 2131034854;
    public static final int compat_control_corner_material = 2131034855;
    public static final int compat_notification_large_icon_max_height = 2131034856;
    public static final int compat_notification_large_icon_max_width = 2131034857;
    public static final int notification_action_icon_size = 2131034884;
    public static final int notification_action_text_size = 2131034885;
    public static final int notification_big_circle_margin = 2131034886;
    public static final int notification_content_margin_start = 2131034887;
    public static final int notification_large_icon_height = 2131034888;
    public static final int notification_large_icon_width = 2131034889;
    public static final int notification_main_column_padding_top = 2131034890;
    public static final int notification_media_narrow_margin = 2131034891;
    public static final int notification_right_icon_size = 2131034892;
    public static final int notification_right_side_padding_top = 2131034893;
    public static final int notification_small_icon_background_padding = 2131034894;
    public static final int notification_small_icon_size_as_large = 2131034895;
    public static final int notification_subtext_size = 2131034896;
    public static final int notification_top_pad = 2131034897;
    public static final int notification_top_pad_large_text = 2131034898;
    
    private dimen() {}
  }
  
  public static final class drawable
  {
    public static final int notification_action_background = 2131099935;
    public static final int notification_bg = 2131099936;
    public static final int notification_bg_low = 2131099937;
    public static final int notification_bg_low_normal = 2131099938;
    public static final int notification_bg_low_pressed = 2131099939;
    public static final int notification_bg_normal = 2131099940;
    public static final int notification_bg_normal_pressed = 2131099941;
    public static final int notification_icon_background = 2131099942;
    public static final int notification_template_icon_bg = 2131099943;
    public static final int notification_template_icon_low_bg = 2131099944;
    public static final int notification_tile_bg = 2131099945;
    public static final int notify_panel_notification_icon_bg = 2131099946;
    
    private drawable() {}
  }
  
  public static final class id
  {
    public static final int action_container = 2131230736;
    public static final int action_divider = 2131230738;
    public static final int action_image = 2131230739;
    public static final int action_text = 2131230745;
    public static final int actions = 2131230746;
    public static final int async = 2131230761;
    public static final int blocking = 2131230787;
    public static final int chronometer = 2131230838;
    public static final int forever = 2131230872;
    public static final int icon = 2131230936;
    public static final int icon_group = 2131230937;
    public static final int info = 2131230989;
    public static final int italic = 2131230991;
    public static final int line1 = 2131231000;
    public static final int line3 = 2131231001;
    public static final int normal = 2131231025;
    public static final int notification_background = 2131231026;
    public static final int notification_main_column = 2131231027;
    public static final int notification_main_column_container = 2131231028;
    public static final int right_icon = 2131231043;
    public static final int right_side = 2131231044;
    public static final int tag_transition_group = 2131231087;
    public static final int tag_unhandled_key_event_manager = 2131231088;
    public static final int tag_unhandled_key_listeners = 2131231089;
    public static final int text = 2131231091;
    public static final int text2 = 2131231092;
    public static final int time = 2131231097;
    public static final int title = 2131231098;
    
    private id() {}
  }
  
  public static final class integer
  {
    public static final int status_bar_notification_info_maxnum = 2131296267;
    
    private integer() {}
  }
  
  public static final class layout
  {
    public static final int notification_action = 2131361840;
    public static final int notification_action_tombstone = 2131361841;
    public static final int notification_template_custom_big = 2131361848;
    public static final int notification_template_icon_group = 2131361849;
    public static final int notification_template_part_chronometer = 2131361853;
    public static final int notification_template_part_time = 2131361854;
    
    private layout() {}
  }
  
  public static final class string
  {
    public static final int status_bar_notification_info_overflow = 2131558493;
    
    private string() {}
  }
  
  public static final class style
  {
    public static final int TextAppearance_Compat_Notification = 2131624177;
    public static final int TextAppearance_Compat_Notification_Info = 2131624178;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624180;
    public static final int TextAppearance_Compat_Notification_Time = 2131624183;
    public static final int TextAppearance_Compat_Notification_Title = 2131624185;
    public static final int Widget_Compat_NotificationActionContainer = 2131624292;
    public static final int Widget_Compat_NotificationActionText = 2131624293;
    
    private style() {}
  }
  
  public static final class styleable
  {
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130837546 };
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = { 2130837635, 2130837636, 2130837637, 2130837638, 2130837639, 2130837640 };
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130837633, 2130837641, 2130837642, 2130837643, 2130837850 };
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
    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] GradientColorItem = { 16843173, 16844052 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    
    private styleable() {}
  }
}
