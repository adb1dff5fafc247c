package cn.com.talvevo.android.test;

public final class R {
    public static final class color {
        public static int actionbar_background = 0x7F060001;

        public static int bg = 0x7F060002;

        public static int bg_editview = 0x7F060003;

        public static int black = 0x7F060004;

        public static int blue = 0x7F060005;

        public static int border_clo = 0x7F060006;

        public static int line_croci = 0x7F060007;

        public static int line_gray = 0x7F060008;

        public static int newbuttoncolor = 0x7F060009;

        public static int none = 0x7F06000A;

        public static int red = 0x7F06000B;

        public static int text_color_croci = 0x7F06000C;

        public static int text_color_gray = 0x7F06000D;

        public static int titlecolor = 0x7F06000E;

        public static int transparent = 0x7F06000F;

        public static int white = 0x7F060010;
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7F080001;

        public static int activity_vertical_margin = 0x7F080002;
    }

    public static final class drawable {
        public static int edittext_shape = 0x7F090001;

        public static int ic_launcher = 0x7F090002;
    }

    public static final class id {
        public static int action_settings = 0x7F0C0001;

        public static int btn_changpw = 0x7F0C0002;

        public static int btn_delcert = 0x7F0C0003;

        public static int btn_deltcert = 0x7F0C0004;

        public static int btn_gencert = 0x7F0C0005;

        public static int btn_importpfxcert = 0x7F0C0006;

        public static int btn_importtcert = 0x7F0C0007;

        public static int btn_initkey = 0x7F0C0008;

        public static int btn_signverfiy = 0x7F0C0009;

        public static int btn_test = 0x7F0C000A;

        public static int button1 = 0x7F0C000B;

        public static int commonTextInput = 0x7F0C000C;
    }

    public static final class layout {
        public static int activity_main = 0x7F0F0001;

        public static int text_input_item = 0x7F0F0002;
    }

    public static final class menu {
        public static int main = 0x7F100001;
    }

    public static final class string {
        public static int action_settings = 0x7F150001;

        public static int app_name = 0x7F150002;

        public static int hello_world = 0x7F150003;
    }

    public static final class style {
        public static int AppBaseTheme = 0x7F160001;

        public static int AppTheme = 0x7F160002;
    }
}
