/*
 * Reports an environment change to the page: success, failure with a message, the loaded
 * environment (name, url, app key) and the url and app key to show.
 */
package app.view;

public interface EnvChangeListener {
    void onEnvLoaded(String envName, String url, String appKey);

    void setEnvInfo(String url, String appKey);

    void onChangeEnvFailed(String errMsg);

    void onChangeEnvSuccess();

}
