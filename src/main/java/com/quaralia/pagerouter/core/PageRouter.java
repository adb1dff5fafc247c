/*
 * Central router that maps path strings to activities, fragments and IFunc classes and opens them.
 * init stores the application, and loadInfo loads generated root classes for each named module and
 * for the package name's last segment, plus any roots passed in, into Warehouse.GROUPS_INDEX.
 * transformGroupIndex then instantiates every group class and splits its entries into
 * Warehouse.ROUTES and Warehouse.FUNCS. Callers build a Postcard from a path whose group is its
 * first segment, and navigation resolves it against those tables to start an activity, return a
 * new fragment or invoke a function. init must run first, since the tables and the fallback
 * context come from it.
 */
package com.quaralia.pagerouter.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.core.callback.NavigationCallback;
import com.quaralia.pagerouter.core.exception.NoRouteFoundException;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PageRouter中心调配器
 */
public class PageRouter {
    /**
     * Application saved by init; navigation uses it as the context when the caller object is not
     * an activity, fragment or view.
     */
    private static Application mContext;
    /**
     * volatile so the instance published by the double-checked locking in getsInstance is seen
     * fully built by other threads.
     */
    private static volatile PageRouter sInstance;
    private final static String TAG = "PageRouter";
    private final static String SDK_NAME = "PageRouter";
    /**
     * Package searched for generated route roots; FUNC_ROOT_PAKCAGE below is the package for func
     * roots.
     */
    private final static String ROUTE_ROOT_PAKCAGE = "com.quaralia.pagerouter.routes";
    private final static String FUNC_ROOT_PAKCAGE = "com.quaralia.pagerouter.funcs";
    private final static String SUFFIX_ROOT = "Root";
    private final static String SEPARATOR = "_";

