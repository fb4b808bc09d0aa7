package com.org.kxsgxxl;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ic_launcher_vpaysmszf=0x7f020001;
        public static final int layabox=0x7f020002;
        public static final int logo=0x7f020003;
    }
    public static final class id {
        public static final int btn_opengame=0x7f070000;
        public static final int layout=0x7f070001;
        public static final int logoView=0x7f070002;
        public static final int tipsView=0x7f070003;
    }
    public static final class layout {
        public static final int hostdemo_main=0x7f030000;
        public static final int splash_dialog=0x7f030001;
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
        public static final int Splash=0x7f060002;
    }
    public static final class xml {
        public static final int file_paths=0x7f040000;
    }
}
