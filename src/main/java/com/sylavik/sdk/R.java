package com.sylavik.sdk;

public final class R {
    public static final class array {
        public static final int google_play_item=0x7f0c0000;
    };

    public static final class attr {


    };

    public static final class bool {
        /**
         * Whether it is tablet
         * <p/>
         *
         */
        public static final int unisdk_common_isTablet = 0x7f0a0000;
    }

    public static final class color {

        public static final int unisdk_protocol_color_white=0x7f050004;
        public static final int unisdk_protocol_color_light_green = 0x7f050005;
        public static final int unisdk_protocol_color_dark_green = 0x7f050006;
        public static final int unisdk_protocol_color_light_red = 0x7f050007;
        public static final int unisdk_protocol_color_dark_red = 0x7f050008;
        public static final int blue = 0x7f050009;

        /**
         * 密语-登录-文字颜色
         */
        public static final int wb_login_text = 0x7f05000a;

        public static final int wb_separator_line = 0x7f05000b;

        /**
         * wb 列表 item 按下的颜色状态
         * <p/>
         */
        public static final int wb_list_item_pressed = 0x7f05000c;

        //管理账号弹框-文字颜色
        public static final int account_manager_text_color = 0x7f05000d;

        //邀请-导航背景色
        public static final int interaction_nav_background = 0x7f05000e;

        //邀请-礼包背景色
        public static final int gift_background = 0x7f05000f;

        //邀请-礼包文字颜色
        public static final int gift_text = 0x7f050010;

        //邀请好友文字颜色
        public static final int invite_text = 0x7f050011;

        //邀请-奖励 文字颜色
        public static final int award_text = 0x7f050012;

        //邀请-背景色
        public static final int inveraction_background = 0x7f050013;

        //邀请-对话框-礼包背景色
        public static final int dialog_gift_background = 0x7f050014;

        //邀请-对话框-礼包前景色
        public static final int dialog_gift_foreground = 0x7f050015;

        //透明色
        public static final int transparent = 0x7f050016;

        //奖励-listView item 背景色
        public static final int lv_award_background = 0x7f050017;

        //icon文字颜色
        public static final int lv_award_text_color = 0x7f050018;

        //icon 文字adb提示颜色
        public static final int award_tip_color = 0x7f050019;

        //button 不可点击时颜色
        public static final int btn_cannot_click = 0x7f05001a;

        public static final int tv_rule_color = 0x7f05001b;

        public static final int color_7f5ad2ff = 0x7f05001c;
        public static final int color_20ffffff = 0x7f05001d;
        public static final int color_32ffffff = 0x7f05001e;
        public static final int color_aaaaaa = 0x7f05001f;
        public static final int color_ffffff = 0x7f050020;
        public static final int color_000000 = 0x7f050021;
        public static final int color_7ffd8282 = 0x7f050022;
        public static final int color_7fc74949 = 0x7f050023;
        public static final int color_99000000 = 0x7f050024;
        public static final int color_59000000 = 0x7f050025;
        public static final int color_0dffffff = 0x7f050026;
        public static final int color_7f26a8d8 = 0x7f050027;
        public static final int color_2d6980 = 0x7f050028;
        public static final int color_154e64 = 0x7f050029;

    }

    public static final class dimen {
        /**
         * 主界面页面Title
         */
        public static final int main_text_title = 0x7f070006;

        /**
         * 管理账号弹框文字距离左边
         */
        public static final int manager_account_textleft = 0x7f070007;

        /**
         * 管理账号列表每行 的高度
         */
        public static final int manager_account_row_height = 0x7f070008;

        /**
         * 弹窗 标题字体大小
         */
        public static final int wb_dialog_title_size = 0x7f070009;

        /**
         * 弹窗 底部内容字体大小
         */
        public static final int wb_dialog_content_size = 0x7f07000a;

        /**
         * 按钮文字 大小
         */
        public static final int inveration_btn_text = 0x7f07000b;

        /**
         * 奖励图片 按钮文字 大小
         */
        public static final int award_button_textsize = 0x7f07000c;

        /**
         * 左右间距
         */
        public static final int activity_horizontal_margin = 0x7f07000d;

        public static final int login_tilte_fontsize = 0x7f07000e;

        public static final int main_text = 0x7f07000f;

        public static final int button_text_size = 0x7f070010;

