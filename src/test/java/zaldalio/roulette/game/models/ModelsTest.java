/*
 * Tests the model classes without MainActivity: the captcha dialog's layout and answer check, Date
 * parsed from a time-service JSON answer, Withdrawal's JSON round trip, and the User balance
 * rules. PersistenceStorage is initialized before each test because User reads and writes its JSON
 * there. The captcha test taps pictures by looking up the asked-for name in PICTURES.
 */
package zaldalio.roulette.game.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import zaldalio.roulette.game.R;
import zaldalio.roulette.game.additional.PersistenceStorage;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * The captcha's picture names in the order its image views are expected to have, so an index
     * into this list is also a child index.
     */
    private static final List<String> PICTURES = List.of("рулетку", "шахматы", "игральные карты", "шашки", "домино");

    @Before
    public void setUp() {
        // No activity initializes storage here, and User.getFromStorage needs it.
        PersistenceStorage.init(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the picture the prompt asks for, or the one after it. */
    private static void tap(Dialog dialog, boolean right) {
        String prompt = ((TextView) dialog.findViewById(R.id.dialog_captch_tv)).getText().toString();
        // The prompt is a fixed prefix followed by the picture name, so removing the prefix leaves
        // a key for PICTURES.
        int asked = PICTURES.indexOf(prompt.substring("Найдите ".length()));
        ViewGroup images = dialog.findViewById(R.id.dialog_captch_images_layout);
        // A wrong tap takes the next child and wraps around, so for asked index 4 it taps child 0.
        images.getChildAt(right ? asked : (asked + 1) % PICTURES.size()).performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "w800dp-h1200dp")
    public void captchaLaysOutFivePicturesAndPassesOnlyOnTheOneAskedFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] passed = {false};
        // The dismiss listener sets passed only when the captcha closes, which the test expects
        // only after the right picture.
        Captch captch = Captch.newInstance(activity);
        captch.setOnDismissCaptchListener(() -> passed[0] = true);
        captch.showCaptch();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        ViewGroup images = dialog.findViewById(R.id.dialog_captch_images_layout);
        assertEquals(5, images.getChildCount());
        for (int i = 0; i < 5; i++) {
            for (int j = i + 1; j < 5; j++) {
                View a = images.getChildAt(i);
                View b = images.getChildAt(j);
                // Each of the ten pairs of pictures must lie at least 140 px apart in x or in y.
                assertTrue(Math.abs(a.getX() - b.getX()) >= 140 || Math.abs(a.getY() - b.getY()) >= 140);
            }
        }

        tap(dialog, false);
        assertTrue(dialog.isShowing());
        // A wrong tap keeps the dialog open with all five pictures.
        assertEquals(5, images.getChildCount());
        assertFalse(passed[0]);
        tap(dialog, true);
        assertFalse(dialog.isShowing());
        assertTrue(passed[0]);

        // A short landscape screen has no free spot for every picture: they are laid out all the same.
        RuntimeEnvironment.setQualifiers("w560dp-h300dp");
        Captch.newInstance(activity).showCaptch();
        idle();
        images = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_captch_images_layout);
        assertEquals(5, images.getChildCount());
        assertEquals("Нет свободного места для капчи, попытка сгенерировать заново!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateReadsTheTimeServiceAnswerAndNeedsEveryKey() throws JSONException {
        JSONObject answer = new JSONObject("{\"abbreviation\":\"MSK\",\"client_ip\":\"192.0.2.7\","
                + "\"datetime\":\"2026-12-17T03:00:00+03:00\",\"day_of_week\":4,\"day_of_year\":351,\"dst\":false,"
                + "\"dst_from\":\"\",\"dst_offset\":\"0\",\"dst_until\":\"\",\"raw_offset\":10800,"
                + "\"timezone\":\"Europe/Moscow\",\"unixtime\":1797465600,\"utc_datetime\":\"2026-12-17T00:00:00Z\","
                + "\"utc_offset\":\"+03:00\",\"week_number\":51}");
        Date date = new Date(answer);
        assertEquals("192.0.2.7", date.getClientIP());
        assertEquals(1797465600L, date.getUnixTime());
        answer.remove("week_number");
        // Removing any single key, here week_number, makes the constructor throw JSONException.
        assertThrows(JSONException.class, () -> new Date(answer));
    }

    @Test
    public void withdrawalSurvivesItsJson() throws JSONException {
        // A Withdrawal built from eight values is turned into JSON and read back; toString shows
        // the second, third, fourth, seventh and eighth values, and getID the first.
        Withdrawal withdrawal = new Withdrawal(new Withdrawal(7, "a@b.c", "4111", 500, 1, 2, 3, 4).toJSONObject());
        assertEquals("Withdrawal: a@b.c\nCardNumber: 4111\nCoins: 500\nPay type: 3\nState: 4", withdrawal.toString());
        assertEquals(7, withdrawal.getID());
    }

    @Test
    public void userBalanceFollowsTheGameRulesAndIsSaved() throws Exception {
        User user = User.getFromStorage();
        // After these three calls the balance is 50 coins and 0 chips.
        user.rewardChips();
        user.rewardCoins(50);
        user.donate();
        assertEquals(50, user.getCoins());
        assertEquals(0, user.getChips());

        user.exchange(0);
        // Two exchanges from 50 coins take 45 coins and give 3 chips.
        user.exchange(1);
        assertEquals(5, user.getCoins());
        assertEquals(3, user.getChips());
        user.exchange(2);
        // With 5 coins left, exchange(2) leaves the balance unchanged, while index 3 throws.
        assertEquals(5, user.getCoins());
        assertThrows(Exception.class, () -> user.exchange(3));

        User stored = User.getFromStorage();
        // A user read back from storage matches the one in memory, so each change was saved
        // without an explicit save call.
        assertEquals(user.toString(), stored.toString());
        assertEquals(1, stored.getDonates());
    }
}
