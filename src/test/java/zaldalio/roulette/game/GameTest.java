/*
 * Drives MainActivity under Robolectric the way a player would, pressing menu buttons and working
 * through the dialogs they open: privacy consent, the roulette game, chip exchange, info with
 * donations, and settings. Each test starts from cleared ad-manager singletons, a paused
 * choreographer and a local versions server, and waits in setUp until the ad SDK reports it is
 * initialized. Time moves only through idle, in 16 ms frames, so timed animations, cooldowns and
 * spins finish when the test advances the clock far enough. Ads are dialogs of exactly class
 * Dialog that watchAd keeps on screen for a set time and then closes. Media players are recorded
 * as they are created, so tests can check which sounds were made and in what state each one is.
 */
package zaldalio.roulette.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dortanex.tech.core.AdManager2;
import dortanex.tech.versions.VersionsServer;
import dortanex.tech.yabbi.Yabbi;
import zaldalio.roulette.game.activities.MainActivity;
import zaldalio.roulette.game.additional.PersistenceStorage;
import zaldalio.roulette.game.ads.AdManager;
import zaldalio.roulette.game.dialogs.InfoDialog;
import zaldalio.roulette.game.models.User;

/**
 * The game as a player drives it: MainActivity, its menu buttons and the dialogs they open, with
 * the SDK's versions request answered by the local stand-in and ads by the ad network stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Every shadow player created during the test, in creation order; playing() filters it by data
     * source and musicPlaying() reads its last music entry.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Installed before the activity starts so the SDK's first versions request is answered
     * locally; tearDown closes it.
     */
    private VersionsServer versionsServer;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set by openExchange so a test can reopen the exchange dialog from the same game dialog after
     * dismissing it.
     */
    private Dialog game;

    @Before
    public void setUp() throws Exception {
        // Both ad managers are static singletons that would otherwise keep the previous test's
        // user, state and SDK flag; setting the static fields to null makes each test build fresh
        // ones.
        for (Field field : new Field[]{AdManager.class.getDeclaredField("sInstance"), AdManager2.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // The logo bobs for ever: frames come only as the clock is moved on, not on their own.
        ShadowChoreographer.setPaused(true);
        // Robolectric doubles a looping player's events at each loop: no sound ends within a test.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Registered before the activity is built so that the menu music player, created at start,
        // is recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        versionsServer = new VersionsServer("1.5.1").install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the work posted during start run before the test waits on the SDK.
        idle(100);
        // The start initializes the SDK through the versions stand-in; ads wait for it.
        waitFor(Yabbi::isInitialized);
    }

    @After
    public void tearDown() throws Exception {
        // Closes the local server even when a test fails, so the next test can install its own.
        versionsServer.close();
    }

    /** Moves the clock on a frame at a time, so that animations run as on a device. */
    private static void idle(long millis) {
        // Steps in 16 ms frames with a shorter last step: idle(100) runs six 16 ms steps and one 4
        // ms step, 100 ms in all.
        for (long frame = 0; frame < millis; frame += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - frame)));
        }
    }

    /** Runs the main thread until the condition holds, for answers that come from other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks before every round, so a condition already true costs no sleep; at most 2000
        // rounds of 10 ms give other threads about 20 seconds of real time.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private static Dialog dialog() {
        // Robolectric's most recently created dialog, which may already have been dismissed;
        // callers check isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    /** A menu button: its press animation runs before the dialog opens. */
    private void press(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // 1200 ms covers the button's press animation, after which the dialog is created.
        idle(1200);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(100);
    }

    private void accept() {
        click(dialog(), R.id.dialog_privacy_policy_accept_btn);
    }

    /** Waits for the stand-in ad, keeps it on screen as long as given, then closes it. */
    private static void watchAd(long millis) throws InterruptedException {
        // The ad is recognised as a showing dialog of exactly class Dialog, which excludes the
        // app's own dialog subclasses such as InfoDialog.
        waitFor(() -> dialog().getClass() == Dialog.class && dialog().isShowing());
        Dialog ad = dialog();
        // How long the ad stays open; the exchange rules count this time, so watchAd(1000) is too
        // short and watchAd(5000) is long enough.
        idle(millis);
        ArrayList<View> close = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view with the text Close is found, so a missing close button fails the test
        // here.
        close.get(0).performClick();
        idle(100);
    }

    /** The SDK is to start again on the next ad, and its versions request finds nobody. */
    private static void failNextSdkStart() throws Exception {
        Field started = AdManager.class.getDeclaredField("isYabbyInitialized");
        started.setAccessible(true);
        // With the flag cleared, the next ad request makes AdManager start the SDK again, which
        // sends a new versions request.
        started.set(AdManager.getInstance(), false);
        // Port 0 lets the system choose a free port; the socket closes at the end of the try
        // block, so https.proxyPort is left pointing at a port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    private static User user() {
        return AdManager.getInstance().getUser();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private List<ShadowMediaPlayer> playing(int rawId) {
        // Raw resources are loaded through android.resource URIs of the app package and the raw
        // id, so equal data sources mean the same sound.
        DataSource source = DataSource.toDataSource("android.resource://zaldalio.roulette.game/" + rawId);
        List<ShadowMediaPlayer> found = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (source.equals(player.getDataSource())) {
                found.add(player);
            }
        }
        return found;
    }

    private boolean musicPlaying() {
        List<ShadowMediaPlayer> music = playing(R.raw.game_music);
        // Only the most recently created music player counts, because earlier ones may already
        // have been stopped or released.
        return !music.isEmpty() && music.get(music.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void startShowsTheMenuStoresTheFirstUserAndAsksForConsent() throws Exception {
        // Beyond the menu, start also stores a first user in PersistenceStorage, shows the consent
        // dialog, starts the music and initializes the SDK.
        assertEquals("Ver: 3.9", ((TextView) activity.findViewById(R.id.version_text_view)).getText().toString());
        int[] buttons = {R.id.info_button, R.id.play_button, R.id.settings_button};
        String[] titles = {"Инфо", "Играть", "Настройки"};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            assertEquals(titles[i], ((TextView) button.findViewById(R.id.main_menu_button_text_view)).getText().toString());
            assertEquals(View.VISIBLE, button.findViewById(R.id.main_menu_button_image_view).getVisibility());
        }
        // The user is stored as a JSON string under the key user; GMAIL, COINS and CHIPS are its
        // fields.
        JSONObject stored = new JSONObject(PersistenceStorage.getStringProperty("user"));
        assertEquals("Friend", stored.getString("GMAIL"));
        assertEquals(0, stored.getInt("COINS") + stored.getInt("CHIPS"));

        Dialog privacy = dialog();
        assertTrue(privacy.isShowing());
        // Back cannot dismiss the consent dialog, so its two buttons are the only way out.
        assertFalse(shadowOf(privacy).isCancelable());
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.dialog_privacy_policy_wv)).getLastLoadedUrl().endsWith("privacy_policy.html"));
        assertTrue(musicPlaying());
        assertTrue(Yabbi.isInitialized());
    }

    @Test
    public void consentIsAskedAgainUntilAccepted() {
        Dialog privacy = dialog();
        click(privacy, R.id.dialog_privacy_policy_cancel_btn);
        // The default is true, so false here means that refusing wrote false to storage.
        assertFalse(PersistenceStorage.getBooleanProperty("privacy_policy", true));
        assertEquals("Для игры необходимо согласиться с политикой конфиденциальности", ShadowToast.getTextOfLatestToast());

        press(R.id.play_button);
        // The same consent dialog object is shown again, not a new one.
        assertTrue(privacy.isShowing());
        accept();
        assertTrue(PersistenceStorage.getBooleanProperty("privacy_policy"));
        press(R.id.play_button);
        // Once consent is stored, the play button opens the game dialog, recognised by its spin
        // button.
        assertTrue(dialog().findViewById(R.id.spin_btn) != null);
    }

    @Test
    public void aSpinUsesAChipAddsTheSectorAndGivesTheButtonsBack() throws Exception {
        accept();
        press(R.id.play_button);
        Dialog game = dialog();
        Button spin = game.findViewById(R.id.spin_btn);
        // A new user has no chips, so the spin button is disabled and shows its no-chips label.
        assertFalse(spin.isEnabled());
        assertEquals("Нет фишек", spin.getText().toString());

        // The game dialog reads the balance when it opens, so it is dismissed and reopened after
        // the chip is given.
        game.dismiss();
        user().rewardChips();
        press(R.id.play_button);
        game = dialog();
        spin = game.findViewById(R.id.spin_btn);
        assertEquals("Крутить", spin.getText().toString());
        spin.performClick();
        // One second into the spin the dialog cannot be dismissed and the result text is still the
        // placeholder.
        idle(1000);
        assertFalse(shadowOf(game).isCancelable());
        assertEquals("...", text(game, R.id.result_tv));
        // After 6.5 seconds in all the spin is over: the result is shown and the chip is spent.
        idle(5500);

        assertNotEquals("...", text(game, R.id.result_tv));
        assertTrue(user().getCoins() > 0);
        assertEquals(0, user().getChips());
        assertEquals(String.valueOf(user().getCoins()), text(game, R.id.coins_tv));
        assertEquals("0", text(game, R.id.chips_tv));
        // The won coins are already written to storage when the spin ends.
        assertEquals(user().getCoins(), new JSONObject(PersistenceStorage.getStringProperty("user")).getInt("COINS"));
        assertTrue(shadowOf(game).isCancelable());
        assertEquals("Нет фишек", spin.getText().toString());
        assertEquals(1, playing(R.raw.game_complete).size());
        // A sound that fails is released once, and the game goes on.
        ShadowMediaPlayer failed = playing(R.raw.game_complete).get(0);
        // Error code 1 with extra 0 is passed to the player's error listener; the END state shows
        // the game released the player.
        failed.invokeErrorListener(1, 0);
        assertEquals(ShadowMediaPlayer.State.END, failed.getState());
    }

    private Dialog openExchange() {
        accept();
        press(R.id.play_button);
        game = dialog();
        click(game, R.id.buy_chips_btn);
        return dialog();
    }

    @Test
    public void anExchangeNeedsAnAdWatchedFiveSecondsAndThenWaitsThirtySeconds() throws Exception {
        user().setCoins(100);
        // With 100 coins, the ten button takes 45 coins for 3 chips and the one button 15 coins
        // for 1 chip, as the traced balances show: 100 to 55 to 40 coins, 0 to 3 to 4 chips.
        Dialog exchange = openExchange();

        click(exchange, R.id.dialog_exchange_ten_btn);
        watchAd(5000);
        assertEquals(55, user().getCoins());
        assertEquals(3, user().getChips());
        assertTrue(musicPlaying());
        // After an exchange the buttons are disabled and a progress indicator shows until 30
        // seconds have passed.
        assertFalse(exchange.findViewById(R.id.dialog_exchange_one_btn).isEnabled());
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.dialog_exchange_progress_indicator).getVisibility());
        idle(1000);
        assertTrue(text(exchange, R.id.dialog_exchange_tv).startsWith("Обмен ("));
        idle(30000);
        assertTrue(exchange.findViewById(R.id.dialog_exchange_one_btn).isEnabled());

        // The next ad reaches its own button, not the first one's.
        click(exchange, R.id.dialog_exchange_one_btn);
        watchAd(5000);
        assertEquals(40, user().getCoins());
        assertEquals(4, user().getChips());

        idle(30000);
        click(exchange, R.id.dialog_exchange_five_btn);
        // Only one second on the ad: the toast appears and no coins are taken.
        watchAd(1000);
        assertEquals("Вы не провели на экране с рекламой 5 секунд!", ShadowToast.getTextOfLatestToast());
        assertEquals(40, user().getCoins());

        idle(30000);
        click(exchange, R.id.dialog_exchange_ten_btn);
        // A full ad, but 40 coins are fewer than the 45 this button takes, so the balance does not
        // change.
        watchAd(5000);
        assertEquals(40, user().getCoins());
        assertEquals(4, user().getChips());
        exchange.dismiss();
        click(game, R.id.buy_chips_btn);
        // A newly opened exchange dialog also has the button disabled, so the wait is not tied to
        // the first dialog.
        assertFalse(dialog().findViewById(R.id.dialog_exchange_one_btn).isEnabled());
    }

    @Test
    public void anAdWatchedGivesAChipAndHidesTheButtonForFifteenSeconds() throws Exception {
        Dialog exchange = openExchange();
        click(exchange, R.id.dialog_exchange_reward_chips_btn);
        watchAd(5000);
        View button = exchange.findViewById(R.id.dialog_exchange_reward_chips_btn);
        assertEquals(1, user().getChips());
        assertEquals(View.GONE, button.getVisibility());
        idle(15000);
        assertEquals(View.VISIBLE, button.getVisibility());

        click(exchange, R.id.dialog_exchange_reward_chips_btn);
        watchAd(100);
        // An ad closed after 100 ms gives no chip, yet the button is still hidden.
        assertEquals(1, user().getChips());
        assertEquals(View.GONE, button.getVisibility());

        // An ad that cannot load, as the SDK fails to start, gives the button back the same way.
        idle(15000);
        failNextSdkStart();
        click(exchange, R.id.dialog_exchange_reward_chips_btn);
        waitFor(() -> button.getVisibility() == View.GONE);
        // The button is hidden, not disabled, after an ad that could not load.
        assertTrue(button.isEnabled());
        exchange.dismiss();
        idle(100);
        // Dismissing the dialog stores the button's visibility as the View constant, so a reopened
        // dialog can restore it.
        assertEquals(View.GONE, PersistenceStorage.getIntProperty("rewardChipsButton"));
    }

    @Test
    public void infoShowsTheDonationLevelAndAFullAdCountsADonation() throws Exception {
        accept();
        press(R.id.info_button);
        InfoDialog info = (InfoDialog) dialog();
        assertEquals("Уровень: новичок", text(info, R.id.info_level_text_view));
        // getLevelByDonatesCount is checked at its edges: 599 is still the first level, and 600,
        // 1800 and 2400 each start a new one.
        assertEquals("Уровень: новичок", info.getLevelByDonatesCount(599));
        assertEquals("Уровень: любитель", info.getLevelByDonatesCount(600));
        assertEquals("Уровень: мастер", info.getLevelByDonatesCount(1800));
        assertEquals("Уровень: легенда", info.getLevelByDonatesCount(2400));

        click(info, R.id.donate_button);
        watchAd(5000);
        assertEquals(1, user().getDonates());
        // The donation is counted on the user and written to the stored JSON under DONATES.
        assertEquals(1, new JSONObject(PersistenceStorage.getStringProperty("user")).getInt("DONATES"));
        View donate = info.findViewById(R.id.donate_button);
        assertEquals(View.GONE, donate.getVisibility());
        info.dismiss();
        assertEquals(View.GONE, PersistenceStorage.getIntProperty("donateButton"));
        press(R.id.info_button);
        // The hidden state survives dismissing the dialog and reopening it, and ends 30 seconds
        // later.
        assertEquals(View.GONE, dialog().findViewById(R.id.donate_button).getVisibility());
        idle(30000);
        donate = dialog().findViewById(R.id.donate_button);
        assertEquals(View.VISIBLE, donate.getVisibility());

        // A donation whose ad cannot load, as the SDK fails to start, can be tried again.
        failNextSdkStart();
        donate.performClick();
        // The wait ends once the donate button has a click listener again, which another try
        // needs.
        waitFor(donate::hasOnClickListeners);
    }

    @Test
    public void settingsAreStoredAtOnceAndMusicAndSoundFollowThem() {
        // Pausing the activity stops the music and resuming starts it again.
        controller.pause();
        assertFalse(musicPlaying());
        controller.resume();
        assertTrue(musicPlaying());
        // The menu's player is the only one it makes: any other is released.
        for (ShadowMediaPlayer player : players) {
            // A player with no data source is acceptable only if it has been released.
            assertTrue(player.getDataSource() != null || player.getState() == ShadowMediaPlayer.State.END);
        }
        accept();
        press(R.id.settings_button);
        // Opening settings plays the click sound once.
        assertEquals(1, playing(R.raw.click).size());
        // A click that fails is released once, and the menu goes on.
        ShadowMediaPlayer failed = playing(R.raw.click).get(0);
        failed.invokeErrorListener(1, 0);
        assertEquals(ShadowMediaPlayer.State.END, failed.getState());
        Dialog settings = dialog();
        ((SwitchMaterial) settings.findViewById(R.id.music_switch)).setChecked(false);
        ((SwitchMaterial) settings.findViewById(R.id.sound_switch)).setChecked(false);
        // Each switch writes to storage as soon as it changes; the defaults are true, so false
        // shows the value was written.
        assertFalse(PersistenceStorage.getBooleanProperty("music", true));
        assertFalse(PersistenceStorage.getBooleanProperty("sound", true));
        settings.dismiss();
        idle(100);
        // The music setting takes effect when the dialog is dismissed.
        assertFalse(musicPlaying());
        press(R.id.settings_button);
        // Still one click player: with sound off, pressing the button again creates no new click
        // sound.
        assertEquals(1, playing(R.raw.click).size());

        ((SwitchMaterial) dialog().findViewById(R.id.music_switch)).setChecked(true);
        dialog().dismiss();
        idle(100);
        assertTrue(musicPlaying());
    }

    @Test
    public void theAdPausesTheMenuMusic() throws Exception {
        Dialog exchange = openExchange();
        click(exchange, R.id.dialog_exchange_reward_chips_btn);
        waitFor(() -> dialog().getClass() == Dialog.class);
        // The music is paused while the ad is showing and starts again once watchAd has closed the
        // ad.
        assertFalse(musicPlaying());
        watchAd(5000);
        assertTrue(musicPlaying());
    }
}
