package app.net.model;

import java.util.Map;

/**
 * status result struct
 */

public class ResultEvent {

    /**
     * status code
     */
    public int code;

    /**
     * result content
     */
    public Map<String, Object> data;

    /**
     * constructor
     *
     * @param code status code
     */
    public ResultEvent(int code) {
        // data stays null with this constructor; TokenRefreshHandler posts this form with codes
        // 257 and 258.
        this.code = code;
    }

    /**
     * constructor
     *
     * @param code      status code
     * @param data 结果对象
     */
    public ResultEvent(int code, Map<String, Object> data) {
        this.code = code;
        this.data = data;
    }
}