        //邮箱注册上间距
        public static final int edittext_margintop = 0x7f070011;
        //邮箱注册左间距
        public static final int edittext_marginleft = 0x7f070012;
        //邮箱注册弹窗按钮文字大小
        public static final int dialog_button_textsize = 0x7f070013;

        public static final int title_margin_dp=0x7f070014;

        public static final int button_margin_dp=0x7f070015;

        //title中间title TextView 文字大小
        public static final int title_center_text_size = 0x7f070004;

        //title左边/右边 button 间距
        public static final int title_margin_left_right = 0x7f070005;

        //standard的验证页面的顶部的高度
        public static final int unisdk_protocol_view_top_height = 0x7f070001;

        //standard的验证页面的底部的高度
        public static final int unisdk_protocol_view_bottom_height = 0x7f070002;

        //standard的验证页面的按钮的宽度
        public static final int unisdk_protocol_view_btn_width = 0x7f070003;
    }

    public static final class drawable {
        public static final int unisdk_protocol_green_btn_selector = 0x7f02000a;
        public static final int unisdk_protocol_left = 0x7f02000b;
        public static final int unisdk_protocol_left_white = 0x7f02000c;
        public static final int unisdk_protocol_line = 0x7f02000d;
        public static final int unisdk_protocol_logo = 0x7f02000e;
        public static final int unisdk_protocol_red_btn_selector = 0x7f02000f;
        public static final int unisdk_protocol_right = 0x7f020010;
        public static final int unisdk_protocol_right_white = 0x7f020011;

        public static final int blue_btn = 0x7f020012;
        public static final int brown_btn = 0x7f020013;

        public static final int close_btn = 0x7f020014;
        public static final int dialog_backgroud = 0x7f020015;
        public static final int dialog_blue_btn = 0x7f020016;
        public static final int dialog_brown_btn = 0x7f020017;
        public static final int shape_concer = 0x7f020018;

        public static final int dialog_btn_press = 0x7f020019;
        public static final int dialog_btn_normal = 0x7f02001a;
        public static final int fb_icon = 0x7f02001b;
        public static final int help_icon_blue = 0x7f02001c;
        public static final int help_icon_gray = 0x7f02001d;
        public static final int user_icon_white = 0x7f02001f;
        public static final int user_icon_blue = 0x7f02001e;
        public static final int close_click = 0x7f020020;
        public static final int close_normal = 0x7f020021;

        public static final int game37_logo = 0x7f020022;

        public static final int unisdk_protocol_logo_en = 0x7f020023;
        public static final int unisdk_protocol_logo_ja = 0x7f020024;
        public static final int unisdk_protocol_logo_zh = 0x7f020025;

    }

    public static final class id {
        public static final int unisdk_protocol_logo_iv = 0x7f06000e;
        public static final int unisdk_protocol_title_tv = 0x7f06000f;
        public static final int unisdk_protocol_top_layout = 0x7f06000d;
        public static final int unisdk_protocol_botttom_layout =0x7f060011;
        public static final int unisdk_protocol_page_tv=0x7f060010;
        public static final int unisdk_protocol_reject_btn=0x7f060015;
        public static final int unisdk_protocol_reject_ll=0x7f060014;
        public static final int unisdk_protocol_confirm_btn=0x7f060013;
        public static final int unisdk_protocol_confirm_ll=0x7f060012;
        public static final int unisdk_protocol_accept_btn=0x7f060017;
        public static final int unisdk_protocol_accept_ll=0x7f060016;
        public static final int protocol_agree_tv=0x7f060018;
        public static final int protocol_center_layout=0x7f060019;
        public static final int unisdk_protocol_left_btn=0x7f06001a;
        public static final int unisdk_protocol_right_btn=0x7f06001b;
        public static final int unisdk_protocol_tv=0x7f06001c;

        public static final int progressBar1=0x7f06001d;

        public static final int btn_fblogin = 0x7f060031;

        public static final int btn_plogin = 0x7f060033;

        public static final int account_text = 0x7f060032;

        public static final int light_line_left = 0x7f060034;

        public static final int light_line_right = 0x7f060035;

        public static final int btn_account = 0x7f060036;

        public static final int account_view = 0x7f060037;


        public static final int btn_help = 0x7f060038;

        public static final int help_view = 0x7f060039;

