/*
 * Holds int constants that give Java names to view ids. Most get their value in the declaration.
 * The rest are blank finals that the static block assigns once when the class is initialized.
 */
package app.resource;

/** 视图ID常量集合  */
public final class ViewIds {
    /**
     * A static final int with a constant initializer is a compile-time constant: javac copies the
     * value into each class that uses it. Changing it therefore needs those classes recompiled,
     * and it can serve as a switch case label.
     */
    public static final int action0 = 0x7f07002c;
    public static final int action_bar = 0x7f07002d;
    public static final int action_bar_activity_content = 0x7f07002e;
    public static final int action_bar_container = 0x7f07002f;
    public static final int action_bar_root = 0x7f070030;
    public static final int action_bar_spinner = 0x7f070031;
    public static final int action_bar_subtitle = 0x7f070032;
    public static final int action_bar_title = 0x7f070033;
    public static final int action_container = 0x7f070034;
    public static final int action_context_bar = 0x7f070035;
    public static final int action_divider = 0x7f070036;
    public static final int action_image = 0x7f070037;
    public static final int action_menu_divider = 0x7f070038;
    public static final int action_menu_presenter = 0x7f070039;
    public static final int action_mode_bar = 0x7f07003a;
    public static final int action_mode_bar_stub = 0x7f07003b;
    public static final int action_mode_close_button = 0x7f07003c;
    public static final int action_text = 0x7f07003d;
    public static final int actions = 0x7f07003e;
    public static final int activity_chooser_view_content = 0x7f07003f;
    public static final int add = 0x7f070040;
    public static final int alertTitle = 0x7f070041;
    public static final int async = 0x7f07004c;
    public static final int blocking = 0x7f070055;
    public static final int bottom = 0x7f070056;
    /**
     * Blank final: not a compile-time constant, so it is read from this class at run time and
     * cannot be a switch case label.
     */
    public static final int buttonClean ;
    public static final int buttonCopy ;
    public static final int buttonHide ;
    public static final int buttonPanel = 0x7f07005e;
    public static final int buttonToDown ;
    public static final int buttonToTop ;
    public static final int cancel_action = 0x7f070062;
    public static final int check_out_icon = 0x7f070069;
    public static final int checkbox = 0x7f07006a;
    public static final int chronometer = 0x7f07006c;
    public static final int content = 0x7f070071;
    public static final int contentPanel = 0x7f070072;
    public static final int custom = 0x7f070075;
    public static final int customPanel = 0x7f070076;
    public static final int decor_content_parent = 0x7f07007a;
    public static final int default_activity_button = 0x7f07007b;
    public static final int dialog_close = 0x7f07007f;
    public static final int dialog_content = 0x7f070080;
    /**
     * Like the other fields without an initializer here, it gets its value in the static block.
     */
    public static final int dialog_root ;
    public static final int dialog_tv_cancel ;
    public static final int dialog_tv_commit ;
    public static final int dialog_tv_title ;
    public static final int dialog_user_id ;
    public static final int dialog_user_name ;
    public static final int dialog_yes = 0x7f070089;
    public static final int edit_query = 0x7f0700a0;
    public static final int end = 0x7f0700a1;
    public static final int end_padder = 0x7f0700a2;
    public static final int expand_activities_button = 0x7f0700a3;
    public static final int expanded_menu = 0x7f0700a4;
    public static final int forever = 0x7f0700a9;
    public static final int glide_custom_view_target_tag = 0x7f0700aa;
    public static final int group_divider = 0x7f0700ae;
    /**
     * The name is used as it stands; its value comes from the static block below.
     */
    public static final int haopin_but ;
    public static final int home = 0x7f0700b4;
    public static final int icon = 0x7f0700b7;
    public static final int icon_group = 0x7f0700b8;
    public static final int image = 0x7f0700bc;
    public static final int imgView ;
    public static final int info = 0x7f0700bf;
    public static final int italic = 0x7f0700c1;
    public static final int left = 0x7f0700db;
    public static final int line1 = 0x7f0700dd;
    public static final int line3 = 0x7f0700de;
    public static final int listMode = 0x7f0700e1;
    public static final int list_item = 0x7f0700e2;
    public static final int load_gif ;
    public static final int log_content_view ;
    public static final int media_actions = 0x7f0700ea;
    public static final int message = 0x7f0700eb;
    public static final int multiply = 0x7f0700ef;
    public static final int none = 0x7f07010e;
    public static final int normal = 0x7f07010f;
    public static final int notification_background = 0x7f070110;
    public static final int notification_main_column = 0x7f070111;
    public static final int notification_main_column_container = 0x7f070112;
    public static final int parentPanel = 0x7f07011e;
    public static final int progress_circular = 0x7f070128;
    public static final int progress_horizontal = 0x7f070129;
    public static final int quxiao_but ;
    public static final int radio = 0x7f07012b;
    public static final int recommend_good_container = 0x7f07012d;
    public static final int recommend_good_layout = 0x7f07012e;
    public static final int remove_dialog_btn_cancel ;
    public static final int remove_dialog_btn_close ;
    public static final int remove_dialog_btn_ok ;
    public static final int remove_dialog_root = 0x7f070134;
    public static final int remove_dialog_title ;
    public static final int remove_dialog_tv_content ;
    public static final int right = 0x7f07013b;
    public static final int right_icon = 0x7f07013c;
    public static final int right_side = 0x7f07013d;
    public static final int screen = 0x7f070140;
    public static final int scrollIndicatorDown = 0x7f070141;
    public static final int scrollIndicatorUp = 0x7f070142;
    /**
     * Read at run time like the other blank finals, so reading it triggers class initialization.
     */
    public static final int scrollView ;
    public static final int search_badge = 0x7f070144;
    public static final int search_bar = 0x7f070145;
    public static final int search_button = 0x7f070146;
    public static final int search_close_btn = 0x7f070147;
    public static final int search_edit_frame = 0x7f070148;
    public static final int search_go_btn = 0x7f070149;
    public static final int search_mag_icon = 0x7f07014a;
    public static final int search_plate = 0x7f07014b;
    public static final int search_src_text = 0x7f07014c;
    public static final int search_voice_btn = 0x7f07014d;
    public static final int select_dialog_listview = 0x7f07014e;
    public static final int shortcut = 0x7f07014f;
    public static final int spacer = 0x7f070157;
    public static final int split_action_bar = 0x7f070159;
    public static final int src_atop = 0x7f07015d;
    public static final int src_in = 0x7f07015e;
    public static final int src_over = 0x7f07015f;
    public static final int start = 0x7f070161;
    public static final int status_bar_latest_event_content = 0x7f070166;
    public static final int submenuarrow = 0x7f070168;
    public static final int submit_area = 0x7f070169;
    public static final int tabMode = 0x7f07016b;
    public static final int tag_transition_group = 0x7f070171;
    public static final int tag_unhandled_key_event_manager = 0x7f070172;
    public static final int tag_unhandled_key_listeners = 0x7f070173;
    public static final int text = 0x7f070174;
    public static final int text2 = 0x7f070177;
    public static final int textShow ;
    public static final int textSpacerNoButtons = 0x7f07017e;
    public static final int textSpacerNoTitle = 0x7f07017f;
    public static final int time = 0x7f070180;
    public static final int title = 0x7f070181;
    public static final int titleDividerNoCustom = 0x7f070182;
    public static final int title_template = 0x7f070184;
    public static final int top = 0x7f070186;
    public static final int topPanel = 0x7f070187;
    public static final int top_img = 0x7f070188;
    public static final int tv_cancel ;
    public static final int tv_content = 0x7f070338;
    public static final int tv_ok ;
    public static final int tv_title = 0x7f07033f;
    public static final int uniform = 0x7f070341;
    public static final int unity_gif_view ;
    public static final int up = 0x7f070343;
    public static final int wrap_content = 0x7f07034b;
    /**
     * Last blank final; a field added without an initializer must also be assigned in the static
     * block.
     */
    public static final int yw_log_view ;

