package com.hj.library.wordsearcher;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296280;
        public static final int activity_vertical_margin = 2131296347;
    }

    public static final class drawable {
        public static final int trans_bg = 2130837897;
        public static final int xml_search_corner = 2130837936;
    }

    public static final class id {
        public static final int circleProgressBar = 2131689911;
        public static final int descriptionTV = 2131689910;
        public static final int detailTV = 2131689912;
        public static final int sv = 2131689908;
        public static final int wordTV = 2131689909;
    }

    public static final class layout {
        public static final int popup_up_window = 2130968698;
    }

    public static final class string {
        public static final int dict_detail_trans = 2131230885;
        public static final int dict_loading_trans_detail = 2131230886;
        public static final int dict_no_trans_detail = 2131230887;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361960;
    }
}