        public static final int dialog_btn_top = 0x7f06003a;

        /**
         * 对话框底部的 按钮
         * <p/>
         */
        public static final int dialog_btn_bottom = 0x7f06003b;
        /**
         * 提示弹窗标题部分
         */
        public static final int dialog_title = 0x7f060024;

        /**
         * 提示弹窗标题部分文字部分
         */
        public static final int dialog_title_text = 0x7f060025;

        /**
         * 关闭提示弹窗的按钮
         */
        public static final int dialog_close_btn = 0x7f060026;

        /**
         * 提示弹窗的内容部分
         */
        public static final int dialog_content = 0x7f060027;
        public static final int dialog_btn_left = 0x7f060028;
        public static final int dialog_btn_right = 0x7f060029;

        public static final int webview_content = 0x7f06002a;

        /**
         * 框架 内容部分  只有一个 webview
         */
        public static final int webview = 0x7f06002b;

        /**
         * 框架内容部分
         */
        public static final int content = 0x7f06002c;

        /**
         * 框架顶部部分
         */
        public static final int header = 0x7f06002d;

        /**
         * 框架左边按钮部分
         */
        public static final int header_left = 0x7f06002e;

        /**
         * 框架中间 文字部分
         */
        public static final int header_center = 0x7f06002f;

        /**
         * 框架右边 关闭按钮
         */
        public static final int header_right = 0x7f060030;

    }

    public static final class integer {

        /**
         * Specifies the version of the Google Play services client that was used while building
         * the application.
         */
        public static final int google_play_services_version = 0x7f0b0000;
    }

    public static final class layout {
        /**
         * alert 对话框
         */
        public static final int alert_dialog = 0x7f03000a;

        /**
         * webview 对话框
         */
        public static final int games37_activity_webview = 0x7f03000b;

        /**
         * 登陆界面
         */
        public static final int games37_window_login = 0x7f03000c;

        /**
         * 充值界面
         */
        public static final int recharge_dialog = 0x7f03000d;

        public static final int unisdk_protocol_view = 0x7f030006;

        public static final int unisdk_webview_progressdialog = 0x7f030007;

    }

    public static final class string {

        public static final int unisdk_protocol_title = 0x7f080036;
        public static final int unisdk_protocol_confirm = 0x7f080037;
        public static final int unisdk_protocol_reject = 0x7f080039;
        public static final int unisdk_protocol_accept = 0x7f080038;

        /**
         * 登陆 - facebook 账号绑定信息
         */
        public static final int fb_bind_info = 0x7f08003a;

        /**
         * 登陆 - facebook 账号已绑定信息  text
         */
        public static final int fb_bound_info = 0x7f08003b;

        /**
         * 网络不稳定 提示
         */
        public static final int network_unstable_notice = 0x7f08003d;

        /**
         * 网络请求 失败提示
         */
        public static final int network_error_notice = 0x7f08003e;

        public static final int switch_notify = 0x7f08003c;
        public static final int app_name = 0x7f080006;
        public static final int GameCode = 0x7f08003f;
        public static final int PTCODE = 0x7f080040;
        public static final int ThirdPlatform = 0x7f080042;
        public static final int ADVERTISER = 0x7f080041;
        public static final int facebook_app_id = 0x7f080043;
        public static final int Inmobi_app_id = 0x7f080044;
        public static final int Adwords_app_id = 0x7f080045;
        public static final int Adwords_app_label = 0x7f080046;
        public static final int AppFlyer_key = 0x7f080047;
        public static final int google_play_key = 0x7f080048;
        public static final int secretKey = 0x7f080049;
        public static final int passportKey = 0x7f08004a;
        public static final int ga_user_id = 0x7f08004b;
        public static final int network_connect_fail = 0x7f08004c;
    }

    public static final class style {
        public static final int unisdk_protocol_dialog = 0x7f090006;
        public static final int unisdk_webview_dialog = 0x7f090007;

        public static final int IconDistance = 0x7f090008;

        public static final int EditTextAttr = 0x7f090009;
        public static final int EditTextPasswordAttr = 0x7f09000a;
        public static final int SeparatorLine = 0x7f09000b;


        public static final int ActivityTheme = 0x7f09000c;
        public static final int MyDialog = 0x7f09000d;
        public static final int dialog_style = 0x7f09000e;
    }
}