    static {
        // Java requires the static initializer to assign every blank final exactly once; a missing
        // or repeated assignment fails to compile.
        buttonClean = 0x7f07005b;
        buttonCopy = 0x7f07005c;
        buttonHide = 0x7f07005d;
        buttonToDown = 0x7f07005f;
        buttonToTop = 0x7f070060;
        dialog_root = 0x7f070083;
        dialog_tv_cancel = 0x7f070084;
        dialog_tv_commit = 0x7f070085;
        dialog_tv_title = 0x7f070086;
        dialog_user_id = 0x7f070087;
        dialog_user_name = 0x7f070088;
        // Runs once, on first class initialization. Reading only the constants declared with an
        // initializer does not start it, because their values are already copied into the using
        // class.
        haopin_but = 0x7f0700b2;
        imgView = 0x7f0700be;
        load_gif = 0x7f0700e4;
        log_content_view = 0x7f0700e5;
        quxiao_but = 0x7f07012a;
        remove_dialog_btn_cancel = 0x7f070131;
        remove_dialog_btn_close = 0x7f070132;
        remove_dialog_btn_ok = 0x7f070133;
        remove_dialog_title = 0x7f070135;
        remove_dialog_tv_content = 0x7f070136;
        scrollView = 0x7f070143;
        textShow = 0x7f07017d;
        tv_cancel = 0x7f070337;
        tv_ok = 0x7f07033c;
        unity_gif_view = 0x7f070342;
        // Each value assigned here is fixed after initialization, so later code always reads these
        // same numbers.
        yw_log_view = 0x7f07034d;
    }
}
