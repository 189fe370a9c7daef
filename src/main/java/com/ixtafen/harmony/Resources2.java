/*
 * Defines 420 named int constants inside the nested Id holder, and nothing in this file reads
 * them. The names are listed in plain ASCII order, so upper-case letters sort before lower-case
 * ones and the underscore sorts between the two. The values rise by exactly one per line, from
 * 2131361792 to 2131362211. Every constant is static, final and set from a literal, which makes it
 * a compile-time constant that Java copies into each class that uses it.
 */
package com.ixtafen.harmony;

/**
 * Final, so no subclass can add to or hide the holder; it has no fields or methods of its own and
 * only gives scope, so callers write Resources2.Id.name.
 */
public final class Resources2 {

    /**
     * Code in other classes that names one of these constants gets the number compiled into it, so
     * after a value changes every class that uses it must be recompiled or it keeps the old
     * number. The constants can also serve as case labels in a switch, and because all 420 values
     * differ, any selection of them compiles as distinct labels.
     */
    public final static class Id {
        /**
         * First and lowest value. Each later constant equals this one plus its distance in lines
         * below here: text2, 302 lines further down, holds 2131361792 + 302 = 2131362094. The six
         * all-capital names ALT to SYM come first because ASCII puts capitals (65 to 90) before
         * lower-case letters (97 to 122).
         */
        public static final int ALT = 2131361792;
        public static final int CTRL = 2131361793;
        public static final int FUNCTION = 2131361794;
        public static final int META = 2131361795;
        public static final int SHIFT = 2131361796;
        public static final int SYM = 2131361797;
        /**
         * action0 sorts before action_bar because the digit 0 (ASCII 48) is lower than the
         * underscore (95), so it takes the next value after SYM, 2131361798.
         */
        public static final int action0 = 2131361798;
        /**
         * A name that is a prefix of another sorts first, so action_bar (2131361799) comes before
         * action_bar_activity_content (2131361800) and the other action_bar_ names after it.
         */
        public static final int action_bar = 2131361799;
        public static final int action_bar_activity_content = 2131361800;
        public static final int action_bar_container = 2131361801;
        public static final int action_bar_root = 2131361802;
        public static final int action_bar_spinner = 2131361803;
        public static final int action_bar_subtitle = 2131361804;
        public static final int action_bar_title = 2131361805;
        public static final int action_container = 2131361806;
        public static final int action_context_bar = 2131361807;
        public static final int action_divider = 2131361808;
        public static final int action_image = 2131361809;
        public static final int action_menu_divider = 2131361810;
        public static final int action_menu_presenter = 2131361811;
        public static final int action_mode_bar = 2131361812;
        public static final int action_mode_bar_stub = 2131361813;
        public static final int action_mode_close_button = 2131361814;
        public static final int action_text = 2131361815;
        /**
         * actions comes after every action_ name because the underscore (95) sorts below the
         * letter s (115), so action_text holds 2131361815 and actions holds 2131361816.
         */
        public static final int actions = 2131361816;
        public static final int activity_chooser_view_content = 2131361817;
        public static final int add = 2131361818;
        public static final int alertTitle = 2131361819;
        public static final int all = 2131361820;
        public static final int always = 2131361821;
        public static final int async = 2131361822;
        public static final int auto = 2131361823;
        /**
         * Case sets the order here. barBottom and barTitle have capitals after the shared prefix,
         * so they come before barrier and bartitle. bartitle and barTitle are separate constants,
         * 2131361827 and 2131361825, that differ only in case.
         */
        public static final int barBottom = 2131361824;
        public static final int barTitle = 2131361825;
        public static final int barrier = 2131361826;
        public static final int bartitle = 2131361827;
        public static final int beginning = 2131361828;
        public static final int blocking = 2131361829;
        public static final int bottom = 2131361830;
        public static final int btnDelete = 2131361831;
        public static final int btnNew = 2131361832;
        public static final int buttonPanel = 2131361833;
        public static final int cancel_action = 2131361834;
        public static final int cardInternet = 2131361835;
        public static final int cardMaster = 2131361836;
        public static final int cardPoint = 2131361837;
        public static final int center = 2131361838;
        public static final int center_horizontal = 2131361839;
        public static final int center_vertical = 2131361840;
        public static final int chains = 2131361841;
        public static final int checkbox = 2131361842;
        public static final int chkKeep = 2131361843;
        public static final int chronometer = 2131361844;
        public static final int clip_horizontal = 2131361845;
        public static final int clip_vertical = 2131361846;
        public static final int collapseActionView = 2131361847;
        /**
         * Numbered variants follow their unnumbered base name directly, one value higher each
         * time: constraintLayout is 2131361848 and constraintLayout3 is 2131361850.
         */
        public static final int constraintLayout = 2131361848;
        public static final int constraintLayout2 = 2131361849;
        public static final int constraintLayout3 = 2131361850;
        public static final int container = 2131361851;
        public static final int contentPanel = 2131361852;
        public static final int coordinator = 2131361853;
        public static final int custom = 2131361854;
        public static final int customPanel = 2131361855;
        public static final int decor_content_parent = 2131361856;
        public static final int default_activity_button = 2131361857;
        public static final int design_bottom_sheet = 2131361858;
        public static final int design_menu_item_action_area = 2131361859;
        public static final int design_menu_item_action_area_stub = 2131361860;
        public static final int design_menu_item_text = 2131361861;
        public static final int design_navigation_view = 2131361862;
        public static final int dimensions = 2131361863;
        public static final int direct = 2131361864;
        public static final int disableHome = 2131361865;
        /**
         * divider2 to divider4 follow divider in the same way, taking 2131361867 to 2131361869.
         */
        public static final int divider = 2131361866;
        public static final int divider2 = 2131361867;
        public static final int divider3 = 2131361868;
        public static final int divider4 = 2131361869;
        public static final int edit_query = 2131361870;
        /**
         * The edt, imv, lay, line, switch and txt groups hold names in both 2G and 5G forms. The
         * digit 2 sorts below 5, so each 2G name comes first. Here edt2GName is 2131361871 and
         * edt5GName is 2131361873, two apart because edt2GPassword sits between them.
         */
        public static final int edt2GName = 2131361871;
        public static final int edt2GPassword = 2131361872;
        public static final int edt5GName = 2131361873;
        public static final int edt5GPassword = 2131361874;
        public static final int edtName = 2131361875;
        public static final int edtPwd = 2131361876;
        public static final int edtPwd2 = 2131361877;
        public static final int edtUser = 2131361878;
        public static final int end = 2131361879;
        public static final int end_padder = 2131361880;
        public static final int enterAlways = 2131361881;
        public static final int enterAlwaysCollapsed = 2131361882;
        public static final int exitUntilCollapsed = 2131361883;
        public static final int expand_activities_button = 2131361884;
        public static final int expanded_menu = 2131361885;
        public static final int fill = 2131361886;
        public static final int fill_horizontal = 2131361887;
        public static final int fill_vertical = 2131361888;
        public static final int fixed = 2131361889;
        public static final int forever = 2131361890;
        public static final int frameLayout = 2131361891;
        public static final int frameLayout2 = 2131361892;
        public static final int ghost_view = 2131361893;
        public static final int gone = 2131361894;
        public static final int home = 2131361895;
        public static final int homeAsUp = 2131361896;
        public static final int icon = 2131361897;
        public static final int icon_group = 2131361898;
        public static final int ifRoom = 2131361899;
        public static final int image = 2131361900;
        public static final int imageView = 2131361901;
        /**
         * The seventeen imb names, imbAbout to imbUser, fill 2131361902 to 2131361918 in one
         * unbroken run.
         */
        public static final int imbAbout = 2131361902;
        public static final int imbAdapter = 2131361903;
        public static final int imbBack = 2131361904;
        public static final int imbConfig = 2131361905;
        public static final int imbDel = 2131361906;
        public static final int imbDevice = 2131361907;
        public static final int imbExtender = 2131361908;
        public static final int imbLogo = 2131361909;
        public static final int imbManage = 2131361910;
        public static final int imbNext = 2131361911;
        public static final int imbPlay = 2131361912;
        public static final int imbQuick = 2131361913;
        public static final int imbRemove = 2131361914;
        public static final int imbSchedule = 2131361915;
        public static final int imbSetup = 2131361916;
        public static final int imbStatus = 2131361917;
        public static final int imbUser = 2131361918;
        public static final int imv2GName = 2131361919;
        public static final int imv2GPassword = 2131361920;
        public static final int imv5GName = 2131361921;
        public static final int imv5GPassword = 2131361922;
        public static final int imvBg = 2131361923;
        public static final int imvDevice = 2131361924;
        public static final int imvImage = 2131361925;
        public static final int imvInternet = 2131361926;
        public static final int imvLink = 2131361927;
        public static final int imvLogo = 2131361928;
        public static final int imvMaster = 2131361929;
        public static final int imvMode = 2131361930;
        public static final int imvPause = 2131361931;
        /**
         * Nine imvPoint names cover every pair of digits from 1 to 3, ordered by the first digit
         * and then the second. imvPoint11 is 2131361932, imvPoint21 is three higher at 2131361935,
         * and imvPoint33 is 2131361940.
         */
        public static final int imvPoint11 = 2131361932;
        public static final int imvPoint12 = 2131361933;
        public static final int imvPoint13 = 2131361934;
        public static final int imvPoint21 = 2131361935;
        public static final int imvPoint22 = 2131361936;
        public static final int imvPoint23 = 2131361937;
        public static final int imvPoint31 = 2131361938;
        public static final int imvPoint32 = 2131361939;
        public static final int imvPoint33 = 2131361940;
        public static final int imvSignal = 2131361941;
        public static final int imvWho = 2131361942;
        public static final int info = 2131361943;
        public static final int invisible = 2131361944;
        public static final int italic = 2131361945;
        public static final int item_touch_helper_previous_elevation = 2131361946;
        public static final int largeLabel = 2131361947;
        /**
         * The lay2G block has eight names: lay2G itself, five that add a word after 2G, Name_ and
         * Password_ with a trailing underscore, and lay2G_ last, because the underscore (95) sorts
         * after the capitals that begin the other suffixes. lay5G repeats the same eight suffixes,
         * so each lay5G name is exactly eight above its lay2G partner: lay2GEnable is 2131361949
         * and lay5GEnable is 2131361957.
         */
        public static final int lay2G = 2131361948;
        public static final int lay2GEnable = 2131361949;
        public static final int lay2GName = 2131361950;
        public static final int lay2GName_ = 2131361951;
        public static final int lay2GNetwork = 2131361952;
        public static final int lay2GPassword = 2131361953;
        public static final int lay2GPassword_ = 2131361954;
        public static final int lay2G_ = 2131361955;
        public static final int lay5G = 2131361956;
        public static final int lay5GEnable = 2131361957;
        public static final int lay5GName = 2131361958;
        public static final int lay5GName_ = 2131361959;
        public static final int lay5GNetwork = 2131361960;
        public static final int lay5GPassword = 2131361961;
        public static final int lay5GPassword_ = 2131361962;
        public static final int lay5G_ = 2131361963;
        public static final int layBarTitle = 2131361964;
        public static final int layDevList = 2131361965;
        public static final int layFrom = 2131361966;
        public static final int layI2M = 2131361967;
        public static final int layInternet = 2131361968;
        public static final int layLinear = 2131361969;
        public static final int layList = 2131361970;
        public static final int layMain = 2131361971;
        public static final int layManage = 2131361972;
        public static final int layMaster = 2131361973;
        public static final int layMtoP1 = 2131361974;
        /**
         * layP1toP2 and layP2toP3 sort ahead of layPoint because the digits after layP are lower
         * than the letter o.
         */
        public static final int layP1toP2 = 2131361975;
        public static final int layP2toP3 = 2131361976;
        public static final int layPoint = 2131361977;
        /**
         * Each layPointN name is followed by its three layPointNM names before the next N, because
         * a prefix sorts first. layPoint1 is 2131361978, then come layPoint11 to layPoint13, and
         * layPoint2 lands four higher at 2131361982.
         */
        public static final int layPoint1 = 2131361978;
        public static final int layPoint11 = 2131361979;
        public static final int layPoint12 = 2131361980;
        public static final int layPoint13 = 2131361981;
        public static final int layPoint2 = 2131361982;
        public static final int layPoint21 = 2131361983;
        public static final int layPoint22 = 2131361984;
        public static final int layPoint23 = 2131361985;
        public static final int layPoint3 = 2131361986;
        public static final int layPoint31 = 2131361987;
        public static final int layPoint32 = 2131361988;
        public static final int layPoint33 = 2131361989;
        public static final int layQuick = 2131361990;
        public static final int layRepeat = 2131361991;
        public static final int laySelector = 2131361992;
        public static final int laySetup = 2131361993;
        public static final int layStation = 2131361994;
        public static final int layStatus = 2131361995;
        public static final int layTo = 2131361996;
        public static final int left = 2131361997;
        public static final int line1 = 2131361998;
        /**
         * The 2G line names end in Enable, Name and Password. Their 5G counterparts are spelled
         * line5GName, line5GPEnable and line5GPassword. line5GPEnable falls between the other two
         * because, after the shared P, the capital E (69) sorts before a (97). line3 sits between
         * the two groups because 3 lies between 2 and 5.
         */
        public static final int line2GEnable = 2131361999;
        public static final int line2GName = 2131362000;
        public static final int line2GPassword = 2131362001;
        public static final int line3 = 2131362002;
        public static final int line5GName = 2131362003;
        public static final int line5GPEnable = 2131362004;
        public static final int line5GPassword = 2131362005;
        public static final int lineTitle = 2131362006;
        public static final int listMode = 2131362007;
        public static final int list_item = 2131362008;
        public static final int masked = 2131362009;
        public static final int media_actions = 2131362010;
        public static final int message = 2131362011;
        public static final int middle = 2131362012;
        public static final int mini = 2131362013;
        public static final int multiply = 2131362014;
        public static final int navigation_header_container = 2131362015;
        public static final int never = 2131362016;
        public static final int none = 2131362017;
        public static final int normal = 2131362018;
        public static final int notification_background = 2131362019;
        public static final int notification_main_column = 2131362020;
        public static final int notification_main_column_container = 2131362021;
        public static final int packed = 2131362022;
        public static final int parallax = 2131362023;
        public static final int parent = 2131362024;
        public static final int parentPanel = 2131362025;
        public static final int parent_matrix = 2131362026;
        public static final int percent = 2131362027;
        public static final int pin = 2131362028;
        public static final int progressBar = 2131362029;
        public static final int progress_circular = 2131362030;
        public static final int progress_horizontal = 2131362031;
        public static final int radio = 2131362032;
        public static final int right = 2131362033;
        public static final int right_icon = 2131362034;
        public static final int right_side = 2131362035;
        public static final int save_image_matrix = 2131362036;
        public static final int save_non_transition_alpha = 2131362037;
        public static final int save_scale_type = 2131362038;
        public static final int screen = 2131362039;
        public static final int scroll = 2131362040;
        public static final int scrollIndicatorDown = 2131362041;
        public static final int scrollIndicatorUp = 2131362042;
        public static final int scrollView = 2131362043;
        public static final int scrollView2 = 2131362044;
        public static final int scrollView3 = 2131362045;
        public static final int scrollable = 2131362046;
        public static final int scvPoint = 2131362047;
        public static final int search_badge = 2131362048;
        public static final int search_bar = 2131362049;
        public static final int search_button = 2131362050;
        public static final int search_close_btn = 2131362051;
        public static final int search_edit_frame = 2131362052;
        public static final int search_go_btn = 2131362053;
        public static final int search_mag_icon = 2131362054;
        public static final int search_plate = 2131362055;
        public static final int search_src_text = 2131362056;
        public static final int search_voice_btn = 2131362057;
        public static final int select_dialog_listview = 2131362058;
        public static final int shortcut = 2131362059;
        public static final int showCustom = 2131362060;
        public static final int showHome = 2131362061;
        public static final int showTitle = 2131362062;
        public static final int smallLabel = 2131362063;
        public static final int snackbar_action = 2131362064;
        public static final int snackbar_text = 2131362065;
        public static final int snap = 2131362066;
        public static final int space2 = 2131362067;
        public static final int space3 = 2131362068;
        public static final int space4 = 2131362069;
        /**
         * space2 to space4 come before spaceLeft because digits sort below capital letters, and
         * the list has no plain name space.
         */
        public static final int spaceLeft = 2131362070;
        public static final int spaceManage = 2131362071;
        public static final int spaceQuick = 2131362072;
        public static final int spaceRight = 2131362073;
        public static final int spaceSetup = 2131362074;
        public static final int spaceStatus = 2131362075;
        public static final int spacer = 2131362076;
        public static final int split_action_bar = 2131362077;
        public static final int spnOwner = 2131362078;
        public static final int spread = 2131362079;
        public static final int spread_inside = 2131362080;
        public static final int src_atop = 2131362081;
        public static final int src_in = 2131362082;
        public static final int src_over = 2131362083;
        public static final int standard = 2131362084;
        public static final int start = 2131362085;
        public static final int status_bar_latest_event_content = 2131362086;
        public static final int submenuarrow = 2131362087;
        public static final int submit_area = 2131362088;
        public static final int switch2G = 2131362089;
        public static final int switch5G = 2131362090;
        public static final int switchOnOff = 2131362091;
        public static final int tabMode = 2131362092;
        public static final int text = 2131362093;
        public static final int text2 = 2131362094;
        public static final int textInputLayout = 2131362095;
        public static final int textInputLayout3 = 2131362096;
        public static final int textInputLayout4 = 2131362097;
        public static final int textMac = 2131362098;
        public static final int textNickName = 2131362099;
        public static final int textSpacerNoButtons = 2131362100;
        public static final int textSpacerNoTitle = 2131362101;
        public static final int text_input_password_toggle = 2131362102;
        public static final int textinput_counter = 2131362103;
        public static final int textinput_error = 2131362104;
        public static final int time = 2131362105;
        public static final int title = 2131362106;
        public static final int titleDividerNoCustom = 2131362107;
        public static final int title_template = 2131362108;
        public static final int top = 2131362109;
        public static final int topPanel = 2131362110;
        public static final int touch_outside = 2131362111;
        public static final int transition_current_scene = 2131362112;
        public static final int transition_layout_save = 2131362113;
        public static final int transition_position = 2131362114;
        public static final int transition_scene_layoutid_cache = 2131362115;
        public static final int transition_transform = 2131362116;
        /**
         * Each txt2G name is paired with a copy that ends in an underscore, placed right after it,
         * giving six names from txt2GEnable at 2131362117 to txt2GPassword_ at 2131362122. The
         * txt5G block uses the same six suffixes, so every txt5G value is six above its txt2G
         * partner.
         */
        public static final int txt2GEnable = 2131362117;
        public static final int txt2GEnable_ = 2131362118;
        public static final int txt2GName = 2131362119;
        public static final int txt2GName_ = 2131362120;
        public static final int txt2GPassword = 2131362121;
        public static final int txt2GPassword_ = 2131362122;
        public static final int txt5GEnable = 2131362123;
        public static final int txt5GEnable_ = 2131362124;
        public static final int txt5GName = 2131362125;
        public static final int txt5GName_ = 2131362126;
        public static final int txt5GPassword = 2131362127;
        public static final int txt5GPassword_ = 2131362128;
        /**
         * txtAPP comes before txtAdapter because the capital P (80) sorts below the lower-case d
         * (100).
         */
        public static final int txtAPP = 2131362129;
        public static final int txtAdapter = 2131362130;
        public static final int txtBarTitle = 2131362131;
        public static final int txtClientName = 2131362132;
        public static final int txtClientStatus = 2131362133;
        public static final int txtClients = 2131362134;
        public static final int txtCopyright = 2131362135;
        public static final int txtCount = 2131362136;
        public static final int txtDays = 2131362137;
        public static final int txtDevModel = 2131362138;
        public static final int txtDevName = 2131362139;
        /**
         * Some names appear in both plain and underscore forms, such as txtDevName and txtDevName_
         * here, and txtMac and txtMac_ below. txtPwd_ and txtSignal_ have no plain partner in the
         * list.
         */
        public static final int txtDevName_ = 2131362140;
        public static final int txtDevice = 2131362141;
        public static final int txtDeviceName = 2131362142;
        public static final int txtExtender = 2131362143;
        public static final int txtFrom = 2131362144;
        public static final int txtFromTime = 2131362145;
        public static final int txtInfo = 2131362146;
        public static final int txtInternet = 2131362147;
        public static final int txtKidName = 2131362148;
        public static final int txtLink = 2131362149;
        public static final int txtMac = 2131362150;
        public static final int txtMac_ = 2131362151;
        public static final int txtManage = 2131362152;
        public static final int txtMasterClient = 2131362153;
        public static final int txtMasterName = 2131362154;
        public static final int txtMeshs = 2131362155;
        public static final int txtMsg = 2131362156;
        public static final int txtName = 2131362157;
        public static final int txtNext = 2131362158;
        public static final int txtOwner = 2131362159;
        public static final int txtOwner_ = 2131362160;
        /**
         * Unlike the imvPoint block, each txtPointNM name is followed by its txtPointNMClient
         * name. That makes eighteen constants, from txtPoint11 at 2131362161 to txtPoint33Client
         * at 2131362178, with consecutive txtPointNM values two apart.
         */
        public static final int txtPoint11 = 2131362161;
        public static final int txtPoint11Client = 2131362162;
        public static final int txtPoint12 = 2131362163;
        public static final int txtPoint12Client = 2131362164;
        public static final int txtPoint13 = 2131362165;
        public static final int txtPoint13Client = 2131362166;
        public static final int txtPoint21 = 2131362167;
        public static final int txtPoint21Client = 2131362168;
        public static final int txtPoint22 = 2131362169;
        public static final int txtPoint22Client = 2131362170;
        public static final int txtPoint23 = 2131362171;
        public static final int txtPoint23Client = 2131362172;
        public static final int txtPoint31 = 2131362173;
        public static final int txtPoint31Client = 2131362174;
        public static final int txtPoint32 = 2131362175;
        public static final int txtPoint32Client = 2131362176;
        public static final int txtPoint33 = 2131362177;
        public static final int txtPoint33Client = 2131362178;
        public static final int txtPointName = 2131362179;
        public static final int txtPwd_ = 2131362180;
        public static final int txtQuick = 2131362181;
        public static final int txtRepeat = 2131362182;
        public static final int txtRepeatDay = 2131362183;
        public static final int txtSetup = 2131362184;
        public static final int txtSetupMsg = 2131362185;
        public static final int txtSetupTitle = 2131362186;
        public static final int txtSignal_ = 2131362187;
        public static final int txtStatus = 2131362188;
        public static final int txtTitle = 2131362189;
        public static final int txtTo = 2131362190;
        public static final int txtToTime = 2131362191;
        public static final int txtTotalClient = 2131362192;
        public static final int txtUser = 2131362193;
        public static final int txtVersion = 2131362194;
        public static final int uniform = 2131362195;
        public static final int up = 2131362196;
        public static final int useLogo = 2131362197;
        /**
         * view2 comes before viewI2L because digits sort before capitals, and view_offset_helper
         * follows every view name with a capital because the underscore sorts above Z.
         */
        public static final int view = 2131362198;
        public static final int view2 = 2131362199;
        public static final int viewI2L = 2131362200;
        public static final int viewItoM = 2131362201;
        public static final int viewL2D = 2131362202;
        public static final int viewLine = 2131362203;
        public static final int viewMtoP1 = 2131362204;
        public static final int viewP1toP2 = 2131362205;
        public static final int viewP2toP3 = 2131362206;
        public static final int view_offset_helper = 2131362207;
        public static final int visible = 2131362208;
        public static final int withText = 2131362209;
        public static final int wrap = 2131362210;
        /**
         * Last and highest value, 2131362211, which is 419 above ALT, so the 420 values run on
         * with no gap or repeat.
         */
        public static final int wrap_content = 2131362211;
    }
}
