/*
 * Holds a flat table of named int constants that callers read to refer to entries by a fixed
 * number. Every field is public static final. All but four get their value in the declaration;
 * bg_placeholder, ic_placeholder, ribon_free and ribon_new get theirs in the static initializer at
 * the end. Values rise strictly in declaration order, with gaps, so no two names share a number
 * and a value maps back to exactly one field.
 */
package moreapps.android;

public final class DrawableIds {

  /**
   * Each field initialized with a literal is a compile-time constant: javac copies its number into
   * every class that reads it. Changing a value here therefore reaches other classes only once
   * they are recompiled too. Such fields can also serve as case labels in a switch statement.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230738;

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

  /**
   * The values jump here from 2131230800 to 2131230803, and two entries later from 2131230807 to
   * 2131230811. The numbering is not consecutive, so a new field's value cannot be found by adding
   * one to its neighbour.
   */
  public static final int abc_switch_thumb_material = 2131230803;

  public static final int abc_switch_track_mtrl_alpha = 2131230804;

  public static final int abc_tab_indicator_material = 2131230805;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230806;

  public static final int abc_text_cursor_material = 2131230807;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230811;

  public static final int abc_textfield_default_mtrl_alpha = 2131230812;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230813;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230814;

  public static final int abc_textfield_search_material = 2131230815;

  public static final int abc_vector_test = 2131230816;

  /**
   * A larger jump, from 2131230816 to 2131230954, separates the abc_ names from the bg_ names; the
   * ascending order continues across it.
   */
  public static final int bg_beat_maker = 2131230954;

  public static final int bg_beat_maker_star = 2131230955;

  public static final int bg_card = 2131230961;

  public static final int bg_drums = 2131230964;

  public static final int bg_guitar = 2131230970;

  public static final int bg_guitar_play = 2131230971;

  public static final int bg_karaoke = 2131230974;

  public static final int bg_metronome = 2131230977;

  public static final int bg_music_zen = 2131230978;

  public static final int bg_piano = 2131230985;

  public static final int bg_piano_crush = 2131230986;

  public static final int bg_piano_tales = 2131230987;

  /**
   * Declared without an initializer and assigned in the static block, so this is a blank final
   * rather than a constant variable. Readers load it from the field at run time, it cannot be a
   * switch case label, and its value exists only once DrawableIds has been initialized.
   */
  public static final int bg_placeholder;

  public static final int bg_screen = 2131230996;

  public static final int bg_toy_guitar = 2131231004;

  public static final int bg_tuner = 2131231006;

  public static final int bg_ukulele = 2131231007;

  public static final int bg_xylophone = 2131231013;

  /**
   * From here through circle_selected the values run consecutively, 2131231018 to 2131231027, with
   * no gaps.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231018;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231019;

  public static final int btn_checkbox_unchecked_mtrl = 2131231020;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231021;

  public static final int btn_radio_off_mtrl = 2131231022;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131231023;

  public static final int btn_radio_on_mtrl = 2131231024;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131231025;

  public static final int circle_regular = 2131231026;

  public static final int circle_selected = 2131231027;

  /**
   * Every bg_ suffix except card and screen has an ic_ field of the same suffix, while
   * ic_arrow_white has no bg_ counterpart.
   */
  public static final int ic_arrow_white = 2131231136;

  public static final int ic_beat_maker = 2131231137;

  public static final int ic_beat_maker_star = 2131231138;

  public static final int ic_drums = 2131231163;

  public static final int ic_guitar = 2131231165;

  public static final int ic_guitar_play = 2131231166;

  public static final int ic_karaoke = 2131231170;

  public static final int ic_metronome = 2131231176;

  public static final int ic_music_zen = 2131231183;

  public static final int ic_piano = 2131231213;

  public static final int ic_piano_crush = 2131231214;

  public static final int ic_piano_tales = 2131231215;

  /**
   * Like bg_placeholder, a blank final set in the static block; its value 2131231216 still falls
   * in order between ic_piano_tales and ic_toy_guitar.
   */
  public static final int ic_placeholder;

  public static final int ic_toy_guitar = 2131231262;

  public static final int ic_tuner = 2131231263;

  public static final int ic_ukulele = 2131231266;

  public static final int ic_xylophone = 2131231273;

  /**
   * notification_action_background through open_badge_on_device take 2131231302 to 2131231316 with
   * no gaps.
   */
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

  public static final int open_badge_google_play = 2131231314;

  public static final int open_badge_inapp = 2131231315;

  public static final int open_badge_on_device = 2131231316;

  /**
   * Blank final assigned in the static block; its value 2131231323 lies between
   * open_badge_on_device and tooltip_frame_dark.
   */
  public static final int ribon_free;

  /**
   * Same treatment as ribon_free, taking the next value, 2131231324.
   */
  public static final int ribon_new;

  public static final int tooltip_frame_dark = 2131231352;

  public static final int tooltip_frame_light = 2131231353;

  public static final int white_radius = 2131231548;

  static {
    // Runs once, when the class is initialized, which a read of any of these four fields from
    // another class triggers; reads of the literal-initialized fields are inlined by javac and do
    // not trigger it. Each blank final must be assigned exactly once here, or the class does not
    // compile.
    bg_placeholder = 2131230988;
    ic_placeholder = 2131231216;
    ribon_free = 2131231323;
    ribon_new = 2131231324;
  }
}
