/*
 * Builds objects from a string key. A pool subclass fills classMap by loading numbered pool
 * classes; create then looks the key up there and calls a public constructor whose
 * parameters fit the given arguments. getInstance keeps one instance per factory class in the
 * shared factories map. The subclass constructor runs inside getInstance, so each pool's map is
 * loaded once, when that pool is first requested. Failures are logged and become null rather than
 * exceptions, so callers get null back.
 */
package app.factory;

import android.annotation.SuppressLint;

import core.util.log.LogUtil;
import app.common.util.Logger2;
import pool.ClassPool;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * info : 工厂基类
 */
public class FactoryBase {
    /**
     * Shared by every subclass and keyed by the concrete factory class; each key maps to the one
     * instance getInstance built for it.
     */
    public static volatile Map<Class<? extends FactoryBase>, FactoryBase> factories = new ConcurrentHashMap<>();

    /**
     * 类路径的Map，便于按需加载
     */
    public HashMap<String, Class> classMap = null;

    //单例
    public static FactoryBase getInstance(Class<? extends FactoryBase> clazz) {
        // Stays null when the map has no entry and reflective construction fails, for example with
        // no accessible no-arg constructor or a constructor that throws; the exception is only
        // logged.
        FactoryBase instance = null;
        try {
            instance = factories.get(clazz);
            if (instance == null) {
                // Construction runs while holding the monitor of the requested class object, so
                // callers asking for the same class share one lock.
                synchronized (clazz) {
                    instance = factories.get(clazz);
                    if (instance == null) {
                        instance = clazz.getDeclaredConstructor().newInstance();
                        factories.put(clazz, instance);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(() -> "Factory info 工厂类创建失败");
        }
        return instance;
    }

    /**
     * 通过className名字，构建对应的Class
     *
     * @param className
     * @param parameter
     * @return
     */
    @SuppressLint("LongLogTag")
    public <T> T create(String className, Object... parameter) {
        // Every failure below is caught and ends in a null return, including an unknown className,
        // no fitting constructor and a constructor that throws.
        try {
            // findClass gives null for a name that is not in classMap, and the call on it below
            // then throws into the catch.
            Class clazz = findClass(className);
            //判断传入参数，和构造函数中参数里的类型一致
            Constructor[] constructors = clazz.getConstructors();
            Class[] cl = new Class[parameter.length];
            // Only public constructors are checked, and the first one that fits is used, in the
            // order getConstructors returns them; the reflection API does not specify that order.
            for (Constructor c : constructors) {
                // 判断参数数目相等
                if (c.getParameterTypes().length == parameter.length) {
                    Class<?>[] cl_tmp = c.getParameterTypes();
                    Boolean is_pass = true;
                    for (int i1 = 0; i1 < parameter.length; i1++) {
                        // A null argument skips the type check, so it fits any parameter type at
                        // that position.
                        if (parameter[i1] != null) {//入参不为null时比较类型
                            Class<?> c1 = cl_tmp[i1];//参数类型
                            Class<?> c2 = parameter[i1].getClass();//入参类型
                            // A wrapper argument is accepted for its primitive parameter, which
                            // isAssignableFrom alone rejects, since
                            // int.class.isAssignableFrom(Integer.class) is false; so the arguments
                            // {5} fit a constructor taking (int).
                            if (c1.equals(int.class) && c2.equals(Integer.class)) {
                                parameter[i1] = ((Integer) parameter[i1]).intValue();
                            } else if (c1.equals(byte.class) && c2.equals(Byte.class)) {
                                parameter[i1] = ((Byte) parameter[i1]).byteValue();
                            } else if (c1.equals(short.class) && c2.equals(Short.class)) {
                                parameter[i1] = ((Short) parameter[i1]).shortValue();
                            } else if (c1.equals(long.class) && c2.equals(Long.class)) {
                                parameter[i1] = ((Long) parameter[i1]).longValue();
                            } else if (c1.equals(float.class) && c2.equals(Float.class)) {
                                parameter[i1] = ((Float) parameter[i1]).floatValue();
                            } else if (c1.equals(double.class) && c2.equals(Double.class)) {
                                parameter[i1] = ((Double) parameter[i1]).doubleValue();
                            } else if (c1.equals(boolean.class) && c2.equals(Boolean.class)) {
                                parameter[i1] = ((Boolean) parameter[i1]).booleanValue();
                            } else if (c1.equals(char.class) && c2.equals(Character.class)) {
                                parameter[i1] = ((Character) parameter[i1]).charValue();
                            } else if (!c1.isAssignableFrom(c2)) {//父子类情况判断
                                is_pass = false;
                                break;
                            }
                        }
                    }
                    if (is_pass) {
                        cl = c.getParameterTypes();
                        break;
                    }
                }
            }
            // The constructor is looked up again by the chosen parameter types and called with the
            // arguments in order; the result is cast to T unchecked, so a wrong T shows up as a
            // ClassCastException at the caller.
            Constructor constructor = clazz.getDeclaredConstructor(cl);
            return (T) constructor.newInstance(parameter);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("create presenter 创建失败");
            return null;
        }
    }

    /**
     * 存放对应Class的对象池，动态加载。
     *
     * @param index      第几个文件
     * @param moduleName 模块名字
     * @param poolName   对象池名字
     */
    public void loadPoolClasses(int index, String moduleName, String poolName) {
        String packagePath = "com.quaralia.workplatform.factorypool." + moduleName;
        try {
            //命名规则： poolName_0 poolName_1 poolName_2 poolName_3
            Class clazz = Class.forName(packagePath + "." + poolName + "_" + index);
            if (clazz != null) {
                ClassPool poolInfo = (ClassPool) clazz.getDeclaredConstructor().newInstance();
                // classMap must already be non-null; because putAll overwrites, a name that a
                // later pool repeats replaces the earlier entry.
                classMap.putAll(poolInfo.getMapInfo());
                loadPoolClasses(index + 1, moduleName, poolName);
            }
        } catch (Exception e) {
            // Reached at the end of every chain, since a missing next index is what stops it; a
            // failure in any one pool also skips all the pools after it.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a name that was never loaded.
     */
    public Class findClass(String className) {
        return classMap.get(className);
    }
}
