/*
 * Wraps an Epth5Bean as a floating-window item whose identity is its id alone. The text and icon
 * come from the bean's detail when there is one. A missing bean or detail gives empty strings,
 * never null. APP_BASE_BEAN is a fixed item for the platform itself; it overrides id, text and
 * icon instead of reading a bean.
 */
package com.quaralia.ejs.h5applets.bean;

import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.core.AppContext;
import app.service.ServiceLocator;

import java.util.Objects;

/**
 * 通用的浮窗对象 对不同的事物进行的一种抽象 可能存在 不同id 但是 text和ico相同的两个item
 */
public class FloatBean {
    /**
     * 平台自身的item
     */
    public static final FloatBean APP_BASE_BEAN = new FloatBean(null) {
        @Override
        public String getId() {
            // Joining with "" turns a null guid into the text "null".
            return ServiceLocator.get(ICommonInfoProvider.class).getAppKey() + "";
        }

        @Override
        public String getText() {
            return AppContext.getContext().getString(R.string.app_name);
        }

        @Override
        public String getIcon() {
            return "http://app.example/platform/rest/webapi/file/getfile?fileguid=ebdd0840-a6a2-4ca4-8386-ee16125a5de1";
        }
    };
    public Epth5Bean epth5Bean;

    public FloatBean(Epth5Bean epth5Bean) {
        this.epth5Bean = epth5Bean;
    }

    /**
     * 获取ID
     */
    public String getId() {
        return epth5Bean != null ? epth5Bean.getAppid() : "";
    }

    /**
     * 获取显示文字
     */
    public String getText() {
        return epth5Bean != null && epth5Bean.epth5Detail != null ? epth5Bean.epth5Detail.getName() : "";
    }

    /**
     * @return app 图标
     */
    public String getIcon() {
        // Only the Epth5DetailBean form of the detail carries an icon; any other detail type gives
        // an empty string.
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            return ((Epth5DetailBean) epth5Bean.epth5Detail).getIcon();
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass check, APP_BASE_BEAN, an anonymous subclass, never equals a
        // plain FloatBean even when the ids match.
        if (o == null || getClass() != o.getClass()) return false;
        FloatBean floatBean = (FloatBean) o;
        // Text and icon are ignored, so two items with the same id are equal. Two items with null
        // beans both have the id "" and are equal too.
        return Objects.equals(getId(), floatBean.getId());
    }

    @Override
    public int hashCode() {
        // Hashing the same id keeps hashCode consistent with equals.
        return Objects.hash(getId());
    }

    public Epth5Bean getEpth5Bean() {
        return epth5Bean;
    }
}
