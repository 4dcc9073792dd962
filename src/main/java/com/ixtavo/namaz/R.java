package com.ixtavo.namaz;

public final class R {

    private R() {}

    public static final class color {
        private color() {}
        public static int bg                                  = 0x7f050021;
        public static int surface                             = 0x7f050305;
        public static int surface2                            = 0x7f050306;
        public static int surface_today                       = 0x7f050307;
        public static int gold                                = 0x7f050061;
        public static int green_dark                          = 0x7f050062;
        public static int green_mid                           = 0x7f050064;
        public static int green_light                         = 0x7f050063;
        public static int divider                             = 0x7f05005c;
        public static int cuma_gold                           = 0x7f050030;
        public static int cuma_surface                        = 0x7f050031;
        public static int white                               = 0x7f050310;
        public static int white70                             = 0x7f050314;
        public static int white38                             = 0x7f050313;
        public static int white24                             = 0x7f050312;
        public static int white12                             = 0x7f050311;
    }

    public static final class drawable {
        private drawable() {}
        public static int bg_card                             = 0x7f070079;
        public static int bg_prayer_icon                      = 0x7f07007f;
        public static int bg_next                             = 0x7f07007e;
        public static int bg_chip                             = 0x7f07007a;
        public static int bg_icon                             = 0x7f07007d;
        public static int bg_cuma                             = 0x7f07007c;
        public static int bg_compass_ring                     = 0x7f07007b;
        public static int ic_back                             = 0x7f07008f;
        public static int ic_refresh                          = 0x7f0700ab;
        public static int ic_settings                         = 0x7f0700ad;
        public static int ic_share                            = 0x7f0700ae;
        public static int ic_calendar                         = 0x7f070090;
        public static int ic_music                            = 0x7f0700a7;
        public static int ic_moon                             = 0x7f0700a1;
        public static int ic_sun                              = 0x7f0700af;
        public static int ic_location                         = 0x7f07009d;
        public static int ic_notif                            = 0x7f0700a8;
        public static int ic_chevron                          = 0x7f070097;
        public static int ic_power                            = 0x7f0700a9;
        public static int ic_delete                           = 0x7f07009a;
        public static int ic_add                              = 0x7f07008d;
        public static int ic_mosque_notif                     = 0x7f0700a2;
        public static int ic_qibla_arrow                      = 0x7f0700aa;
        public static int ic_kibla_nav                        = 0x7f07009c;
    }

    public static final class id {
        private id() {}
        public static int progressBar                         = 0x7f080184;
        public static int swipeRefresh                        = 0x7f0801d5;
        public static int scrollView                          = 0x7f08019d;
        public static int tvTitle                             = 0x7f08021c;
        public static int btnBack                             = 0x7f080063;
        public static int btnSave                             = 0x7f08006d;
        public static int rbActive                            = 0x7f080189;
        public static int tableContainer                      = 0x7f0801d9;
        public static int cardHeader                          = 0x7f080075;
        public static int tvLocation                          = 0x7f080215;
        public static int tvLocStatus                         = 0x7f080214;
        public static int tvDistrict                          = 0x7f08020f;
        public static int tvCoords                            = 0x7f08020c;
        public static int tvLastUpdate                        = 0x7f080213;
        public static int tvHijri                             = 0x7f080212;
        public static int tvGregorian                         = 0x7f080210;
        public static int btnGeocode                          = 0x7f080068;
        public static int btnLocGeocode                       = 0x7f08006a;
        public static int btnSettings                         = 0x7f08006e;
        public static int cardNext                            = 0x7f080076;
        public static int ivNextIcon                          = 0x7f080104;
        public static int tvNextName                          = 0x7f080217;
        public static int tvNextTime                          = 0x7f080218;
        public static int tvCountdown                         = 0x7f08020d;
        public static int listPrayers                         = 0x7f080111;
        public static int cardCuma                            = 0x7f080074;
        public static int tvCumaCount                         = 0x7f08020e;
        public static int btnCumaShare                        = 0x7f080065;
        public static int btnCumaRefresh                      = 0x7f080064;
        public static int btnMonthly                          = 0x7f08006c;
        public static int btnKibla                            = 0x7f080069;
        public static int btnExit                             = 0x7f080067;
        public static int ivArrow                             = 0x7f080102;
        public static int tvName                              = 0x7f080216;
        public static int iconBg                              = 0x7f0800f4;
        public static int ivIcon                              = 0x7f080103;
        public static int row                                 = 0x7f080192;
        public static int rowSound                            = 0x7f080193;
        public static int tvSoundTitle                        = 0x7f08021a;
        public static int switchSunrise                       = 0x7f0801d7;
        public static int switchKerahat                       = 0x7f0801d6;
        public static int seekGurub                           = 0x7f0801a9;
        public static int tvGurubVal                          = 0x7f080211;
        public static int tvCalibration                       = 0x7f08020b;
        public static int tvTime                              = 0x7f08021b;
        public static int compassContainer                    = 0x7f08008a;
        public static int spacerCuma                          = 0x7f0801be;
        public static int btnAdd                              = 0x7f080062;
        public static int etCity                              = 0x7f0800c7;
        public static int etDistrict                          = 0x7f0800c8;
        public static int etLat                               = 0x7f0800c9;
        public static int etLon                               = 0x7f0800cf;
        public static int etLocName                           = 0x7f0800ce;
        public static int etLocCity                           = 0x7f0800ca;
        public static int etLocDistrict                       = 0x7f0800cb;
        public static int etLocLat                            = 0x7f0800cc;
        public static int etLocLon                            = 0x7f0800cd;
        public static int btnManageLocations                  = 0x7f08006b;
        public static int btnTest                             = 0x7f08006f;
        public static int listLocations                       = 0x7f08010f;
        public static int tvBearing                           = 0x7f08020a;
        public static int tvReminderVal                       = 0x7f080219;
        public static int seekReminder                        = 0x7f0801aa;
        public static int divider                             = 0x7f0800af;
        public static int btnDelete                           = 0x7f080066;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main                       = 0x7f0b001e;
        public static int activity_monthly                    = 0x7f0b001f;
        public static int activity_settings                   = 0x7f0b0020;
        public static int item_prayer                         = 0x7f0b0035;
        public static int activity_kibla                      = 0x7f0b001c;
        public static int activity_locations                  = 0x7f0b001d;
        public static int dialog_add_location                 = 0x7f0b0031;
        public static int item_location                       = 0x7f0b0034;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher                         = 0x7f0d0000;
        public static int ic_launcher_round                   = 0x7f0d0001;
    }

    public static final class raw {
        private raw() {}
        public static int hadiths                             = 0x7f0f0000;
    }

    public static final class string {
        private string() {}
        public static int app_name                            = 0x7f10001c;
    }

    public static final class style {
        private style() {}
        public static int Theme_NamazVakti                    = 0x7f110275;
        public static int SwitchGreen                         = 0x7f110193;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths                          = 0x7f130000;
    }
}
