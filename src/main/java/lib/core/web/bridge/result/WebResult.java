package lib.core.web.bridge.result;

/**
 * 页面加载拦截与文件选择交给业务处理后的结果
 */
public class WebResult {
}
