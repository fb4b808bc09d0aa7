package com.org.kxsgxxl2;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int mm_menu_item_line=0x7f070001;
        public static final int mm_transparent=0x7f070000;
    }
    public static final class drawable {
        public static final int fk_account_info_shape_bg=0x7f020000;
        public static final int fk_float_icon=0x7f020001;
        public static final int fk_float_menu_dot=0x7f020002;
        public static final int fk_float_popup_background_left=0x7f020003;
        public static final int fk_quick_login_shape=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_launcher_vpaysmszf=0x7f020006;
        public static final int layabox=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int mm_bt_common_hnit_no=0x7f020009;
        public static final int mm_bt_common_hnit_par=0x7f02000a;
        public static final int mm_bt_common_hnit_sele=0x7f02000b;
        public static final int mm_float_loge=0x7f02000c;
        public static final int mm_float_red=0x7f02000d;
        public static final int mm_popupwindow_bg=0x7f02000e;
        public static final int mm_title_bar_close=0x7f02000f;
        public static final int mm_title_bar_return=0x7f020010;
        public static final int mm_wait=0x7f020011;
        public static final int mm_waitint_shap=0x7f020012;
        public static final int mm_web_bg=0x7f020013;
    }
    public static final class id {
        public static final int btn_opengame=0x7f08000a;
        public static final int fk_iv_float_icon=0x7f080005;
        public static final int fk_iv_float_menu_dot=0x7f080002;
        public static final int fk_iv_float_popup_channel=0x7f080001;
        public static final int fk_ll_float_menu=0x7f080006;
        public static final int fk_ll_float_menu_item=0x7f080000;
        public static final int fk_ll_menu=0x7f080004;
        public static final int fk_tv_account=0x7f080008;
        public static final int fk_tv_app_name=0x7f080007;
        public static final int fk_tv_float_popup_protect=0x7f080003;
        public static final int fk_tv_password=0x7f080009;
        public static final int layout=0x7f080021;
        public static final int logoView=0x7f080022;
        public static final int mm_bt_1=0x7f080010;
        public static final int mm_bt_2=0x7f08000f;
        public static final int mm_bt_3=0x7f08000e;
        public static final int mm_im_left=0x7f080015;
        public static final int mm_im_right=0x7f080016;
        public static final int mm_im_wait=0x7f080019;
        public static final int mm_iv_icon=0x7f080012;
        public static final int mm_layout_web=0x7f08001c;
        public static final int mm_ll_super=0x7f08000b;
        public static final int mm_loading_container=0x7f080018;
        public static final int mm_loading_tv=0x7f08001b;
        public static final int mm_tbv_title=0x7f08001d;
        public static final int mm_tv_hint=0x7f08000d;
        public static final int mm_tv_line=0x7f080017;
        public static final int mm_tv_name=0x7f080013;
        public static final int mm_tv_red=0x7f080014;
        public static final int mm_tv_red_dot=0x7f080020;
        public static final int mm_tv_temp=0x7f080011;
        public static final int mm_tv_title=0x7f08000c;
        public static final int mm_web_content=0x7f08001e;
        public static final int mm_web_view=0x7f08001a;
        public static final int pj_float_view_icon_imageView=0x7f08001f;
        public static final int tipsView=0x7f080023;
    }
    public static final class layout {
        public static final int file_path=0x7f030000;
        public static final int fk_activity_splash=0x7f030001;
        public static final int fk_float_menu_item=0x7f030002;
        public static final int fk_float_popup_window_left=0x7f030003;
        public static final int fk_float_popup_window_right=0x7f030004;
        public static final int fk_quick_login_layout=0x7f030005;
        public static final int hostdemo_main=0x7f030006;
        public static final int mm_common_dialog=0x7f030007;
        public static final int mm_float_item=0x7f030008;
        public static final int mm_title_bar=0x7f030009;
        public static final int mm_wait_pay=0x7f03000a;
        public static final int mm_wait_progress=0x7f03000b;
        public static final int mm_web=0x7f03000c;
        public static final int mm_widget_float_view=0x7f03000d;
        public static final int splash_dialog=0x7f03000e;
    }
    public static final class string {
        public static final int alert_dialog_title=0x7f050003;
        public static final int app_name=0x7f050002;
        public static final int cancle=0x7f050000;
        public static final int client_protocol_error=0x7f050005;
        public static final int coding_error=0x7f050007;
        public static final int confirm=0x7f050001;
        public static final int game_exit=0x7f050004;
        public static final int server_error=0x7f050006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MMDialogStyle=0x7f060003;
        public static final int Splash=0x7f060002;
    }
    public static final class xml {
        public static final int file_paths=0x7f040000;
    }
}
