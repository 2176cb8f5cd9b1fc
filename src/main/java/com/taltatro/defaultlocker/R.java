package com.taltatro.defaultlocker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int detail_bottom_in=0x7f040000;
        public static final int detail_bottom_out=0x7f040001;
        public static final int detail_top_in=0x7f040002;
        public static final int detail_top_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class dimen {
    public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int contact_commit_height=0x7f050010;
        public static final int contact_commit_size=0x7f050012;
        public static final int contact_commit_top=0x7f050011;
        public static final int contact_commit_width=0x7f05000f;
        public static final int contact_concent_space=0x7f05000b;
        public static final int contact_concent_top=0x7f05000a;
        public static final int contact_container_height=0x7f050003;
        public static final int contact_container_margin=0x7f050004;
        public static final int contact_divide_right=0x7f050009;
        public static final int contact_divide_top=0x7f050008;
        public static final int contact_qq_height=0x7f05000c;
        public static final int contact_qq_size=0x7f05000e;
        public static final int contact_qq_top=0x7f05000d;
        public static final int contact_title_left=0x7f050006;
        public static final int contact_title_size=0x7f050007;
        public static final int contact_title_top=0x7f050005;
        public static final int round_spin_radius=0x7f050002;
    }
    public static final class drawable {
        public static final int ic_camera=0x7f020000;
        public static final int ic_home=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ic_mms=0x7f020003;
        public static final int ic_phone=0x7f020004;
        public static final int ic_press=0x7f020005;
        public static final int ic_selected=0x7f020006;
        public static final int lockscreen_1=0x7f020007;
        public static final int lockscreen_2=0x7f020008;
        public static final int lockscreen_3=0x7f020009;
        public static final int lockscreen_4=0x7f02000a;
        public static final int lockscreen_5=0x7f02000b;
        public static final int lockscreen_guide_1=0x7f02000c;
        public static final int lockscreen_guide_10=0x7f02000d;
        public static final int lockscreen_guide_11=0x7f02000e;
        public static final int lockscreen_guide_2=0x7f02000f;
        public static final int lockscreen_guide_3=0x7f020010;
        public static final int lockscreen_guide_4=0x7f020011;
        public static final int lockscreen_guide_5=0x7f020012;
        public static final int lockscreen_guide_6=0x7f020013;
        public static final int lockscreen_guide_7=0x7f020014;
        public static final int lockscreen_guide_8=0x7f020015;
        public static final int lockscreen_guide_9=0x7f020016;
        public static final int preview_time=0x7f020017;
        public static final int preview_type=0x7f020018;
    }
    public static final class id {
        public static final int cover_plugin=0x7f080003;
        public static final int layout_fancyView=0x7f080001;
        public static final int layout_preview=0x7f080002;
        public static final int lock_plugin=0x7f080004;
        public static final int lockscreen_main_fl_bottom=0x7f080000;
    }
    public static final class integer {
        public static final int lockscreen_circle_paint_width=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int fancy_view=0x7f030001;
        public static final int layout_fancyview=0x7f030002;
        public static final int layout_preview=0x7f030003;
        public static final int preview_layout=0x7f030004;
    }
    public static final class string {
        public static final int Bundle_Activator=0x7f070004;
        public static final int Bundle_Name=0x7f070003;
        public static final int action_settings=0x7f070002;
    public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
}
