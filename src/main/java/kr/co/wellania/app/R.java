package kr.co.wellania.app;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static int root = 0x7f080151;
        public static int webView = 0x7f0801c9;
        public static int progressBar = 0x7f080144;
        public static int swipeRefresh = 0x7f08018b;
        public static int errorView = 0x7f0800a0;
        public static int errorMessage = 0x7f08009f;
        public static int retryButton = 0x7f08014b;
        public static int bannerContainer = 0x7f080052;
        public static int bannerText = 0x7f080053;
        public static int bannerClose = 0x7f080051;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 0x7f0b001c;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0f001c;
        public static int error_title = 0x7f0f0036;
        public static int error_body = 0x7f0f0034;
        public static int retry = 0x7f0f00a7;
        public static int back_again_to_exit = 0x7f0f001f;
        public static int app_not_installed = 0x7f0f001d;
        public static int no_app_for_link = 0x7f0f00a1;
        public static int download_started = 0x7f0f0032;
        public static int banner_close = 0x7f0f0020;
    }

    public static final class style {
        private style() {}
        public static int Theme_Wellania = 0x7f100274;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0002;
        public static int ic_launcher_foreground = 0x7f0d0001;
    }

    public static final class color {
        private color() {}
        public static int brand_green = 0x7f050022;
        public static int brand_green_dark = 0x7f050023;
        public static int brand_cream = 0x7f050021;
        public static int ic_launcher_background = 0x7f050062;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
    }
}
