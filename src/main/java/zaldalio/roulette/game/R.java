package zaldalio.roulette.game;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class attr {
    public static final int chips = 0x7f0300d3;

    public static final int coins = 0x7f0300ea;

    public static final int main_icon = 0x7f0302e9;

    public static final int main_text = 0x7f0302ea;

    private attr() {}
  }

  public static final class color {
    public static final int basic_game_buttons_color = 0x7f050021;

    public static final int basic_game_color = 0x7f050022;

    public static final int basic_game_color_dark = 0x7f050023;

    public static final int black = 0x7f050024;

    public static final int blue = 0x7f050025;

    public static final int game_top_bar_color = 0x7f05006b;

    public static final int gray_color = 0x7f05006c;

    public static final int hint_color = 0x7f05006f;

    public static final int ic_launcher_background = 0x7f050070;

    public static final int purple_200 = 0x7f050306;

    public static final int purple_500 = 0x7f050307;

    public static final int purple_700 = 0x7f050308;

    public static final int teal_200 = 0x7f050315;

    public static final int teal_700 = 0x7f050316;

    public static final int white = 0x7f050319;

    private color() {}
  }

  public static final class drawable {
    public static final int bg_game = 0x7f07007a;

    public static final int bg_game_menu = 0x7f07007b;

    public static final int bg_settings = 0x7f07007c;

    public static final int ic_back = 0x7f0700a6;

    public static final int ic_captch_0 = 0x7f0700a7;

    public static final int ic_captch_1 = 0x7f0700a8;

    public static final int ic_captch_2 = 0x7f0700a9;

    public static final int ic_captch_3 = 0x7f0700aa;

    public static final int ic_captch_4 = 0x7f0700ab;

    public static final int ic_chips = 0x7f0700ac;

    public static final int ic_coins = 0x7f0700af;

    public static final int ic_exchange = 0x7f0700b0;

    public static final int ic_info = 0x7f0700b1;

    public static final int ic_launcher_background = 0x7f0700b3;

    public static final int ic_launcher_foreground = 0x7f0700b4;

    public static final int ic_play = 0x7f0700bc;

    public static final int ic_settings = 0x7f0700be;

    public static final int ic_triangle = 0x7f0700bf;

    public static final int ic_wheel = 0x7f0700c0;

    public static final int logo = 0x7f0700c2;

    public static final int progress_drawable = 0x7f07010b;

    public static final int rounded_corner = 0x7f07010c;

    public static final int rounded_corner_buttons = 0x7f07010d;

    public static final int rounded_corner_text = 0x7f07010e;

    private drawable() {}
  }

  public static final class id {
    public static final int admin_search_view = 0x7f080049;

    public static final int admin_swipe_refresh_layout = 0x7f08004a;

    public static final int admin_toolbar = 0x7f08004b;

    public static final int admin_types_layout = 0x7f08004c;

    public static final int ads_switch = 0x7f08004d;

    public static final int bg_image_view = 0x7f080067;

    public static final int buttons_layout = 0x7f08006f;

    public static final int buy_chips_btn = 0x7f080070;

    public static final int chips_iv = 0x7f080080;

    public static final int chips_layout = 0x7f080081;

    public static final int chips_tv = 0x7f080082;

    public static final int coins_iv = 0x7f08008d;

    public static final int coins_layout = 0x7f08008e;

    public static final int coins_tv = 0x7f08008f;

    public static final int dialog_captch_images_layout = 0x7f0800b1;

    public static final int dialog_captch_tv = 0x7f0800b2;

    public static final int dialog_exchange_btns_layout = 0x7f0800b3;

    public static final int dialog_exchange_five_btn = 0x7f0800b4;

    public static final int dialog_exchange_one_btn = 0x7f0800b5;

    public static final int dialog_exchange_progress_indicator = 0x7f0800b6;

    public static final int dialog_exchange_reward_chips_btn = 0x7f0800b7;

    public static final int dialog_exchange_ten_btn = 0x7f0800b8;

    public static final int dialog_exchange_tv = 0x7f0800b9;

    public static final int dialog_privacy_policy_accept_btn = 0x7f0800ba;

    public static final int dialog_privacy_policy_buttons_layout = 0x7f0800bb;

    public static final int dialog_privacy_policy_cancel_btn = 0x7f0800bc;

    public static final int dialog_privacy_policy_title_tv = 0x7f0800bd;

    public static final int dialog_privacy_policy_wv = 0x7f0800be;

    public static final int donate_button = 0x7f0800c7;

    public static final int exchange_button_basic_layout = 0x7f0800de;

    public static final int exchange_chips_iv = 0x7f0800df;

    public static final int exchange_chips_layout = 0x7f0800e0;

    public static final int exchange_chips_tv = 0x7f0800e1;

    public static final int exchange_coins_iv = 0x7f0800e2;

    public static final int exchange_coins_layout = 0x7f0800e3;

    public static final int exchange_coins_tv = 0x7f0800e4;

    public static final int exchange_data_layout = 0x7f0800e5;

    public static final int game_playing_layout = 0x7f0800fa;

    public static final int game_top_bar_layout = 0x7f0800fb;

    public static final int info_button = 0x7f080116;

    public static final int info_hint_text_view = 0x7f080117;

    public static final int info_level_text_view = 0x7f080118;

    public static final int info_title_text_view = 0x7f080119;

    public static final int logo_image_view = 0x7f08012e;

    public static final int main_menu_button_image_view = 0x7f080131;

    public static final int main_menu_button_text_view = 0x7f080132;

    public static final int music_switch = 0x7f08016e;

    public static final int play_button = 0x7f0801a1;

    public static final int result_tv = 0x7f0801af;

    public static final int settings_bg_image_view = 0x7f0801cf;

    public static final int settings_button = 0x7f0801d0;

    public static final int settings_hint_text_view = 0x7f0801d1;

    public static final int sound_switch = 0x7f0801e3;

    public static final int spin_btn = 0x7f0801e7;

    public static final int switches_layout = 0x7f0801fd;

    public static final int triangle_iv = 0x7f08022c;

    public static final int update_user_data_button = 0x7f080231;

    public static final int user_chips_edit_text = 0x7f080233;

    public static final int user_coins_edit_text = 0x7f080234;

    public static final int user_data_layout = 0x7f080235;

    public static final int user_donates_edit_text = 0x7f080236;

    public static final int user_gmail_edit_text = 0x7f080237;

    public static final int user_is_banned_check_box = 0x7f080238;

    public static final int users_button = 0x7f080239;

    public static final int version_text_view = 0x7f08023a;

    public static final int wheel_iv = 0x7f080246;

    public static final int withdrawal_accept_button = 0x7f08024a;

    public static final int withdrawal_buttons_layout = 0x7f08024b;

    public static final int withdrawal_card_text_view = 0x7f08024c;

    public static final int withdrawal_coins_text_view = 0x7f08024d;

    public static final int withdrawal_gmail_text_view = 0x7f08024e;

    public static final int withdrawal_recycler_view = 0x7f08024f;

    public static final int withdrawal_reject_button = 0x7f080250;

    public static final int withdrawal_status_text_view = 0x7f080251;

    public static final int withdrawals_button = 0x7f080252;

    private id() {}
  }

  public static final class layout {
    public static final int activity_admin = 0x7f0b001c;

    public static final int activity_main = 0x7f0b001f;

    public static final int dialog_captch = 0x7f0b0033;

    public static final int dialog_exchange = 0x7f0b0034;

    public static final int dialog_game = 0x7f0b0035;

    public static final int dialog_info = 0x7f0b0036;

    public static final int dialog_privacy_policy = 0x7f0b0037;

    public static final int dialog_settings = 0x7f0b0038;

    public static final int exchange_button = 0x7f0b0039;

    public static final int item_user = 0x7f0b003c;

    public static final int item_withdrawal = 0x7f0b003d;

    public static final int main_menu_button = 0x7f0b0043;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_foreground = 0x7f0d0001;

    public static final int ic_launcher_round = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class raw {
    public static final int ai_click = 0x7f0f0000;

    public static final int click = 0x7f0f0002;

    public static final int game_complete = 0x7f0f0003;

    public static final int game_music = 0x7f0f0004;

    public static final int user_click = 0x7f0f0005;

    private raw() {}
  }

  public static final class string {
    public static final int admin = 0x7f10001c;

    public static final int ads = 0x7f10001d;

    public static final int app_name = 0x7f10001f;

    public static final int banned = 0x7f100021;

    public static final int buy_chips = 0x7f100028;

    public static final int chips_hint = 0x7f10002c;

    public static final int coins_hint = 0x7f10002e;

    public static final int confirm = 0x7f100041;

    public static final int donate = 0x7f100042;

    public static final int donates_hint = 0x7f100043;

    public static final int exchange = 0x7f100046;

    public static final int game_background = 0x7f10004a;

    public static final int get_chips = 0x7f10004c;

    public static final int gmail_hint = 0x7f10004e;

    public static final int gms_app_id = 0x7f10004f;

    public static final int info = 0x7f100052;

    public static final int info_hint = 0x7f100053;

    public static final int info_title = 0x7f100054;

    public static final int level = 0x7f100056;

    public static final int level_0 = 0x7f100057;

    public static final int level_1 = 0x7f100058;

    public static final int level_2 = 0x7f100059;

    public static final int level_3 = 0x7f10005a;

    public static final int level_4 = 0x7f10005b;

    public static final int loading = 0x7f10005c;

    public static final int logo = 0x7f10005d;

    public static final int music = 0x7f1000c2;

    public static final int no_chips = 0x7f1000c3;

    public static final int play = 0x7f1000c9;

    public static final int privacy_policy = 0x7f1000ca;

    public static final int save = 0x7f1000cb;

    public static final int settings = 0x7f1000d0;

    public static final int settings_hint = 0x7f1000d1;

    public static final int sound = 0x7f1000d4;

    public static final int spin = 0x7f1000d5;

    public static final int users = 0x7f1000d7;

    public static final int welcome = 0x7f1000d8;

    public static final int withdrawals = 0x7f1000d9;

    private string() {}
  }

  public static final class style {
    public static final int Theme_RouletteGame = 0x7f110271;

    private style() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a ExchangeButton.
     * @see #ExchangeButton_chips
     * @see #ExchangeButton_coins
     */
    public static final int[] ExchangeButton = {
      0x7f0300d3, 0x7f0300ea
    };

    public static final int ExchangeButton_chips = 0;

    public static final int ExchangeButton_coins = 1;

    /**
     * Attributes that can be used with a MainMenuButton.
     * @see #MainMenuButton_main_icon
     * @see #MainMenuButton_main_text
     */
    public static final int[] MainMenuButton = {
      0x7f0302e9, 0x7f0302ea
    };

    public static final int MainMenuButton_main_icon = 0;

    public static final int MainMenuButton_main_text = 1;

    private styleable() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f130000;

    public static final int data_extraction_rules = 0x7f130001;

    private xml() {}
  }
}
