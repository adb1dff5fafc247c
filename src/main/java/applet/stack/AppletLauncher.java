/*
 * Turns applet URIs and H5 addresses into activity launches, and reuses a task that still holds
 * the same applet when it can. The URL and URI entry points all end in openUriFull, which parses
 * the string into an Epth5UriBean and passes it to startBean; openBean skips the parsing and calls
 * startBean directly. startBean asks buildIntent for an intent, and buildIntent picks the card
 * debug screen or the web loader, asks the launcher provider and the alive-time manager, and
 * either finishes or resumes an existing task through AppletTaskManager. startBean then attaches
 * the beans, the optional template-parameter lookup and the caller's extras, and sends workflow
 * tags to WorkflowLauncher before it falls back to a plain start.
 */
package applet.stack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.ejs.R;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.view.Epth5CardDebugActivity;
import com.quaralia.ejs.h5applets.common.Epth5AppletAliveTimeManager;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.service.IEpth5LauncherServiceProvider;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;

import app.core.AppContext;
import app.service.ServiceLocator;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 小程序启动器
 */
public class AppletLauncher {
    /**
     * find may yield null, and buildIntent checks for that before calling launchMidevik().
     */
    public static final IEpth5LauncherServiceProvider launcherProvider = ServiceLocator.get(IEpth5LauncherServiceProvider.class);

    public static String getHostUrl() {
        String host = baseUrl;
        if (TextUtils.isEmpty(host))
            host = AppContext.getApplication().getString(R.string.epointcode_host);
        if (TextUtils.isEmpty(host))
            host = ServiceLocator.get(ICommonInfoProvider.class).getBusinessRestUrl();
        if (!TextUtils.isEmpty(host) && !host.endsWith("/")) host += "/";
        return host;
    }

    /**
     * When set to a non-empty value at runtime, it takes precedence over the resource and provider
     * lookups in getHostUrl.
     */
    public static String baseUrl = "";

