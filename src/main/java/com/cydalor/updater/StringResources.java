/*
 * Holds fixed int constants, one per named text, which UpdateChecker passes to AlertDialog.Builder
 * where a string resource id is expected for the dialog's title, default message and buttons. The
 * values are literals, so each must equal the id that the packaged resources assign to that text,
 * or the dialog shows other text or the lookup fails.
 */
package com.cydalor.updater;

public final class StringResources {
	public static final int app_name=2131361816;
	public static final int err_report=2131361817;
	public static final int err_exit=2131361818;
	/**
	 * Of the soft_update entries, UpdateChecker uses soft_update_title, soft_update_info,
	 * soft_update_updatebtn and soft_update_later.
	 */
	public static final int soft_update_no=2131361819;
	public static final int soft_update_title=2131361820;
	public static final int soft_update_info=2131361821;
	public static final int soft_update_updatebtn=2131361822;
	public static final int soft_update_later=2131361823;
	public static final int soft_updating=2131361824;
	public static final int soft_update_cancel=2131361825;
	public static final int soft_update_downloading=2131361826;
	public static final int soft_update_downloadfail=2131361827;
	public static final int soft_update_downloadover=2131361828;
	public static final int soft_update_updatefail=2131361829;
	public static final int soft_update_updateover=2131361830;
	public static final int str_waiting_tips=2131361831;
	/**
	 * From here the values restart below the earlier block. The numbers are therefore not in
	 * declaration order, and no constant can be worked out by counting from another.
	 */
	public static final int choosefiledialog=2131361805;
	public static final int currentchoose=2131361806;
	public static final int currentfilelist=2131361807;
	public static final int choosefileparent=2131361808;
	public static final int pulldown_more=2131361809;
	public static final int pulldown_loadingmore=2131361810;
	public static final int pulldown_loadover=2131361811;
	public static final int pulldown_refreshpulldown=2131361812;
	public static final int pulldown_updatedtime=2131361813;
	public static final int pulldown_refreshing=2131361814;
	public static final int pulldown_refreshrelease=2131361815;
	/**
	 * Each abc entry below is split over two lines. The break before the equals sign does not
	 * change the value.
	 */
	public static final int abc_action_mode_done=2131361792;
	public static final int abc_action_bar_home_description		
		=2131361793;
	public static final int abc_action_bar_up_description		
		=2131361794;
	public static final int abc_action_menu_overflow_description		
		=2131361795;
	public static final int abc_searchview_description_search		
		=2131361796;
	public static final int abc_searchview_description_query		
		=2131361797;
	public static final int abc_searchview_description_clear		
		=2131361798;
	public static final int abc_searchview_description_submit		
		=2131361799;
	public static final int abc_searchview_description_voice		
		=2131361800;
	public static final int abc_activitychooserview_choose_application		
		=2131361801;
	public static final int abc_activity_chooser_view_see_all		
		=2131361802;
	public static final int abc_shareactionprovider_share_with_application		
		=2131361803;
	public static final int abc_shareactionprovider_share_with		
		=2131361804;
	
	
}
