package dortanex.tech.unfiled;

import java.util.HashMap;

/**
 * An SDK error with its code: 1 internal, 3 timeout, 4 no fill, 6 invalid parameters, 7 not
 * initialized. Without a text the description is the one of the code.
 */
public class AdException extends Exception {

    private final int code;
    private final String description;
    private final HashMap<String, Object> extraInfo;
    private String caused;

    public AdException(int code) {
        this(code, null, new HashMap<>());
    }

    public AdException(int code, String description) {
        this(code, description, new HashMap<>());
    }

    public AdException(int code, HashMap<String, Object> extraInfo) {
        this(code, null, extraInfo);
    }

    public AdException(int code, String description, HashMap<String, Object> extraInfo) {
        super(description != null ? description : describe(code));
        this.code = code;
        this.description = super.getMessage();
        this.extraInfo = extraInfo;
    }

    private static String describe(int code) {
        switch (code) {
            case 1: return "Internal error";
            case 3: return "Request timed out";
            case 4: return "No ad to show";
            case 6: return "Invalid ad parameters";
            case 7: return "SDK not initialized";
            default: return "Error " + code;
        }
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public HashMap<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /**
     * Names the class the error passed through; the message then starts with it.
     */
    public void setCaused(String caused) {
        this.caused = caused;
    }

    @Override
    public String getMessage() {
        return caused == null ? description : caused + ": " + description;
    }
}
