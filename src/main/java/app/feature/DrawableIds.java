/*
 * Maps fixed names to int values and does nothing else: there are no methods and no state that
 * changes after class initialization, so callers only read the public static final fields. Most
 * fields take a literal in their declaration and are compile-time constants. A smaller set are
 * declared without a value and assigned once in the static block at the end, so their values are
 * read at run time. Across both kinds the values strictly increase in declaration order, from
 * 2131230738 to 2131231353, and no value appears twice, so each value maps back to at most one
 * name.
 */
package app.feature;

/**
 * Declared final, so it can't be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would carry nothing because every member is static; callers
 * read values as DrawableIds.name.
 */
public final class DrawableIds {
    /**
     * Lowest value in the class. From here through avd_hide_password the values rise by exactly
     * one per line: 212 fields cover 2131230738 through 2131230949 with no number skipped. Within
     * that run a field's value is 2131230738 plus its zero-based position, e.g.
     * abc_btn_radio_material is tenth, so 2131230738 + 9 = 2131230747.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230738;
    /**
     * Each field with a literal is a compile-time constant, so other classes compile its number
     * straight into their own code. Changing a number here without recompiling those classes
     * leaves them using the old value.
     */
    public static final int abc_action_bar_item_background_material = 2131230739;
    public static final int abc_btn_borderless_material = 2131230740;
    public static final int abc_btn_check_material = 2131230741;
    public static final int abc_btn_check_material_anim = 2131230742;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230743;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230744;
    public static final int abc_btn_colored_material = 2131230745;
    public static final int abc_btn_default_mtrl_shape = 2131230746;
    public static final int abc_btn_radio_material = 2131230747;
    public static final int abc_btn_radio_material_anim = 2131230748;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;
    public static final int abc_cab_background_internal_bg = 2131230753;
    public static final int abc_cab_background_top_material = 2131230754;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230755;
    public static final int abc_control_background_material = 2131230756;
    public static final int abc_dialog_material_background = 2131230757;
    public static final int abc_edit_text_material = 2131230758;
    public static final int abc_ic_ab_back_material = 2131230759;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;
    public static final int abc_ic_clear_material = 2131230761;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
    public static final int abc_ic_go_search_api_material = 2131230763;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;
    public static final int abc_ic_menu_overflow_material = 2131230766;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;
    public static final int abc_ic_search_api_material = 2131230770;
    public static final int abc_ic_voice_search_api_material = 2131230771;
    public static final int abc_item_background_holo_dark = 2131230772;
    public static final int abc_item_background_holo_light = 2131230773;
    public static final int abc_list_divider_material = 2131230774;
    public static final int abc_list_divider_mtrl_alpha = 2131230775;
    public static final int abc_list_focused_holo = 2131230776;
    public static final int abc_list_longpressed_holo = 2131230777;
    public static final int abc_list_pressed_holo_dark = 2131230778;
    public static final int abc_list_pressed_holo_light = 2131230779;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230780;
    public static final int abc_list_selector_background_transition_holo_light = 2131230781;
    public static final int abc_list_selector_disabled_holo_dark = 2131230782;
    public static final int abc_list_selector_disabled_holo_light = 2131230783;
    public static final int abc_list_selector_holo_dark = 2131230784;
    public static final int abc_list_selector_holo_light = 2131230785;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;
    public static final int abc_popup_background_mtrl_mult = 2131230787;
    public static final int abc_ratingbar_indicator_material = 2131230788;
    public static final int abc_ratingbar_material = 2131230789;
    public static final int abc_ratingbar_small_material = 2131230790;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
    public static final int abc_seekbar_thumb_material = 2131230796;
    public static final int abc_seekbar_tick_mark_material = 2131230797;
    public static final int abc_seekbar_track_material = 2131230798;
    public static final int abc_spinner_mtrl_am_alpha = 2131230799;
    public static final int abc_spinner_textfield_background_material = 2131230800;
    public static final int abc_star_black_48dp = 2131230801;
    public static final int abc_star_half_black_48dp = 2131230802;
    public static final int abc_switch_thumb_material = 2131230803;
    public static final int abc_switch_track_mtrl_alpha = 2131230804;
    public static final int abc_tab_indicator_material = 2131230805;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230806;
    public static final int abc_text_cursor_material = 2131230807;
    public static final int abc_text_select_handle_left_mtrl = 2131230808;
    public static final int abc_text_select_handle_middle_mtrl = 2131230809;
    public static final int abc_text_select_handle_right_mtrl = 2131230810;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230811;
    public static final int abc_textfield_default_mtrl_alpha = 2131230812;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230813;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230814;
    public static final int abc_textfield_search_material = 2131230815;
    public static final int abc_vector_test = 2131230816;
    /**
     * The prefix changes but the sequence doesn't: abc_vector_test above is 2131230816 and this
     * line is 2131230817.
     */
    public static final int al_exo_controls_fastforward = 2131230817;
    public static final int al_exo_controls_fullscreen_enter = 2131230818;
    public static final int al_exo_controls_fullscreen_exit = 2131230819;
    public static final int al_exo_controls_next = 2131230820;
    public static final int al_exo_controls_pause = 2131230821;
    public static final int al_exo_controls_play = 2131230822;
    public static final int al_exo_controls_previous = 2131230823;
    public static final int al_exo_controls_repeat_all = 2131230824;
    public static final int al_exo_controls_repeat_off = 2131230825;
    public static final int al_exo_controls_repeat_one = 2131230826;
    public static final int al_exo_controls_rewind = 2131230827;
    public static final int al_exo_controls_shuffle_off = 2131230828;
    public static final int al_exo_controls_shuffle_on = 2131230829;
    public static final int al_exo_controls_vr = 2131230830;
    public static final int al_exo_notification_fastforward = 2131230831;
    public static final int al_exo_notification_next = 2131230832;
    public static final int al_exo_notification_pause = 2131230833;
    public static final int al_exo_notification_play = 2131230834;
    public static final int al_exo_notification_previous = 2131230835;
    public static final int al_exo_notification_rewind = 2131230836;
    public static final int al_exo_notification_small_icon = 2131230837;
    public static final int al_exo_notification_stop = 2131230838;
    public static final int al_exo_styled_controls_audiotrack = 2131230839;
    public static final int al_exo_styled_controls_check = 2131230840;
    public static final int al_exo_styled_controls_fastforward = 2131230841;
    public static final int al_exo_styled_controls_fullscreen_enter = 2131230842;
    public static final int al_exo_styled_controls_fullscreen_exit = 2131230843;
    public static final int al_exo_styled_controls_next = 2131230844;
    public static final int al_exo_styled_controls_overflow_hide = 2131230845;
    public static final int al_exo_styled_controls_overflow_show = 2131230846;
    public static final int al_exo_styled_controls_pause = 2131230847;
    public static final int al_exo_styled_controls_play = 2131230848;
    public static final int al_exo_styled_controls_previous = 2131230849;
    public static final int al_exo_styled_controls_repeat_all = 2131230850;
    public static final int al_exo_styled_controls_repeat_off = 2131230851;
    public static final int al_exo_styled_controls_repeat_one = 2131230852;
    public static final int al_exo_styled_controls_rewind = 2131230853;
    public static final int al_exo_styled_controls_settings = 2131230854;
    public static final int al_exo_styled_controls_shuffle_off = 2131230855;
    public static final int al_exo_styled_controls_shuffle_on = 2131230856;
    public static final int al_exo_styled_controls_speed = 2131230857;
    public static final int al_exo_styled_controls_subtitle_off = 2131230858;
    public static final int al_exo_styled_controls_subtitle_on = 2131230859;
    public static final int al_exo_styled_controls_vr = 2131230860;
    /**
     * Again exactly one above its predecessor, 2131230860 to 2131230861, so the unbroken run
     * carries on through the next prefix groups.
     */
    public static final int al_gdpr_bg_confirmation_button = 2131230861;
    public static final int al_gdpr_bg_confirmation_button_ripple = 2131230862;
    public static final int al_gdpr_bg_consent_dialog = 2131230863;
    public static final int al_gdpr_ic_arrow_back = 2131230864;
    public static final int al_gdpr_ic_close = 2131230865;
    /**
     * Still one step from the line above (2131230865 to 2131230866); every field from here to
     * avd_hide_password stays in the same one-by-one run.
     */
    public static final int applovin_creative_debugger_report_ad_rounded_button = 2131230866;
    public static final int applovin_exo_edit_mode_logo = 2131230867;
    public static final int applovin_exo_ic_audiotrack = 2131230868;
    public static final int applovin_exo_ic_check = 2131230869;
    public static final int applovin_exo_ic_chevron_left = 2131230870;
    public static final int applovin_exo_ic_chevron_right = 2131230871;
    public static final int applovin_exo_ic_default_album_image = 2131230872;
    public static final int applovin_exo_ic_forward = 2131230873;
    public static final int applovin_exo_ic_fullscreen_enter = 2131230874;
    public static final int applovin_exo_ic_fullscreen_exit = 2131230875;
    public static final int applovin_exo_ic_pause_circle_filled = 2131230876;
    public static final int applovin_exo_ic_play_circle_filled = 2131230877;
    public static final int applovin_exo_ic_rewind = 2131230878;
    public static final int applovin_exo_ic_settings = 2131230879;
    public static final int applovin_exo_ic_skip_next = 2131230880;
    public static final int applovin_exo_ic_skip_previous = 2131230881;
    public static final int applovin_exo_ic_speed = 2131230882;
    public static final int applovin_exo_ic_subtitle_off = 2131230883;
    public static final int applovin_exo_ic_subtitle_on = 2131230884;
    public static final int applovin_exo_icon_circular_play = 2131230885;
    public static final int applovin_exo_icon_fastforward = 2131230886;
    public static final int applovin_exo_icon_fullscreen_enter = 2131230887;
    public static final int applovin_exo_icon_fullscreen_exit = 2131230888;
    public static final int applovin_exo_icon_next = 2131230889;
    public static final int applovin_exo_icon_pause = 2131230890;
    public static final int applovin_exo_icon_play = 2131230891;
    public static final int applovin_exo_icon_previous = 2131230892;
    public static final int applovin_exo_icon_repeat_all = 2131230893;
    public static final int applovin_exo_icon_repeat_off = 2131230894;
    public static final int applovin_exo_icon_repeat_one = 2131230895;
    public static final int applovin_exo_icon_rewind = 2131230896;
    public static final int applovin_exo_icon_shuffle_off = 2131230897;
    public static final int applovin_exo_icon_shuffle_on = 2131230898;
    public static final int applovin_exo_icon_stop = 2131230899;
    public static final int applovin_exo_icon_vr = 2131230900;
    public static final int applovin_exo_rounded_rectangle = 2131230901;
    public static final int applovin_ic_baseline_add_circle_outline = 2131230902;
    public static final int applovin_ic_check_mark_bordered = 2131230903;
    public static final int applovin_ic_check_mark_borderless = 2131230904;
    public static final int applovin_ic_disclosure_arrow = 2131230905;
    public static final int applovin_ic_mediation_admob = 2131230906;
    public static final int applovin_ic_mediation_amazon_marketplace = 2131230907;
    public static final int applovin_ic_mediation_applovin = 2131230908;
    public static final int applovin_ic_mediation_bidmachine = 2131230909;
    public static final int applovin_ic_mediation_bigoads = 2131230910;
    public static final int applovin_ic_mediation_chartboost = 2131230911;
    public static final int applovin_ic_mediation_facebook = 2131230912;
    public static final int applovin_ic_mediation_fyber = 2131230913;
    public static final int applovin_ic_mediation_google_ad_manager = 2131230914;
    public static final int applovin_ic_mediation_draratix = 2131230915;
    public static final int applovin_ic_mediation_inmobi = 2131230916;
    public static final int applovin_ic_mediation_ironsource = 2131230917;
    public static final int applovin_ic_mediation_line = 2131230918;
    public static final int applovin_ic_mediation_maio = 2131230919;
    public static final int applovin_ic_mediation_mintegral = 2131230920;
    public static final int applovin_ic_mediation_mobilefuse = 2131230921;
    public static final int applovin_ic_mediation_mytarget = 2131230922;
    public static final int applovin_ic_mediation_nend = 2131230923;
    public static final int applovin_ic_mediation_ogury_presage = 2131230924;
    public static final int applovin_ic_mediation_pangle = 2131230925;
    public static final int applovin_ic_mediation_placeholder = 2131230926;
    public static final int applovin_ic_mediation_smaato = 2131230927;
    public static final int applovin_ic_mediation_tiktok = 2131230928;
    public static final int applovin_ic_mediation_unity = 2131230929;
    public static final int applovin_ic_mediation_verve = 2131230930;
    public static final int applovin_ic_mediation_vungle = 2131230931;
    public static final int applovin_ic_mediation_yandex = 2131230932;
    public static final int applovin_ic_mute_to_unmute = 2131230933;
    public static final int applovin_ic_pause_icon = 2131230934;
    public static final int applovin_ic_play_icon = 2131230935;
    public static final int applovin_ic_privacy_icon = 2131230936;
    public static final int applovin_ic_privacy_icon_layered_list = 2131230937;
    public static final int applovin_ic_replay_icon = 2131230938;
    public static final int applovin_ic_unmute_to_mute = 2131230939;
    public static final int applovin_ic_warning = 2131230940;
    public static final int applovin_ic_warning_outline = 2131230941;
    public static final int applovin_ic_white_small = 2131230942;
    public static final int applovin_ic_x_mark = 2131230943;
    public static final int applovin_mediation_debugger_switch_thumb = 2131230944;
    public static final int applovin_mediation_debugger_switch_track = 2131230945;
    public static final int applovin_rounded_black_background = 2131230946;
    public static final int applovin_rounded_button = 2131230947;
    public static final int applovin_rounded_text_view_border = 2131230948;
    /**
     * Last field of the unbroken run that began at abc_ab_share_pack_mtrl_alpha.
     * avd_show_password, background_trial_btn, background_trial_btn_selected and bg_ad keep
     * stepping by one up to 2131230953, after which the numbering starts to skip.
     */
    public static final int avd_hide_password = 2131230949;
    public static final int avd_show_password = 2131230950;
    public static final int background_trial_btn = 2131230951;
    public static final int background_trial_btn_selected = 2131230952;
    /**
     * 2131230953 is the last value before the first skip; the next field in declaration order gets
     * 2131230956.
     */
    public static final int bg_ad = 2131230953;
    /**
     * First field without an initializer. The compiler requires the static block to assign it
     * exactly once, and a field set that way is not a constant expression, so it can't serve as a
     * switch case label. Its value there, 2131230956, is three above bg_ad, so 2131230954 and
     * 2131230955 belong to no field in this class.
     */
    public static final int bg_btn_colored;
    /**
     * Back to a literal, one above the blank field before it (2131230957 against 2131230956). Both
     * kinds share one ascending sequence, so declaration order still gives value order even though
     * the assignments sit in two places.
     */
    public static final int bg_btn_colored_no_insets = 2131230957;
    public static final int bg_btn_native_ad_colored = 2131230958;
    public static final int bg_btn_outline_white = 2131230959;
    /**
     * Blank, set to 2131230960 in the static block. The next field, bg_discount_offer, gets
     * 2131230963, a step of three rather than one.
     */
    public static final int bg_btn_outline_yellow;
    public static final int bg_discount_offer;
    /**
     * Blank, set to 2131230965, one below the literal 2131230966 on the next line.
     */
    public static final int bg_game_splash;
    public static final int bg_gray_outline_radius_4 = 2131230966;
    /**
     * Jumps from 2131230966 on the line above to 2131230972, a step of six. Steps between
     * neighbours in this stretch vary from one to several, so no value can be worked out from a
     * neighbour's.
     */
    public static final int bg_header_limited_offer = 2131230972;
    public static final int bg_header_usb_ask_again = 2131230973;
    public static final int bg_low_price_3_41 = 2131230975;
    public static final int bg_low_price_dialog = 2131230976;
    public static final int bg_new_ask_again_dialog = 2131230979;
    /**
     * The four page fields are all blank and get consecutive values 2131230980 to 2131230983 in
     * the static block, with bg_pause_overlay next at 2131230984. Another class reading any of
     * them does a field read at run time instead of using an inlined number.
     */
    public static final int bg_onboarding_new_page1;
    public static final int bg_onboarding_new_page2;
    public static final int bg_onboarding_new_page3;
    public static final int bg_onboarding_new_page4;
    public static final int bg_pause_overlay;
    /**
     * Step of five, from bg_pause_overlay's 2131230984, set in the static block, to this literal
     * 2131230989.
     */
    public static final int bg_rating_outline = 2131230989;
    public static final int bg_ripple_oval = 2131230990;
    public static final int bg_rounded_outline_yellow = 2131230991;
    public static final int bg_rounded_small_green_outline = 2131230992;
    public static final int bg_rounded_small_orange_outline = 2131230993;
    public static final int bg_rounded_square_5dp = 2131230994;
    public static final int bg_rounded_square_7dp = 2131230995;
    public static final int bg_shadow_ob = 2131230997;
    public static final int bg_special_offer = 2131230998;
    public static final int bg_splash = 2131230999;
    /**
     * Step of three from bg_splash at 2131230999.
     */
    public static final int bg_timer_promo = 2131231002;
    public static final int bg_toggle_container = 2131231003;
    public static final int bg_trial_unsub_promo = 2131231005;
    public static final int bg_unsubscribed_offer = 2131231008;
    public static final int bg_unsubscribed_offer_button = 2131231009;
    public static final int bg_view_subscription = 2131231010;
    /**
     * Together with the next line, these get 2131231011 and 2131231012 in the static block. They
     * sit between bg_view_subscription at 2131231010 and bg_yellow_button at 2131231014, so
     * keeping the order means checking the block's numbers against these literal neighbours
     * whenever either side is edited.
     */
    public static final int bg_view_subscription_checked;
    public static final int bg_view_subscription_not_checked;
    public static final int bg_yellow_button = 2131231014;
    public static final int bg_yellow_gradient = 2131231015;
    public static final int bg_yellow_gradient_button_radius_11 = 2131231016;
    public static final int bg_yellow_gradient_button_radius_4 = 2131231017;
    /**
     * Eight fields in a row, 2131231018 through 2131231025, each one more than the last.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231018;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231019;
    public static final int btn_checkbox_unchecked_mtrl = 2131231020;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231021;
    public static final int btn_radio_off_mtrl = 2131231022;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231023;
    public static final int btn_radio_on_mtrl = 2131231024;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231025;
    /**
     * Step of five from 2131231025. From here another unbroken run goes on to dialog_header: 50
     * fields take the 50 values 2131231030 through 2131231079.
     */
    public static final int close_button = 2131231030;
    public static final int com_facebook_auth_dialog_background = 2131231031;
    public static final int com_facebook_auth_dialog_cancel_background = 2131231032;
    public static final int com_facebook_auth_dialog_header_background = 2131231033;
    public static final int com_facebook_button_background = 2131231034;
    public static final int com_facebook_button_icon = 2131231035;
    public static final int com_facebook_button_like_background = 2131231036;
    public static final int com_facebook_button_like_icon_selected = 2131231037;
    public static final int com_facebook_button_send_background = 2131231038;
    public static final int com_facebook_button_send_icon_blue = 2131231039;
    public static final int com_facebook_button_send_icon_white = 2131231040;
    public static final int com_facebook_close = 2131231041;
    public static final int com_facebook_favicon_blue = 2131231042;
    public static final int com_facebook_profile_picture_blank_portrait = 2131231043;
    public static final int com_facebook_profile_picture_blank_square = 2131231044;
    public static final int com_facebook_send_button_icon = 2131231045;
    public static final int com_facebook_tooltip_black_background = 2131231046;
    public static final int com_facebook_tooltip_black_bottomnub = 2131231047;
    public static final int com_facebook_tooltip_black_topnub = 2131231048;
    public static final int com_facebook_tooltip_black_xout = 2131231049;
    public static final int com_facebook_tooltip_blue_background = 2131231050;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131231051;
    public static final int com_facebook_tooltip_blue_topnub = 2131231052;
    public static final int com_facebook_tooltip_blue_xout = 2131231053;
    /**
     * Still inside the run that started at close_button: 2131231053 above, 2131231054 here.
     */
    public static final int common_full_open_on_phone = 2131231054;
    public static final int common_google_signin_btn_icon_dark = 2131231055;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231056;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231057;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231058;
    public static final int common_google_signin_btn_icon_disabled = 2131231059;
    public static final int common_google_signin_btn_icon_light = 2131231060;
    public static final int common_google_signin_btn_icon_light_focused = 2131231061;
    public static final int common_google_signin_btn_icon_light_normal = 2131231062;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231063;
    public static final int common_google_signin_btn_text_dark = 2131231064;
    public static final int common_google_signin_btn_text_dark_focused = 2131231065;
    public static final int common_google_signin_btn_text_dark_normal = 2131231066;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231067;
    public static final int common_google_signin_btn_text_disabled = 2131231068;
    public static final int common_google_signin_btn_text_light = 2131231069;
    public static final int common_google_signin_btn_text_light_focused = 2131231070;
    public static final int common_google_signin_btn_text_light_normal = 2131231071;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231072;
    /**
     * The run continues across this prefix as well, 2131231072 to 2131231073, and ends six lines
     * down at dialog_header.
     */
    public static final int design_bottom_navigation_item_background = 2131231073;
    public static final int design_fab_background = 2131231074;
    public static final int design_ic_visibility = 2131231075;
    public static final int design_ic_visibility_off = 2131231076;
    public static final int design_password_eye = 2131231077;
    public static final int design_snackbar_background = 2131231078;
    public static final int dialog_header = 2131231079;
    /**
     * Blank, set to 2131231080, one above dialog_header. glare on the next line leaps to
     * 2131231097, a step of seventeen.
     */
    public static final int dialog_invite_header;
    public static final int glare = 2131231097;
    public static final int googleg_disabled_color_18 = 2131231098;
    public static final int googleg_standard_color_18 = 2131231099;
    /**
     * Step of 33, from googleg_standard_color_18 at 2131231099 to 2131231132.
     */
    public static final int ic_action_jamming = 2131231132;
    public static final int ic_arrow_back = 2131231133;
    public static final int ic_arrow_back_white = 2131231134;
    public static final int ic_cancel_anytime_bg = 2131231139;
    public static final int ic_choose_musician_list_bg = 2131231140;
    public static final int ic_close_banner = 2131231141;
    public static final int ic_close_promo = 2131231142;
    public static final int ic_close_promo_dialog = 2131231143;
    public static final int ic_close_promo_filled = 2131231144;
    public static final int ic_cross = 2131231145;
    /**
     * Step of nine from ic_cross at 2131231145 to 2131231154.
     */
    public static final int ic_discount_bg = 2131231154;
    public static final int ic_divider = 2131231155;
    /**
     * Start of a stretch where blank and literal fields alternate in small groups.
     * ic_drawer_header (2131231156), ic_drummer (2131231161) and ic_drummer_small (2131231162) are
     * set in the static block, then ic_dradario_logo keeps a literal 2131231164 before the blank
     * guitarist pair.
     */
    public static final int ic_drawer_header;
    public static final int ic_drummer;
    public static final int ic_drummer_small;
    public static final int ic_dradario_logo = 2131231164;
    /**
     * Blank, like the next line; the static block gives them 2131231167 and 2131231168, and
     * ic_half_star follows as a literal at 2131231169.
     */
    public static final int ic_guitarist;
    public static final int ic_guitarist_small;
    public static final int ic_half_star = 2131231169;
    public static final int ic_low_price_3_41 = 2131231172;
    public static final int ic_low_price_dialog = 2131231173;
    public static final int ic_low_price_dialog_drums = 2131231174;
    /**
     * Blank, as is ic_more. The static block sets them to 2131231175 and 2131231177, skipping
     * 2131231176, and ic_mtrl_checked_circle picks up with a literal 2131231178.
     */
    public static final int ic_material_icon_star;
    public static final int ic_more;
    public static final int ic_mtrl_checked_circle = 2131231178;
    public static final int ic_mtrl_chip_checked_black = 2131231179;
    public static final int ic_mtrl_chip_checked_circle = 2131231180;
    public static final int ic_mtrl_chip_close_circle = 2131231181;
    public static final int ic_multisubs_apps = 2131231182;
    public static final int ic_nav_bar_avatar = 2131231184;
    public static final int ic_nav_bar_avatar_round_border = 2131231185;
    public static final int ic_navigation_more_apps = 2131231186;
    public static final int ic_navigation_solo = 2131231187;
    public static final int ic_navigation_selrovex = 2131231188;
    public static final int ic_navigation_upgrade_to_vip = 2131231189;
    public static final int ic_new_ob_stars = 2131231190;
    /**
     * Blank, set to 2131231191. The literal neighbours, 2131231190 above and 2131231193 below,
     * bracket it.
     */
    public static final int ic_notification_default;
    public static final int ic_ob_new_disk = 2131231193;
    public static final int ic_ob_new_drum = 2131231194;
    public static final int ic_ob_new_lock = 2131231195;
    public static final int ic_ob_new_star = 2131231196;
    public static final int ic_onboarding_1 = 2131231197;
    public static final int ic_onboarding_2 = 2131231198;
    public static final int ic_onboarding_3 = 2131231199;
    public static final int ic_onboarding_arrow_forward = 2131231200;
    public static final int ic_onboarding_arrow_forward_3_42 = 2131231201;
    /**
     * The only blank field in the onboarding group, set to 2131231202, between 2131231201 on the
     * line above and 2131231203 on the line below. Because those neighbours are consecutive, any
     * other value here would break the ascending order the rest of the class keeps.
     */
    public static final int ic_onboarding_check;
    public static final int ic_onboarding_dialog_bg = 2131231203;
    public static final int ic_onboarding_dialog_drums = 2131231204;
    public static final int ic_onboarding_dot = 2131231205;
    public static final int ic_onboarding_dot_selector = 2131231206;
    public static final int ic_onboarding_selected_dot = 2131231207;
    public static final int ic_onboarding_trial = 2131231208;
    public static final int ic_pause_drum = 2131231210;
    /**
     * Blank, as is the small variant below. They get 2131231211 and 2131231212, right after
     * ic_pause_drum at 2131231210, and the next literal jumps to 2131231219.
     */
    public static final int ic_pianist;
    public static final int ic_pianist_small;
    public static final int ic_promo_ok = 2131231219;
    public static final int ic_promo_timer_icon = 2131231220;
    public static final int ic_rate_us_close = 2131231221;
    public static final int ic_rate_us_drum = 2131231222;
    public static final int ic_rate_us_star_disabled = 2131231223;
    public static final int ic_rate_us_star_enabled = 2131231224;
    /**
     * Blank pair set to 2131231227 and 2131231228, a step of three from ic_rate_us_star_enabled at
     * 2131231224.
     */
    public static final int ic_round_border;
    public static final int ic_round_border_110dp;
    public static final int ic_share_white_24dp = 2131231229;
    public static final int ic_sharing_dot = 2131231230;
    public static final int ic_sharing_dot_selector = 2131231231;
    public static final int ic_sharing_selected_dot = 2131231232;
    /**
     * Blank pair set to 2131231237 and 2131231238, five above ic_sharing_selected_dot's
     * 2131231232.
     */
    public static final int ic_singer;
    public static final int ic_singer_small;
    public static final int ic_smile_average = 2131231239;
    public static final int ic_smile_awful = 2131231240;
    public static final int ic_smile_good = 2131231241;
    public static final int ic_smile_great = 2131231242;
    public static final int ic_smile_poor = 2131231243;
    public static final int ic_song_new = 2131231244;
    /**
     * Blank, set to 2131231245, which fills the single slot between ic_song_new at 2131231244 and
     * ic_song_restart at 2131231246.
     */
    public static final int ic_song_placeholder;
    public static final int ic_song_restart = 2131231246;
    public static final int ic_song_share = 2131231247;
    /**
     * Blank pair at 2131231248 and 2131231249, between ic_song_share at 2131231247 and
     * ic_special_offer_benefit at 2131231251.
     */
    public static final int ic_song_type_regular;
    public static final int ic_song_type_vip;
    public static final int ic_special_offer_benefit = 2131231251;
    public static final int ic_star = 2131231252;
    public static final int ic_star_empty = 2131231253;
    public static final int ic_star_empty_big = 2131231254;
    /**
     * Blank pair set to 2131231255 and 2131231256, directly after ic_star_empty_big at 2131231254.
     * ic_toolbar_nav_icon then jumps to 2131231261.
     */
    public static final int ic_star_full_big;
    public static final int ic_star_half_big;
    public static final int ic_toolbar_nav_icon = 2131231261;
    /**
     * Blank pair at 2131231264 and 2131231265, before ic_video_icon at 2131231267.
     */
    public static final int ic_tutorial_pointer;
    public static final int ic_tutorial_tip_bg;
    public static final int ic_video_icon = 2131231267;
    public static final int ic_video_icon_white = 2131231268;
    /**
     * Last blank fields in declaration order, set to 2131231274 and 2131231275.
     * material_ic_calendar_black_24dp follows directly at 2131231276.
     */
    public static final int image_ob_video_placeholder_3_38;
    public static final int image_promo_guitar_play;
    /**
     * From here to the end every field has a literal, so all remaining fields are compile-time
     * constants and can serve as switch case labels.
     */
    public static final int material_ic_calendar_black_24dp = 2131231276;
    public static final int material_ic_clear_black_24dp = 2131231277;
    public static final int material_ic_edit_black_24dp = 2131231278;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231279;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231280;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231281;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231282;
    public static final int messenger_bubble_large_blue = 2131231283;
    public static final int messenger_bubble_large_white = 2131231284;
    public static final int messenger_bubble_small_blue = 2131231285;
    public static final int messenger_bubble_small_white = 2131231286;
    public static final int messenger_button_blue_bg_round = 2131231287;
    public static final int messenger_button_blue_bg_selector = 2131231288;
    public static final int messenger_button_send_round_shadow = 2131231289;
    public static final int messenger_button_white_bg_round = 2131231290;
    public static final int messenger_button_white_bg_selector = 2131231291;
    public static final int mtrl_dialog_background = 2131231292;
    public static final int mtrl_dropdown_arrow = 2131231293;
    public static final int mtrl_ic_arrow_drop_down = 2131231294;
    public static final int mtrl_ic_arrow_drop_up = 2131231295;
    public static final int mtrl_ic_cancel = 2131231296;
    public static final int mtrl_ic_error = 2131231297;
    public static final int mtrl_popupmenu_background = 2131231298;
    public static final int mtrl_popupmenu_background_dark = 2131231299;
    public static final int mtrl_tabs_default_indicator = 2131231300;
    public static final int navigation_empty_icon = 2131231301;
    public static final int notification_action_background = 2131231302;
    public static final int notification_bg = 2131231303;
    public static final int notification_bg_low = 2131231304;
    public static final int notification_bg_low_normal = 2131231305;
    public static final int notification_bg_low_pressed = 2131231306;
    public static final int notification_bg_normal = 2131231307;
    public static final int notification_bg_normal_pressed = 2131231308;
    public static final int notification_icon_background = 2131231309;
    public static final int notification_template_icon_bg = 2131231310;
    public static final int notification_template_icon_low_bg = 2131231311;
    public static final int notification_tile_bg = 2131231312;
    public static final int notify_panel_notification_icon_bg = 2131231313;
    /**
     * Step of eight from notify_panel_notification_icon_bg at 2131231313.
     */
    public static final int rating_bar = 2131231321;
    public static final int remove_button = 2131231322;
    public static final int selector_trial_btn = 2131231325;
    /**
     * Step of 25 from selector_trial_btn at 2131231325.
     */
    public static final int test_custom_background = 2131231350;
    public static final int test_level_drawable = 2131231351;
    public static final int tooltip_frame_dark = 2131231352;
    /**
     * Highest value in the class. A field appended after it keeps the ascending order only if its
     * value is above 2131231353.
     */
    public static final int tooltip_frame_light = 2131231353;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Runs once, when the class is initialized, for example on the first read of one of these
        // fields from another class. Until then each of these fields holds 0. Reads of the literal
        // fields from other classes are compiled in as numbers and don't start initialization.
        bg_btn_colored = 2131230956;
        bg_btn_outline_yellow = 2131230960;
        bg_discount_offer = 2131230963;
        bg_game_splash = 2131230965;
        // The four page fields get consecutive values, 2131230980 through 2131230983, matching
        // their declaration order.
        bg_onboarding_new_page1 = 2131230980;
        bg_onboarding_new_page2 = 2131230981;
        bg_onboarding_new_page3 = 2131230982;
        bg_onboarding_new_page4 = 2131230983;
        bg_pause_overlay = 2131230984;
        bg_view_subscription_checked = 2131231011;
        bg_view_subscription_not_checked = 2131231012;
        dialog_invite_header = 2131231080;
        // ic_drawer_header's 2131231156 comes one after ic_divider's literal 2131231155, so the
        // blank and literal fields interleave with no gap here.
        ic_drawer_header = 2131231156;
        ic_drummer = 2131231161;
        ic_drummer_small = 2131231162;
        ic_guitarist = 2131231167;
        ic_guitarist_small = 2131231168;
        ic_material_icon_star = 2131231175;
        ic_more = 2131231177;
        ic_notification_default = 2131231191;
        // 2131231202 must stay strictly between ic_onboarding_arrow_forward_3_42 (2131231201) and
        // ic_onboarding_dialog_bg (2131231203) for the ascending order to hold.
        ic_onboarding_check = 2131231202;
        ic_pianist = 2131231211;
        ic_pianist_small = 2131231212;
        ic_round_border = 2131231227;
        ic_round_border_110dp = 2131231228;
        ic_singer = 2131231237;
        ic_singer_small = 2131231238;
        // 2131231245 is the only number left between the literals 2131231244 and 2131231246.
        ic_song_placeholder = 2131231245;
        ic_song_type_regular = 2131231248;
        ic_song_type_vip = 2131231249;
        ic_star_full_big = 2131231255;
        ic_star_half_big = 2131231256;
        ic_tutorial_pointer = 2131231264;
        ic_tutorial_tip_bg = 2131231265;
        image_ob_video_placeholder_3_38 = 2131231274;
        // Last assignment. 2131231275 is one below material_ic_calendar_black_24dp, the next field
        // in declaration order.
        image_promo_guitar_play = 2131231275;
    }
}