    /**
     * Returns null when an existing task for the applet was brought to the front, which tells
     * startBean to start nothing. Otherwise it returns resultIntent, or a new Intent when that is
     * null, aimed at the right activity. It also has side effects: the alive-time mark, finishing
     * an older task under the same key, or moving the caller's task back.
     */
    public static Intent buildIntent(Context context, Epth5UriBean epth5UriBean, Intent resultIntent, boolean forceOpen) {
        if (resultIntent == null) resultIntent = new Intent();
        String appId = epth5UriBean.getAppid();
        boolean liveRes = false;
        // liveRes starts true only for a non-debug, non-forced open. The provider's launchMidevik() result
        // then replaces it when a provider exists and the open is neither debug nor forced.
        if (!epth5UriBean.isDebug() && !forceOpen) {
            liveRes = true;
        }
        // The suffix is decided before launchMidevik() runs; debug and forced opens never call
        // launchMidevik(), so a "_debug" appid is never resumed.
        if (!liveRes) appId += "_debug";
        if (launcherProvider != null && liveRes) {
            liveRes = launcherProvider.launchMidevik(epth5UriBean);
        }
        // The mark is made only after the provider has answered, so an open the provider declines
        // is not recorded as alive.
        if (liveRes)
            Epth5AppletAliveTimeManager.markAlive(epth5UriBean);
        // Card debug opens get no isRAMAlive extra; only the web loader intent carries the final
        // liveRes value.
        if (epth5UriBean.isCardDebug()) {
            resultIntent.setClass(context, Epth5CardDebugActivity.class);
        } else {
            resultIntent.setClass(context, Epth5AppletsWebLoader.class);
            resultIntent.putExtra("isRAMAlive", liveRes);
        }
        // The key carries "_debug" only for debug or forced opens. When the provider declines a
        // normal open, the task finished is the one under the plain appid. Workflow opens and
        // calls from inside a web loader leave existing tasks untouched.
        if (!liveRes) {
            //若资源不在后台，先关闭以appId相同的任务
            if (!TextUtils.equals(".workflow", epth5UriBean.getEpth5Tag()) && !(context instanceof Epth5AppletsWebLoader))
                AppletTaskManager.finishAppidTask(appId);
        } else {
            //若资源在任务栈位于后台
            if (AppletTaskManager.resumeAppid(appId)) {
                // The calling task is moved back only when the caller is a web loader whose pendingExit is
                // false.
                if (context instanceof Activity
                        && (context instanceof Epth5AppletsWebLoader)
                        && !((Epth5AppletsWebLoader) context).pendingExit) {
                    //在webloaderActivity内部调挂起应用，需要将当前任务移到后台
                    ((Activity) context).moveTaskToBack(true);
                }
                // resumeAppid returns true only after isAppidAlive finds a RAM-alive web loader
                // for this appid and the group's first activity has a task id to move forward.
                return null;
            }
            // 以新文档任务打开，使同一activity可在不同任务栈中多开
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        return resultIntent;
    }

    /**
     * 打开HtmlUrl
     */
    public static void openUrl(Context context, String url) {
        openUrlWithFlag(context, url, false);
    }

    /**
     * Passes an empty filterEvent and a null businessType; startBean skips both because it tests
     * them with TextUtils.isEmpty.
     */
    public static void openUrlWithFlag(Context context, String url, boolean forceOpen) {
        openH5Url(context, url, forceOpen, "", null);
    }

    /**
     * 打开H5地址
     */
    public static void openH5Url(Context context, String url, boolean forceOpen, String filterEvent, String businessType) {
        openUriWithParams(context, "h5://" + url, forceOpen, filterEvent, businessType);
    }

    /**
     * Skips parsing and the null check, so epth5UriBean must not be null: buildIntent reads its
     * appid straight away.
     */
    public static void openBean(Context context, Epth5UriBean epth5UriBean, boolean forceOpen) {
        startBean(context, epth5UriBean, forceOpen, "", "", null, null);
    }

    /**
     * path and extraData are stored on the Epth5Bean only when non-empty. extras may carry
     * "extraParams", and its "templateParams" entry, either a JSON string or a Map, drives
     * placeholder lookup in the EJSBean.
     */
    public static void startBean(Context context,
                                 Epth5UriBean epth5UriBean,
                                 boolean forceOpen,
                                 String path, String extraData,
                                 final Bundle extras,
                                 Integer requestId) {
        Intent intent = buildIntent(context, epth5UriBean, null, forceOpen);
        // null means buildIntent has already resumed an existing task for this applet.
        if (intent == null) return;
        Epth5Bean epth5Bean = new Epth5Bean();
        epth5Bean.epth5UriBean = epth5UriBean;
        if (!TextUtils.isEmpty(path)) {
            epth5Bean.path = path;
        }
        if (!TextUtils.isEmpty(extraData)) {
            epth5Bean.extraData = extraData;
        }
        intent.putExtra("epth5bean", epth5Bean);
        EJSBean ejsBean = new EJSBean(epth5UriBean.getRawUri());
        if (extras != null) {
            Object object = extras.get("extraParams");
            if (object != null && object instanceof Map) {
                final Map hashMap = (Map) object;
                Gson gson = new Gson();
                final Object templateParam = hashMap.get("templateParams");
                if (templateParam instanceof String) {
                    // Gson turns the JSON object into a Map whose numbers arrive as Double, and
                    // asString formats them back.
                    final Map map = gson.fromJson((String) templateParam, Map.class);
                    ejsBean.registerTemplateParamsFunc(new StorageApi.Epth5PlatformParamTemplateFun() {
                        @Override
                        public String onGetEpth5PriParam(String key) {
                            // Lookup order: the key as given, then the key with "{{" and "}}"
                            // stripped. If both miss, the stripped key is returned, so "{{name}}"
                            // gives "name". Map values are converted to String.
                            String result = asString(map.get(key));
                            if (TextUtils.isEmpty(result)) {
                                if (key.contains("{{")) key = key.replaceAll("\\{\\{", "");
                                if (key.contains("}}")) key = key.replaceAll("\\}\\}", "");
                                result = asString(map.get(key));
                            }
                            result = TextUtils.isEmpty(result) ? key : result;
                            return result;
                        }
                    });
                } else if (templateParam instanceof Map) {
                    ejsBean.registerTemplateParamsFunc(new StorageApi.Epth5PlatformParamTemplateFun() {
                        @Override
                        public String onGetEpth5PriParam(String key) {
                            // Uses the same lookup order as the JSON branch, but casts the values
                            // to String directly instead of passing them through asString.
                            String result = (String) ((Map) templateParam).get(key);
                            if (TextUtils.isEmpty(result)) {
                                if (key.contains("{{"))
                                    key = key.replaceAll("\\{\\{", "");
                                if (key.contains("}}"))
                                    key = key.replaceAll("\\}\\}", "");
                                result = (String) ((Map) templateParam).get(key);
                            }
                            return TextUtils.isEmpty(result) ? key : result;
                        }
                    });

                }
            }
        }
        intent.putExtra("bean", ejsBean);
        if (extras != null) {
            // Copied after the fixed extras, so a key in extras such as "bean" replaces the value
            // set above.
            intent.putExtras(extras);
        }

        // Workflow opens go to WorkflowLauncher with both a clone that carries a fresh appid from
        // generateAppid and the original bean. If that throws, the error is printed and the normal
        // start below runs instead.
        if (TextUtils.equals(".workflow", epth5UriBean.getEpth5Tag())) {
            try {
                Epth5Bean epth5BeanClone = (Epth5Bean) epth5Bean.clone();
                epth5BeanClone.epth5UriBean.setAppid(WorkflowLauncher.generateAppid());
                WorkflowLauncher.launchWorkflow(context, intent, epth5BeanClone, epth5Bean);
                // 记录信息
                WorkflowLauncher.trackWorkflow(epth5BeanClone);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A requestId is honoured only when the context is an Activity. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK before it can start an activity.
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            if (requestId != null) {
                ((Activity) context).startActivityForResult(intent, requestId);
            } else {
                ((Activity) context).startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (intent.getBooleanExtra("isRAMAlive", false)) {
                if (isActivity)
                    ((Activity) context).moveTaskToBack(true);
            }
        }
    }

    /**
     * null stays null so the template lookup can fall back; any other value goes through
     * String.valueOf.
     */
    private static String asString(Object value) {
        // Gson reads every JSON number as a Double, so 5 is given back as "5", not "5.0".
        if (value instanceof Double) return BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString();
        return value == null ? null : String.valueOf(value);
    }

    public static void openUri(Context context, String uri) {
        openUriWithFlag(context, uri, false);
    }

    public static void openUriWithFlag(Context context, String uri, boolean forceOpen) {
        openUriWithParams(context, uri, forceOpen, null, null);
    }

    public static void openUriWithParams(Context context, String uri, boolean forceOpen, String filterEvent, String businessType) {
        openUriFull(context, uri, forceOpen, filterEvent, businessType, null, null);
    }

    /**
     * filterEvent and businessType land in startBean's path and extraData parameters. When
     * Epth5UriBean.parse returns null, nothing is opened.
     */
    public static void openUriFull(Context context, String uri, boolean forceOpen, String filterEvent, String businessType, final Bundle extras, Integer requestId) {
        Epth5UriBean epth5UriBean = Epth5UriBean.parse(uri);
        if (epth5UriBean == null) return;
        startBean(context, epth5UriBean, forceOpen, filterEvent, businessType, extras, requestId);
    }
}