    /**
     * Bound to the main looper so activity starts requested from other threads run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private PageRouter() {
    }

    /**
     * 提取分组值 @params path
     */
    private String extractGroup(String path) {
        // 校验path合法性
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            // Empty paths and paths without a leading slash are thrown to the caller, unlike the
            // later failures, which are caught below.
            throw new RuntimeException(path + " : 不能提取group.");
        }
        try {
            // 判断是否声明了分组
            String defaultGourp = path.substring(1, path.indexOf("/", 1));
            // 判断是否提取了分组信息
            if (TextUtils.isEmpty(defaultGourp)) {
                throw new RuntimeException(path + " : 不能提取group.");
            } else {
                return defaultGourp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获得实例
     */
    public static PageRouter getsInstance() {
        if (sInstance == null) {
            synchronized (PageRouter.class) {
                if (sInstance == null) {
                    sInstance = new PageRouter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 路由初始化
     *
     * @param application        上下文
     * @param routeRoots 扫描路由的根inject
     */
    public static void init(Application application, IRouteRoot... routeRoots) {
        // The app's own module root is still tried, because loadInfo always adds it to the module
        // list.
        init(application, routeRoots, new String[0]);
    }

    public static void init(Application application, String... moduleNames) {
        init(application, new IRouteRoot[0], moduleNames);
    }

    public static void init(Application application, IRouteRoot[] routeRoots, String... moduleNames) {
        // Must be set before loading, because loadInfo reads the package name from it.
        mContext = application;
        try {
            loadInfo(routeRoots, moduleNames);
        } catch (Exception e) {
            // Any loading failure, such as a group class without a public no-arg constructor, is
            // printed and init returns with whatever was loaded before it.
            e.printStackTrace();
        }
    }

    /**
     * @param routeRoots 扫描路由的根inject
     * @param moduleNames 模块名集合
     */
    public static void loadInfo(IRouteRoot[] routeRoots, String[] moduleNames) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // 获取包名
        String packageName = mContext.getPackageName();
        // 获得当前moduleName
        String suffix_app = packageName.substring(packageName.lastIndexOf(".") + 1);
        // The app module name is the text after the last dot of the package name, e.g.
        // com.example.demo gives demo, and it is tried after the named modules.
        List<String> moduleNameList=new ArrayList<>(moduleNames.length+1);
        moduleNameList.addAll(Arrays.asList(moduleNames));
        moduleNameList.add(suffix_app);
        // The route root and the func root of each module are tried in separate try blocks, so a
        // module may provide either, both or neither.
        for (String moduleName : moduleNameList) {
            try {
                // The generated root is looked up as
                // com.quaralia.pagerouter.routes.PageRouter_Root_<module>. A module without one is
                // printed and skipped.
                final Class<?> rootClz = Class.forName(ROUTE_ROOT_PAKCAGE
                        + "."
                        + SDK_NAME
                        + SEPARATOR
                        + SUFFIX_ROOT
                        + SEPARATOR
                        + moduleName);
                // Generated roots need a public no-arg constructor; a missing class or constructor
                // is printed and that root is skipped.
                IRouteRoot iRouteRoot = (IRouteRoot) rootClz.getConstructor().newInstance();
                iRouteRoot.loadInto(Warehouse.GROUPS_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                final Class<?> rootClz = Class.forName(FUNC_ROOT_PAKCAGE
                        + "."
                        + SDK_NAME
                        + SEPARATOR
                        + SUFFIX_ROOT
                        + SEPARATOR
                        + moduleName);
                IRouteRoot iRouteRoot = (IRouteRoot) rootClz.getConstructor().newInstance();
                // Func roots load into the same GROUPS_INDEX as route roots and are told apart
                // later by entry type.
                iRouteRoot.loadInto(Warehouse.GROUPS_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Roots passed in directly load after the generated ones, into the same index.
        for (IRouteRoot routeRoot : routeRoots) {
            routeRoot.loadInto(Warehouse.GROUPS_INDEX);
        }
        // Converts the whole GROUPS_INDEX, so a second loadInfo call re-instantiates groups loaded
        // earlier as well.
        transformGroupIndex();
    }

    /**
     * 初始化Root模块分组索引表
     */
    public static void transformGroupIndex() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {

        // 从分组索引表中，找出对应的类文件、赋予路由组文件
        for (Map.Entry entry : Warehouse.GROUPS_INDEX.entrySet()) {
            // Each index entry maps a group name to a list of group classes.
            String groupName = (String) entry.getKey();
            for (Class clazz : (List<Class>) entry.getValue()) {
                String group = "Root映射表[ " + groupName + " : " + clazz.toString() + "]";
                // 初始化路由组Group对象
                Map<String, AbsMate> groupMap = new HashMap<>();
                // Each group class is built with its public no-arg constructor and fills a fresh
                // map of path to metadata.
                IRouteGroup iGroupInstance = (IRouteGroup) clazz.getConstructor().newInstance();
                iGroupInstance.loadInto(groupMap);
                // 将Group数据转换为funcMate和routeMate
                groupMap=transformWithNewRoutes(groupMap);
                for (Map.Entry<String, AbsMate> routeVo : groupMap.entrySet()) {
                    AbsMate absMate = routeVo.getValue();
                    // Entries are sorted by runtime type into ROUTES or FUNCS; a later group with
                    // the same key replaces an earlier entry, and other AbsMate subtypes are
                    // dropped.
                    if(absMate instanceof  RouteMeta){
                        Warehouse.ROUTES.put(routeVo.getKey(), (RouteMeta) absMate);
                    }else if(absMate instanceof  FuncMate){
                        Warehouse.FUNCS.put(routeVo.getKey(), (FuncMate) absMate);
                    }
                }

                // 查看填充进去的映射关系
                for (Map.Entry<String, RouteMeta> entry2 : Warehouse.ROUTES.entrySet()) {
                    String groupMapStr = "Group映射表[ " + entry2.getKey() + " : "
                            + entry2.getValue().getDestination().toString()
                            + "]";
                }
                // 查看填充进去的映射关系
                for (Map.Entry<String, FuncMate> entry2 : Warehouse.FUNCS.entrySet()) {
                    String groupMapStr = "Group映射表[ " + entry2.getKey() + " : "
                            + entry2.getValue().getDestination().toString()
                            + "]";
                }
            }
        }
    }

    /**
     * Moves every key ending in "/new" to the key without that suffix, e.g. "/user/detail/new"
     * becomes "/user/detail", so the "/new" entry replaces any plain entry with that key. Null or
     * empty maps are returned as they are.
     */
    private static Map<String, AbsMate> transformWithNewRoutes(Map<String, AbsMate> groupMap){
        if(groupMap==null||groupMap.size()==0){
            return groupMap;
        }
        Map<String, AbsMate> newRoutes=new HashMap<>();
        for (Iterator<String> iterator = groupMap.keySet().iterator(); iterator.hasNext();){
            String key = iterator.next();
            if(key.endsWith("/new")) {
                newRoutes.put(key,groupMap.get(key));
                iterator.remove();
                groupMap.remove(key);
            }
        }
        // The renamed keys are put back only after the scan, so the map is not added to while its
        // key iterator is open.
        for (Map.Entry<String, AbsMate> entry : newRoutes.entrySet()) {
            String key = entry.getKey();
            groupMap.put(key.substring(0,key.lastIndexOf("/new")),entry.getValue());
        }
        return groupMap;
    }

    /**
     * Build the roadmap, draw a postcard.
     * 构建路线地图，生成邮书
     *
     * @param path Where you go.
     */
    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("路由地址无效!");
        } else {
            // A null group from extractGroup makes the two-argument build throw the
            // invalid-address exception.
            return build(path, extractGroup(path));
        }
    }

    /**
     * Build the roadmap, draw a postcard.
     * 构建路线地图，生成邮书
     *
     * @param path  Where you go.
     * @param group The group of route.(跳转的路由分组，一般建议跟落地页的moduleName相同)
     */
    public Postcard build(String path, String group) {
        // Only checks that path and group are non-empty; whether a route exists is decided later
        // in prepareCard.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(group)) {
            throw new RuntimeException("路由地址无效!");
        } else {
            return new Postcard(path, group);
        }
    }


    /**
     * 准备工作，用于判断路由地址是否有效
     *
     * @param postcard
     */
    private synchronized void prepareCard(Postcard postcard) {
        // Set backup data, if same data exists, it will be replaced.
        String path = postcard.getPath();
        // Query parameters are copied into the postcard as string extras and only the URI path is
        // used as the key, e.g. "/user/detail?id=7" adds id "7" and looks up "/user/detail".
        if (path != null) {
            final Uri uri = Uri.parse(path);
            if (uri != null) {
                path = uri.getPath();
                final Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    postcard.withString(name, uri.getQueryParameter(name));
                }
            }
        }

        // ROUTES is checked before FUNCS, so a path present in both resolves to the route.
        AbsMate mate = Warehouse.ROUTES.get(path);
        if (mate == null) {
            // 查找落地页元数据
            mate = Warehouse.FUNCS.get(path);
            if(mate == null){
                // The message shows the postcard's original path, query string included.
                throw new NoRouteFoundException("没找到对应路由：" + "分组=" + postcard.getGroup() + "   路径=" + postcard.getPath());
            }
        }
        // Destination class and type are copied onto the postcard for the type switch in
        // navigation.
        postcard.setDestination(mate.getDestination());
        postcard.setType(mate.getType());
    }

    /**
     * @param requestCode ID for startActivityForResult
     */
    private void startActivity(Object currentObj, Context currentContext, Intent intent, int requestCode, Postcard postcard, NavigationCallback callback) {
        // With requestCode above 0, the result comes back to the calling activity or fragment,
        // where options travel as intent extras; only the fallback, which casts the context to
        // Activity, passes them as start options. With 0 or less, a plain start is made and no
        // result comes back.
        Bundle optionsBundle = postcard.getOptionsBundle();
        if (requestCode > 0) {  // Need start for result
            if(currentObj instanceof Activity) {
                if (optionsBundle != null) {
                    intent.putExtras(optionsBundle);
                }
                ((Activity) currentObj).startActivityForResult(intent, requestCode);
            }else if(currentObj instanceof Fragment){
                if (optionsBundle != null) {
                    intent.putExtras(optionsBundle);
                }
                ((Fragment) currentObj).startActivityForResult(intent, requestCode);
            }else if(currentObj instanceof android.app.Fragment){
                if (optionsBundle != null) {
                    intent.putExtras(optionsBundle);
                }
                ((android.app.Fragment) currentObj).startActivityForResult(intent, requestCode);
            }else {
                ActivityCompat.startActivityForResult((Activity) currentContext, intent, requestCode, optionsBundle);
            }
        } else {
            ContextCompat.startActivity(currentContext, intent, optionsBundle);
        }

        // The transition is overridden only when an enter or exit animation is set and the context
        // is an activity.
        if ((0 != postcard.getEnterAnim() || 0 != postcard.getExitAnim()) && currentContext instanceof Activity) {
            // 设置切换动画
            ((Activity) currentContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }

        if (null != callback) { // 跳转完毕的回调
            // onArrival is called right after the start request, not when the new activity is
            // shown.
            callback.onArrival(postcard);
        }
    }

    /**
     * Reports onLost and returns null when no route exists, otherwise reports onFound and
     * dispatches by type; activity starts return null, while fragments and funcs return the new
     * instance.
     */
    public Object navigation(Object currentObj, Postcard postcard, int requestCode, NavigationCallback callback) {
        try {
            prepareCard(postcard);
        } catch (NoRouteFoundException ex) {
            ex.printStackTrace();
            if (null != callback) {
                callback.onLost(postcard);
            }

            return null;
        }
        if (callback != null) { // 成功找到目的地的回调
            callback.onFound(postcard);
        }

        switch (postcard.getType()) {
            // 跳转如果是Activity
            case ACTIVITY:
            case EXTEND_ACTIVITY:
                // The start context is the activity, the fragment's activity, the view's context,
                // or the stored application for anything else, including null.
                Context currentActivity = null;
                if (currentObj instanceof Activity) {
                    currentActivity = (Context) currentObj;
                } else if (currentObj instanceof Fragment) {
                    currentActivity = ((Fragment) currentObj).getActivity();
                } else if (currentObj instanceof android.app.Fragment) {
                    currentActivity = ((android.app.Fragment) currentObj).getActivity();
                } else if (currentObj instanceof View) {
                    currentActivity = ((View) currentObj).getContext();
                } else {
                    currentActivity = mContext;
                }

                // 创建页面启动intent
                final Context finalCurrentActivity = currentActivity;
                final Intent intent = new Intent(currentActivity, postcard.getDestination());
                intent.putExtras(postcard.getExtras());

                // Set flags. 添加自定义flags
                int flags = postcard.getFlags();
                // A flags value other than -1 is added as is; with -1 a non-activity context gets
                // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside
                // an activity context.
                if (-1 != flags) {
                    intent.addFlags(flags);
                } else if (!(currentActivity instanceof Activity)) {
                    // 如果下一页面的上下文不是activity,比如是service，需要添加NEW_TASK标志
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // 判断是否主线程
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    startActivity(currentObj, currentActivity, intent, requestCode, postcard, callback);
                } else {
                    // Off the main thread the start is posted to the main looper, so navigation
                    // returns before the activity is started and onArrival runs later.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(currentObj, finalCurrentActivity, intent, requestCode, postcard, callback);
                        }
                    });
                }
                break;
            // 如果是Fragment
            case FRAGMENT:
            case EXTEND_FRAGMENT:
                // The fragment is built with its no-arg constructor and receives the postcard
                // extras as arguments, for either fragment class; a failure is printed and null is
                // returned.
                Class<?> fragmentMeta = postcard.getDestination();
                try {
                    // 创建实例
                    Object instance = fragmentMeta.getConstructor().newInstance();
                    if (instance instanceof android.app.Fragment) {
                        ((android.app.Fragment) instance).setArguments(postcard.getExtras());
                    } else if (instance instanceof Fragment) {
                        ((Fragment) instance).setArguments(postcard.getExtras());
                    }
                    return instance;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // 如果是功能（IFunc）
            case FUNC:
                Class<?> funcMeta = postcard.getDestination();
                // The instance is invoked with the postcard target, the postcard and its extras,
                // then returned; a destination that is not an IFunc is returned uninvoked. If
                // construction or invoke throws, the catch falls through to default and null is
                // returned.
                try {
                    // 创建实例
                    Object instance = funcMeta.getConstructor().newInstance();
                    if (instance instanceof IFunc) {
                        ((IFunc) instance).invoke(postcard.getTarget(),postcard,postcard.getExtras());
                    }
                    return instance;
                }catch (Exception ex) {
                ex.printStackTrace();
            }
            default:
                return null;
        }
        return null;
    }
}
