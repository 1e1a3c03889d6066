/*
 * Keeps a player account with coin, chip and donation counts, stored as one JSON string under the
 * "user" key of PersistenceStorage. getFromStorage loads that string, or builds and saves a zeroed
 * default. Reward, donate and exchange save right after changing a balance, while the plain
 * setters change memory only and need saveToStorage to persist. The constructor and toJSONObject
 * use the same uppercase keys, so a saved user reads back with the same values.
 */
package zaldalio.roulette.game.models;

import zaldalio.roulette.game.additional.PersistenceStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private int ID, mCoins, mChips, mDonates;
    private String mGmail;
    private long mLastOnline;
    private boolean isBanned;

    /**
     * On the first read with nothing stored, the default user is written so that later reads find
     * it.
     */
    public static User getFromStorage() throws JSONException {
        String userData = PersistenceStorage.getStringProperty("user");
        JSONObject jsonObject;
        if (userData != null) {
            jsonObject = new JSONObject(userData);
        } else {
            jsonObject = new JSONObject();
            jsonObject.put("ID", 0);
            jsonObject.put("COINS", 0);
            jsonObject.put("CHIPS", 0);
            jsonObject.put("DONATES", 0);
            jsonObject.put("GMAIL", "Friend");
            jsonObject.put("LAST_ONLINE", 0L);
            jsonObject.put("IS_BANNED", false);
        }
        User user = new User(jsonObject);

        if (userData == null) {
            saveToStorage(user);
        }

        return user;
    }

    public static void saveToStorage(User user) throws JSONException {
        String userData = user.toJSONObject().toString();
        if (!userData.isEmpty()) {
            PersistenceStorage.addStringProperty("user", userData);
        }
    }

    /**
     * Builds a user with 10000 of every balance and does not touch storage.
     */
    public static User debugUser() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ID", 0);
        jsonObject.put("COINS", 10000);
        jsonObject.put("CHIPS", 10000);
        jsonObject.put("DONATES", 10000);
        jsonObject.put("GMAIL", "DEBUG");
        jsonObject.put("LAST_ONLINE", 0L);
        jsonObject.put("IS_BANNED", false);

        return new User(jsonObject);
    }

    /**
     * Each key is read with a strict getter, so stored data missing any of these keys makes
     * construction throw JSONException.
     */
    public User(JSONObject jsonObject) throws JSONException {
        ID = jsonObject.getInt("ID");
        mCoins = jsonObject.getInt("COINS");
        mChips = jsonObject.getInt("CHIPS");
        mDonates = jsonObject.getInt("DONATES");
        mGmail = jsonObject.getString("GMAIL");
        mLastOnline = jsonObject.getLong("LAST_ONLINE");
        isBanned = jsonObject.getBoolean("IS_BANNED");
    }

    /**
     * Each reward adds the given coins and spends one chip, then persists both.
     */
    public void rewardCoins(final int coins) throws JSONException {
        mCoins += coins;
        mChips--;
        saveToStorage(this);
    }

    public void rewardChips() throws JSONException {
        mChips++;
        saveToStorage(this);
    }

    public void donate() throws JSONException {
        mDonates++;
        saveToStorage(this);
    }

    /**
     * Buys chips at 15 coins each: mode 0 buys 1 for 15, mode 1 buys 2 for 30, mode 2 buys 3 for
     * 45. With too few coins it returns without change or save. Any other mode throws.
     */
    public void exchange(final int mode) throws Exception {
        if (mode == 0) {
            if (mCoins < 15) return;
            mCoins -= 15;
            mChips++;
        } else if (mode == 1) {
            if (mCoins < 30) return;
            mCoins -= 30;
            mChips += 2;
        } else if (mode == 2) {
            if (mCoins < 45) return;
            mCoins -= 45;
            mChips += 3;
        } else {
            throw new Exception("Unknown mode: " + mode);
        }
        // Reached only after a successful purchase, so a refused exchange writes nothing.
        saveToStorage(this);
    }

    public int getID() {
        return ID;
    }

    public int getCoins() {
        return mCoins;
    }

    /**
     * This setter and the ones below change memory only; call saveToStorage to keep the change.
     */
    public void setCoins(int coins) {
        mCoins = coins;
    }

    public int getChips() {
        return mChips;
    }

    public void setChips(int chips) {
        mChips = chips;
    }

    public int getDonates() {
        return mDonates;
    }

    public void setDonates(int donates) {
        mDonates = donates;
    }

    public String getGmail() {
        return mGmail;
    }

    public void setGmail(String gmail) {
        mGmail = gmail;
    }

    public long getLastOnline() {
        return mLastOnline;
    }

    public void setLastOnline(long lastOnline) {
        mLastOnline = lastOnline;
    }

    public boolean isUserBanned() {
        return isBanned;
    }

    public void setUserBanned(boolean userBanned) {
        isBanned = userBanned;
    }

    @Override
    public String toString() {
        return "Gmail: " + mGmail + "\nID: " + ID + "\nCoins: " + mCoins + "\nChips: " + mChips + "\nDonates: " + mDonates + "\nLast online: " + mLastOnline + "\nIs banned: " + isBanned;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ID", ID);
        jsonObject.put("GMAIL", mGmail);
        jsonObject.put("COINS", mCoins);
        jsonObject.put("CHIPS", mChips);
        jsonObject.put("DONATES", mDonates);
        jsonObject.put("LAST_ONLINE", mLastOnline);
        jsonObject.put("IS_BANNED", isBanned);

        return jsonObject;
    }

}
