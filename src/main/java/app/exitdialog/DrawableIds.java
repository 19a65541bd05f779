/*
 * Holds named int constants. Each value is distinct, and the values rise strictly in declaration
 * order, so a lookup from a number back to a name can never match two fields. Each field is static
 * final and set to a literal, so javac copies its value into every class that reads it. Changing a
 * number here therefore has no effect on those classes until they are recompiled as well.
 */
package app.exitdialog;

public final class DrawableIds {
    /**
     * The first run, from this field through abc_spinner_textfield_background_material, is
     * contiguous: 63 fields from 2131230738 to 2131230800, each one more than the last. Adding one
     * to a field gives the next field's value only inside such a run, never across the whole
     * table.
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
     * Numbering skips two values here: the previous field is 2131230800 and this one is
     * 2131230803, so no field in this class holds 2131230801 or 2131230802.
     */
    public static final int abc_switch_thumb_material = 2131230803;
    public static final int abc_switch_track_mtrl_alpha = 2131230804;
    public static final int abc_tab_indicator_material = 2131230805;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230806;
    public static final int abc_text_cursor_material = 2131230807;
    /**
     * A second gap: abc_text_cursor_material is 2131230807 and this field is 2131230811, leaving
     * three values unassigned; the run is contiguous again from here to abc_vector_test at
     * 2131230816.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230811;
    public static final int abc_textfield_default_mtrl_alpha = 2131230812;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230813;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230814;
    public static final int abc_textfield_search_material = 2131230815;
    public static final int abc_vector_test = 2131230816;
    /**
     * The table's largest jump before this group skips 201 values, from 2131230816 to 2131231018;
     * the eight btn_ fields that follow run contiguously to 2131231025.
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
     * Eleven contiguous exit_dialog_image_ fields, 2131231082 through 2131231092, after 56 unused
     * values following 2131231025.
     */
    public static final int exit_dialog_image_beatmaker_google_free = 2131231082;
    public static final int exit_dialog_image_drums_google_free = 2131231083;
    public static final int exit_dialog_image_guitar_google_free = 2131231084;
    public static final int exit_dialog_image_guitar_play_google = 2131231085;
    public static final int exit_dialog_image_metronome_google_free = 2131231086;
    public static final int exit_dialog_image_music_zen_google_free = 2131231087;
    public static final int exit_dialog_image_piano_crush_google_free = 2131231088;
    public static final int exit_dialog_image_piano_google_free = 2131231089;
    public static final int exit_dialog_image_tuner_google_free = 2131231090;
    public static final int exit_dialog_image_ukulele_google_free = 2131231091;
    public static final int exit_dialog_image_xylophone_google_free = 2131231092;
    /**
     * Twelve contiguous notification and notify fields, 2131231302 through 2131231313, after 209
     * unused values following 2131231092.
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
    /**
     * progress stands alone, with six unused values before it (2131231314 to 2131231319) and 31
     * after it.
     */
    public static final int progress = 2131231320;
    /**
     * These last two fields are adjacent and hold the largest values, so 2131231353 is the upper
     * bound of every constant in the class.
     */
    public static final int tooltip_frame_dark = 2131231352;
    public static final int tooltip_frame_light = 2131231353;
}
