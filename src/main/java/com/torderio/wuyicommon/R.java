package com.torderio.wuyicommon;

public final class R
{
	public static final class drawable
	{
		public static final int auth_follow_cb_chd = 2130837504;
		public static final int auth_follow_cb_unc = 2130837505;
		public static final int auth_title_back = 2130837506;
		public static final int btn_back_nor = 2130837507;
		public static final int btn_cancel_back = 2130837508;
		public static final int edittext_back = 2130837509;
		public static final int gray_point = 2130837510;
		public static final int ic_launcher = 2130837511;
		public static final int icon = 2130837513;
		public static final int img_cancel = 2130837514;
		public static final int logo_douban = 2130837515;
		public static final int logo_dropbox = 2130837516;
		public static final int logo_email = 2130837517;
		public static final int logo_evernote = 2130837518;
		public static final int logo_facebook = 2130837519;
		public static final int logo_flickr = 2130837520;
		public static final int logo_foursquare = 2130837521;
		public static final int logo_googleplus = 2130837522;
		public static final int logo_instagram = 2130837523;
		public static final int logo_kaixin = 2130837524;
		public static final int logo_line = 2130837525;
		public static final int logo_linkedin = 2130837526;
		public static final int logo_mingdao = 2130837527;
		public static final int logo_neteasemicroblog = 2130837528;
		public static final int logo_pinterest = 2130837529;
		public static final int logo_qq = 2130837530;
		public static final int logo_qzone = 2130837531;
		public static final int logo_renren = 2130837532;
		public static final int logo_shortmessage = 2130837533;
		public static final int logo_sinaweibo = 2130837534;
		public static final int logo_sohumicroblog = 2130837535;
		public static final int logo_sohusuishenkan = 2130837536;
		public static final int logo_tencentweibo = 2130837537;
		public static final int logo_tumblr = 2130837538;
		public static final int logo_twitter = 2130837539;
		public static final int logo_vkontakte = 2130837540;
		public static final int logo_wechat = 2130837541;
		public static final int logo_wechatfavorite = 2130837542;
		public static final int logo_wechatmoments = 2130837543;
		public static final int logo_yixin = 2130837544;
		public static final int logo_yixinmoments = 2130837545;
		public static final int logo_youdao = 2130837546;
		public static final int pin = 2130837547;
		public static final int share_tb_back = 2130837548;
		public static final int share_vp_back = 2130837549;
		public static final int ssdk_auth_title_back = 2130837550;
		public static final int ssdk_back_arr = 2130837551;
		public static final int ssdk_logo = 2130837552;
		public static final int ssdk_oks_ptr_ptr = 2130837553;
		public static final int ssdk_oks_shake_to_share_back = 2130837554;
		public static final int ssdk_oks_yaoyiyao = 2130837555;
		public static final int ssdk_title_div = 2130837556;
		public static final int title_back = 2130837557;
		public static final int title_shadow = 2130837558;
		public static final int white_point = 2130837559;
	}

	public static final class string
	{
		public static final int facebook = 2130968607;
		public static final int finish = 2130968577;
		public static final int google_plus_client_inavailable = 2130968595;
		public static final int instagram = 2130968628;
		public static final int instagram_client_inavailable = 2130968598;
		public static final int line = 2130968632;
		public static final int line_client_inavailable = 2130968600;
		public static final int list_friends = 2130968585;
		public static final int twitter = 2130968608;
		public static final int confirmwin_title = 2130968645;
		public static final int confirmwin_word = 2130968644;
		public static final int confirmwin_cancel = 2130968647;
		public static final int confirmwin_sure = 2130968646;
		public static final int app_name = 2130968643;
		public static final int share_to = 2130968579;
		public static final int sharing = 2130968578;
		public static final int share = 2130968580;
		public static final int multi_share = 2130968581;
		public static final int share_completed = 2130968582;
		public static final int share_canceled = 2130968583;
		public static final int select_one_plat_at_least = 2130968584;
		public static final int kaixin = 2130968610;
		public static final int shortmessage = 2130968612;
		public static final int website = 2130968592;
		public static final int wechat_client_inavailable = 2130968594;
		public static final int weibo_oauth_regiseter = 2130968591;
		public static final int pull_to_refresh = 2130968587;
		public static final int release_to_refresh = 2130968588;
		public static final int refreshing = 2130968589;
		public static final int share_failed = 2130968586;
		public static final int shake2share = 2130968590;
		public static final int weibo_upload_content = 2130968593;
		public static final int qq_client_inavailable = 2130968596;
		public static final int qzone = 2130968603;
		public static final int sinaweibo = 2130968601;
		public static final int tencentweibo = 2130968602;
		public static final int wechat = 2130968604;
		public static final int wechatmoments = 2130968605;
		public static final int wechatfavorite = 2130968606;
		public static final int pinterest_client_inavailable = 2130968597;
		public static final int cancel = 2130968576;
		public static final int neteasemicroblog = 2130968615;
		public static final int email = 2130968611;
		public static final int foursquare = 2130968621;
		public static final int evernote = 2130968618;
		public static final int vkontakte = 2130968627;
		public static final int pinterest = 2130968623;
		public static final int sohusuishenkan = 2130968614;
		public static final int qq = 2130968622;
		public static final int yixin = 2130968629;
		public static final int mingdao = 2130968631;
		public static final int tumblr = 2130968625;
		public static final int youdao = 2130968617;
		public static final int dropbox = 2130968626;
		public static final int douban = 2130968616;
		public static final int yixin_client_inavailable = 2130968599;
		public static final int renren = 2130968609;
		public static final int flickr = 2130968624;
		public static final int googleplus = 2130968620;
		public static final int linkedin = 2130968619;
		public static final int sohumicroblog = 2130968613;
		public static final int yixinmoments = 2130968630;
		public static final int incentive_title = 2130968635;
		public static final int failed_to_start_incentive_page = 2130968636;
		public static final int download_faield = 2130968637;
		public static final int app_downloading = 2130968638;
		public static final int mingdao_share_content = 2130968639;
		public static final int share_to_mingdao = 2130968640;
		public static final int share_to_qzone_default = 2130968641;
		public static final int use_login_button = 2130968642;
		public static final int share_to_qq = 2130968634;
		public static final int share_to_qzone = 2130968633;
	}

	public static final class color
	{
		public static final int sliding_menu_item_down = 2130903040;
		public static final int sliding_menu_item_release = 2130903041;
		public static final int sliding_menu_background = 2130903042;
		public static final int sliding_menu_body_background = 2130903043;
	}

	public static final class style
	{
		public static final int AppTheme = 2131034112;
	}
}
