/*
 * Gives each string resource name a fixed int identifier through public static final fields, with
 * values that rise in declaration order. Fourteen are assigned in the static block rather than at
 * the declaration, so reads of those go through the field and are not inlined.
 */
package app.ui.resid;

public final class StringIds {
	public static final int abc_action_bar_home_description = 2131623936;
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = 2131623938;
	public static final int abc_action_mode_done = 2131623939;
	public static final int abc_activity_chooser_view_see_all = 2131623940;
	public static final int abc_activitychooserview_choose_application = 2131623941;
	/**
	 * abc_capital_off through abc_prepend_shortcut_label form a run of twelve block-assigned
	 * values, 2131623942 to 2131623953, between abc_activitychooserview_choose_application's
	 * 2131623941 and abc_search_hint's 2131623954.
	 */
	public static final int abc_capital_off;
	public static final int abc_capital_on;
	public static final int abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label;
	public static final int abc_search_hint = 2131623954;
	public static final int abc_searchview_description_clear = 2131623955;
	public static final int abc_searchview_description_query = 2131623956;
	public static final int abc_searchview_description_search;
	public static final int abc_searchview_description_submit = 2131623958;
	public static final int abc_searchview_description_voice = 2131623959;
	public static final int abc_shareactionprovider_share_with = 2131623960;
	public static final int abc_shareactionprovider_share_with_application = 2131623961;
	public static final int abc_toolbar_collapse_description = 2131623962;
	/**
	 * The numbers jump here from 2131623962 to 2131624128, then to 2131624170 at the last field.
	 */
	public static final int search_menu_title = 2131624128;
	public static final int status_bar_notification_info_overflow = 2131624170;

	static {
		// Like the other static blocks, this runs once at class initialization and must assign
		// each blank final exactly once. 2131623937 fills the slot between
		// abc_action_bar_home_description's 2131623936 and abc_action_menu_overflow_description's
		// 2131623938.
		abc_action_bar_up_description = 2131623937;
		abc_capital_off = 2131623942;
		abc_capital_on = 2131623943;
		abc_menu_alt_shortcut_label = 2131623944;
		abc_menu_ctrl_shortcut_label = 2131623945;
		abc_menu_delete_shortcut_label = 2131623946;
		abc_menu_enter_shortcut_label = 2131623947;
		abc_menu_function_shortcut_label = 2131623948;
		abc_menu_meta_shortcut_label = 2131623949;
		abc_menu_shift_shortcut_label = 2131623950;
		abc_menu_space_shortcut_label = 2131623951;
		abc_menu_sym_shortcut_label = 2131623952;
		abc_prepend_shortcut_label = 2131623953;
		abc_searchview_description_search = 2131623957;
	}
}
