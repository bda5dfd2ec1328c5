package com.qualavio.parliament;

public final class R {
    public static final class array {
        public static final int DateCategory=0x7f070000;
        public static final int nav_drawer_butget_icons=0x7f070004;
        public static final int nav_drawer_butget_items=0x7f070003;
        public static final int nav_drawer_icons=0x7f070002;
        public static final int nav_drawer_items=0x7f070001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int app_copyright_color=0x7f040001;
        public static final int app_date_color=0x7f040004;
        public static final int app_text_color=0x7f040003;
        public static final int app_title_color=0x7f040002;
        public static final int btn_load_end_color=0x7f040006;
        public static final int btn_load_start_color=0x7f040005;
        public static final int detail_bg_color=0x7f04000a;
        public static final int link_color=0x7f040000;
        public static final int listViewItemNormalBg=0x7f04000d;
        public static final int listViewItemPressedBg=0x7f04000e;
        public static final int listViewMenuBg=0x7f04000b;
        public static final int listViewMenuDividerBg=0x7f04000c;
        public static final int list_end=0x7f040008;
        public static final int list_pressed=0x7f040009;
        public static final int list_start=0x7f040007;
    }
    public static final class dimen {
        public static final int DateMaxSize=0x7f05000a;
        public static final int FiveDip=0x7f050002;
        public static final int ImageCvHeight=0x7f050007;
        public static final int ImageCvWidth=0x7f050006;
        public static final int ImageThumbHeight=0x7f050009;
        public static final int ImageThumbWidth=0x7f050008;
        public static final int ItemListContentHeight=0x7f050005;
        public static final int ItemListTitleHeight=0x7f050004;
        public static final int TenDip=0x7f050003;
        public static final int ThreeDip=0x7f050001;
        public static final int TxtContentSize=0x7f05000c;
        public static final int TxtTitleSize=0x7f05000b;
        public static final int Zero=0x7f050000;
        public static final int action_bar_height=0x7f050018;
        public static final int activity_horizontal_margin=0x7f050016;
        public static final int activity_vertical_margin=0x7f050017;
        public static final int app_copyright_size=0x7f05000d;
        public static final int btn_menu_height=0x7f050015;
        public static final int btn_menu_width=0x7f050014;
        public static final int home_logo_height=0x7f05000f;
        public static final int home_logo_width=0x7f05000e;
        public static final int list_logo_height=0x7f050011;
        public static final int list_logo_marginBottom=0x7f050013;
        public static final int list_logo_marginTop=0x7f050012;
        public static final int list_logo_width=0x7f050010;
    }
    public static final class drawable {
        public static final int action_bar_bg=0x7f020000;
        public static final int action_bar_bg_down=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int bg_list=0x7f020003;
        public static final int bg_menu_butget=0x7f020004;
        public static final int bg_menu_butget_income=0x7f020005;
        public static final int bg_menu_butget_investment=0x7f020006;
        public static final int bg_menu_butget_program=0x7f020007;
        public static final int bg_menu_butget_spending=0x7f020008;
        public static final int bg_menu_contact=0x7f020009;
        public static final int bg_menu_law=0x7f02000a;
        public static final int bg_menu_monitoring=0x7f02000b;
        public static final int bg_menu_news=0x7f02000c;
        public static final int bg_menu_plenary=0x7f02000d;
        public static final int bg_menu_secretariat=0x7f02000e;
        public static final int bg_menu_standing=0x7f02000f;
        public static final int bg_menu_state=0x7f020010;
        public static final int bg_menu_who=0x7f020011;
        public static final int btn_butget=0x7f020012;
        public static final int btn_butget_pressed=0x7f020013;
        public static final int btn_contact=0x7f020014;
        public static final int btn_contact_pressed=0x7f020015;
        public static final int btn_law=0x7f020016;
        public static final int btn_law_pressed=0x7f020017;
        public static final int btn_load=0x7f020018;
        public static final int btn_monitoring=0x7f020019;
        public static final int btn_monitoring_pressed=0x7f02001a;
        public static final int btn_news=0x7f02001b;
        public static final int btn_news_pressed=0x7f02001c;
        public static final int btn_plenary=0x7f02001d;
        public static final int btn_plenary_pressed=0x7f02001e;
        public static final int btn_secretariat=0x7f02001f;
        public static final int btn_secretariat_pressed=0x7f020020;
        public static final int btn_standing=0x7f020021;
        public static final int btn_standing_pressed=0x7f020022;
        public static final int btn_state=0x7f020023;
        public static final int btn_state_pressed=0x7f020024;
        public static final int btn_who=0x7f020025;
        public static final int btn_who_pressed=0x7f020026;
        public static final int content_image=0x7f020027;
        public static final int home_logo=0x7f020028;
        public static final int ic_back=0x7f020029;
        public static final int ic_butget=0x7f02002a;
        public static final int ic_launcher=0x7f02002b;
        public static final int ic_law=0x7f02002c;
        public static final int ic_menu=0x7f02002d;
        public static final int ic_monitoring=0x7f02002e;
        public static final int ic_news=0x7f02002f;
        public static final int ic_plenary=0x7f020030;
        public static final int ic_secretariat=0x7f020031;
        public static final int ic_standing=0x7f020032;
        public static final int ic_state=0x7f020033;
        public static final int ic_who=0x7f020034;
        public static final int list_item_bg_normal=0x7f020035;
        public static final int list_item_bg_pressed=0x7f020036;
        public static final int list_item_right=0x7f020037;
        public static final int list_item_selector=0x7f020038;
        public static final int list_selector=0x7f020039;
        public static final int list_selector_focused=0x7f02003a;
        public static final int list_selector_normal=0x7f02003b;
        public static final int list_selector_pressed=0x7f02003c;
        public static final int no_image=0x7f02003d;
        public static final int no_image_big=0x7f02003e;
        public static final int splash_logo=0x7f02003f;
        public static final int splash_saperator=0x7f020040;
    }
    public static final class id {
        public static final int action_back=0x7f0a0024;
        public static final int btn_butget=0x7f0a0016;
        public static final int btn_law=0x7f0a0012;
        public static final int btn_news=0x7f0a0013;
        public static final int btn_plenary=0x7f0a0010;
        public static final int btn_project=0x7f0a0015;
        public static final int btn_secretariat=0x7f0a0014;
        public static final int btn_standing=0x7f0a0011;
        public static final int btn_state=0x7f0a000e;
        public static final int btn_who=0x7f0a000f;
        public static final int buttonFileDownload=0x7f0a000c;
        public static final int drawer_layout=0x7f0a0000;
        public static final int frameLayoutContainer=0x7f0a0001;
        public static final int imageButtonContact=0x7f0a0017;
        public static final int imageViewBottom=0x7f0a0005;
        public static final int imageViewLogo=0x7f0a000d;
        public static final int itemAppointment1Name=0x7f0a001f;
        public static final int itemAppointment2Name=0x7f0a0020;
        public static final int itemDate=0x7f0a0009;
        public static final int itemDateCreated=0x7f0a001d;
        public static final int itemFile=0x7f0a000b;
        public static final int itemId=0x7f0a0006;
        public static final int itemImage=0x7f0a001a;
        public static final int itemLawType=0x7f0a0008;
        public static final int itemName=0x7f0a001e;
        public static final int itemNumber=0x7f0a000a;
        public static final int itemPost=0x7f0a001b;
        public static final int itemThumbnail=0x7f0a001c;
        public static final int itemTitle=0x7f0a0007;
        public static final int itemYears=0x7f0a0003;
        public static final int item_icon=0x7f0a0022;
        public static final int item_title=0x7f0a0023;
        public static final int listViewMenu=0x7f0a0002;
        public static final int textViewCopyright=0x7f0a0018;
        public static final int textViewCopyrightYear=0x7f0a0019;
        public static final int webViewEducations=0x7f0a0021;
        public static final int webViewTable=0x7f0a0004;
    }
    public static final class layout {
        public static final int activity_butget=0x7f030000;
        public static final int activity_butget_income=0x7f030001;
        public static final int activity_butget_investment=0x7f030002;
        public static final int activity_butget_program=0x7f030003;
        public static final int activity_butget_spending=0x7f030004;
        public static final int activity_law=0x7f030005;
        public static final int activity_law_detail=0x7f030006;
        public static final int activity_law_item=0x7f030007;
        public static final int activity_main=0x7f030008;
        public static final int activity_menu=0x7f030009;
        public static final int activity_news=0x7f03000a;
        public static final int activity_news_detail=0x7f03000b;
        public static final int activity_news_item=0x7f03000c;
        public static final int activity_plenary=0x7f03000d;
        public static final int activity_plenary_detail=0x7f03000e;
        public static final int activity_plenary_item=0x7f03000f;
        public static final int activity_project=0x7f030010;
        public static final int activity_project_detail=0x7f030011;
        public static final int activity_secretariat=0x7f030012;
        public static final int activity_secretariat_detail=0x7f030013;
        public static final int activity_secretariat_item=0x7f030014;
        public static final int activity_splash=0x7f030015;
        public static final int activity_standing=0x7f030016;
        public static final int activity_standing_detail=0x7f030017;
        public static final int activity_standing_item=0x7f030018;
        public static final int activity_state=0x7f030019;
        public static final int activity_state_detail=0x7f03001a;
        public static final int activity_state_item=0x7f03001b;
        public static final int activity_who=0x7f03001c;
        public static final int activity_who_detail=0x7f03001d;
        public static final int activity_who_item=0x7f03001e;
        public static final int drawer_list_item=0x7f03001f;
    }
    public static final class menu {
        public static final int main_activity_actions=0x7f090000;
    }
    public static final class string {
        public static final int app_copyright=0x7f060004;
        public static final int app_copyright_year=0x7f060005;
        public static final int app_loading=0x7f060000;
        public static final int app_loading_menu=0x7f060001;
        public static final int app_loading_text=0x7f060002;
        public static final int app_name=0x7f060003;
        public static final int link=0x7f060017;
        public static final int menu_butget=0x7f06000f;
        public static final int menu_butget_income=0x7f060010;
        public static final int menu_butget_investment=0x7f060013;
        public static final int menu_butget_program=0x7f060012;
        public static final int menu_butget_spending=0x7f060011;
        public static final int menu_law=0x7f06000b;
        public static final int menu_monitoring=0x7f06000e;
        public static final int menu_news=0x7f06000c;
        public static final int menu_plenary=0x7f060009;
        public static final int menu_secretariat=0x7f06000d;
        public static final int menu_standing=0x7f06000a;
        public static final int menu_state=0x7f060007;
        public static final int menu_who=0x7f060008;
        public static final int msg_check_internet=0x7f060014;
        public static final int news_full=0x7f060016;
        public static final int news_title=0x7f060015;
        public static final int title_activity_menu=0x7f060006;
    }
    public static final class style {
        public static final int ActionButtonStyle=0x7f080003;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int MyActionBarStyle=0x7f080002;
        public static final int NoActionBar=0x7f080004;
    }
}
