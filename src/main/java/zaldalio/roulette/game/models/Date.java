/*
 * Holds a time record parsed from a JSON object with keys such as datetime, timezone, utc_offset
 * and unixtime. The constructor reads each field with strict getters that throw JSONException when
 * a key is missing or has the wrong type, so a partial object fails construction. Only the client
 * IP and the Unix time are exposed through getters.
 */
package zaldalio.roulette.game.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Date {

    private String mAbbreviation, mClientIP, mDateTime, mDstFrom, mDstOffset, mDstUntil, mTimeZone, mUtcDateTime, mUtcOffset;
    private boolean isDst;
    private int mDayOfWeek, mDayOfYear, mWeekNumber;
    private long mRawOffset, mUnixTime;

    public Date(JSONObject jsonObject) throws JSONException {
        mAbbreviation = jsonObject.getString("abbreviation");
        mClientIP = jsonObject.getString("client_ip");
        mDateTime = jsonObject.getString("datetime");
        mDayOfWeek = jsonObject.getInt("day_of_week");
        mDayOfYear = jsonObject.getInt("day_of_year");
        isDst = jsonObject.getBoolean("dst");
        mDstFrom = jsonObject.getString("dst_from");
        mDstOffset = jsonObject.getString("dst_offset");
        mDstUntil = jsonObject.getString("dst_until");
        // raw_offset is read as an int and widened into the long field.
        mRawOffset = jsonObject.getInt("raw_offset");
        mTimeZone = jsonObject.getString("timezone");
        mUnixTime = jsonObject.getLong("unixtime");
        mUtcDateTime = jsonObject.getString("utc_datetime");
        mUtcOffset = jsonObject.getString("utc_offset");
        mWeekNumber = jsonObject.getInt("week_number");
    }

    public String getClientIP() {
        return mClientIP;
    }

    public long getUnixTime(){
        return mUnixTime;
    }

}
