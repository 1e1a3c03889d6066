/*
 * Holds an immutable withdrawal request that can be built from JSON or written back to it, using
 * the keys ID, GMAIL, QIWI, COINS, PAY_TYPE and STATE. The card number travels under the "QIWI"
 * key in both directions. The JSON constructor throws JSONException when any of these keys is
 * missing.
 */
package zaldalio.roulette.game.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdrawal {
    private final String mGmail, mCardNumber;
    private final int mCoins, mPayType, mState, ID;

    /**
     * The qiwi argument becomes the card number.
     */
    public Withdrawal(final int ID, final String gmail, final String qiwi, final int coins, final int countToWithdraw, final int callCount, final int payType, final int state) {
        this.ID = ID;
        mGmail = gmail;
        mCardNumber = qiwi;
        mCoins = coins;
        mPayType = payType;
        mState = state;
    }

    public Withdrawal(JSONObject jsonObject) throws JSONException {
        ID = jsonObject.getInt("ID");
        mGmail = jsonObject.getString("GMAIL");
        mCardNumber = jsonObject.getString("QIWI");
        mCoins = jsonObject.getInt("COINS");
        mPayType = jsonObject.getInt("PAY_TYPE");
        mState = jsonObject.getInt("STATE");
    }

    @Override
    public String toString() {
        return "Withdrawal: " + mGmail + "\nCardNumber: " + mCardNumber + "\nCoins: " + mCoins + "\nPay type: " + mPayType + "\nState: " + mState;
    }

    /**
     * Writes the same keys the JSON constructor reads, so a record survives a round trip.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ID", ID);
        jsonObject.put("GMAIL", mGmail);
        jsonObject.put("COINS", mCoins);
        jsonObject.put("QIWI", mCardNumber);
        jsonObject.put("PAY_TYPE", mPayType);
        jsonObject.put("STATE", mState);

        return jsonObject;
    }

    public int getID() {
        return ID;
    }

    public String getGmail() {
        return mGmail;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public int getCoins() {
        return mCoins;
    }

    public int getPayType() {
        return mPayType;
    }

    public int getState() {
        return mState;
    }
}
