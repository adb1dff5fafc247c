/*
 * Holds the per-page pieces a web page host needs: the bridge context, a JSBridge bound to that
 * context's web view, a PageControl and a list of visited URLs. All are created in the constructor
 * and handed out as-is by the PageComponent getters.
 */
package app.bradetec;

import com.quaralia.ejs.jsbridge.JSBridge;

import app.ejs.page.BridgeContext;
import app.frame.ejs.host.client.PageComponent;
import app.frame.ejs.host.client.PageControl;

import java.util.ArrayList;
import java.util.List;

public class PageComponentImpl implements PageComponent {
    public final BridgeContext bridgeContext;
    public final JSBridge bridge;
    public final PageControl control;
    /**
     * getHistoryUrls returns this very list, so callers add and remove entries on shared state.
     */
    public final List<String> historyUrls = new ArrayList<>();

    public PageComponentImpl(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
        // Needs the bridge context's web view to exist already when this object is built.
        this.bridge = new JSBridge(bridgeContext, bridgeContext.getWebView());
        this.control = new PageControl(bridgeContext);
    }

    @Override
    public BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    @Override
    public JSBridge getBridge() {
        return bridge;
    }

    @Override
    public PageControl getControl() {
        return control;
    }

    @Override
    public List<String> getHistoryUrls() {
        return historyUrls;
    }
}
