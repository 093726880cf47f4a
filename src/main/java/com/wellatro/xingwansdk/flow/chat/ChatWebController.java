/*
 * Holds one shared chat WebView and the JavaScript bridge that feeds it, and rebuilds the page
 * around login and logout events. The constructor wires the bridge and the bus listeners, so
 * unread-message actions from the page are stored in session and posted on the EventBus. Callers
 * create the view through createWebView or initWebView before any load, because loadUrl and the
 * login reload do nothing while webView is null. The view is always built on a
 * MutableContextWrapper so its base context can be swapped to a host and later reset to the
 * application context. destroyWebView tears the view down and nulls the field, so the next
 * createWebView builds a fresh one.
 */
package com.wellatro.xingwansdk.flow.chat;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.flow.FloatIconManager;
import com.wellatro.xingwansdk.js.BaseJsCallback;
import com.wellatro.xingwansdk.js.JsBridge;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.net.entity.h5.H5JsonBuilder;
import com.wellatro.xingwansdk.net.entity.table.TableStatus;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.webview.XwWebView;
import com.wellatro.xingwansdk.webview.XwWebViewClient;

public class ChatWebController {

    public static volatile ChatWebController instance;
    public XwWebView webView;
    public JsBridge jsBridge;
    public H5Action session;

    /**
     * Double-checked locking: the volatile field lets threads that find an instance skip the lock,
     * and the second null check inside the lock stops two threads from each building one.
     */
    public static ChatWebController getInstance() {
        if (instance == null) {
            synchronized (ChatWebController.class) {
                if (instance == null) {
                    instance = new ChatWebController();
                }
            }
        }
        return instance;
    }

    public ChatWebController() {
        // Page messages about unread counts replace session with the incoming action and
        // rebroadcast it, so getSession reflects the last action the page sent.
        jsBridge = new JsBridge(new BaseJsCallback(null, null) {
            @Override
            public void handleUnreadMessages(H5Action h5Action) {
                session = h5Action;
                EventBus.post(h5Action);
            }
        });

        EventBus.onLogout(this, new BindingConsumer<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                destroyWebView();
            }
        });

        EventBus.onLoginSuccess(this, new BindingAction() {
            @Override
            public void call() {
                // The old view is dropped first, so the page from the previous account does not
                // stay loaded under the new login.
                destroyWebView();
                SessionState.fetchTableInfo(new BindingConsumer<TableStatus>() {
                    @Override
                    public void call(TableStatus tableStatus) {
                        SessionState.setTableInfo(tableStatus);
                        if (tableStatus.isActive()) {
                            FloatIconManager.getInstance().showChat();
                            // The view was destroyed just above, so this reload only happens if
                            // createWebView ran again before the table info arrived.
                            if (webView != null) {
                                session = new H5Action(); // 获取一个新的action
                                // Posting to the view's message queue makes the load run on the UI
                                // thread, whatever thread delivered the callback.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadUrl(JsHelper.getPageUrl("service_chat"));
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    public H5Action getSession() {
        return session;
    }

    public void initWebView() {
        createWebView(AppUtils.getApplication());
    }

    /**
     * 释放WebView持有的Context引用，并从父布局移除
     */
    public void releaseContext() {
        if (webView == null) {
            return;
        }
        // Pointing the wrapper back at the application context lets the WebView outlive the host
        // it was shown in without keeping that host's context.
        if (webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(webView.getContext().getApplicationContext());
        }
        removeWebViewFromParent();
    }

    public final void removeWebViewFromParent() {
        // Any failure while detaching is swallowed, so callers never see an exception from this
        // step.
        try {
            ViewParent parent = webView.getParent();
            if (parent == null) {
                return;
            }
            ViewGroup viewGroup = ((ViewGroup) parent);
            viewGroup.removeView(webView);
        } catch (Exception ignore) {
            // view removing fail
        }
    }

    public void destroyWebView() {
        if (webView == null) {
            return;
        }
        try {
            // The bridge is removed and the page is blanked with empty HTML before destroy, so
            // page scripts stop reaching the bridge during teardown.
            webView.removeJavascriptInterface("wbhdPostMessage");
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setX5WebViewClient(null);
            webView.setIX5WebViewListener(null);

            if (webView.getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) webView.getContext()).setBaseContext(webView.getContext().getApplicationContext());
            }
            removeWebViewFromParent();
        } catch (Exception ignore) {

        } finally {
            // Runs even if a cleanup step throws, so the view is always destroyed and the field
            // cleared, and the next createWebView builds a new one.
            webView.destroy();
            webView = null;
        }
    }

    public final void loadUrl(String url) {
        if (webView != null) {
            LogUtils.log("-----   " + url);
            webView.loadUrl(url);
        }
    }

    public XwWebView createWebView(Context context) {
        if (webView == null) {
            // Built once, on the application context, and reused across calls until destroyWebView
            // clears it.
            webView = new XwWebView(new MutableContextWrapper(AppUtils.getApplication()));
            webView.setX5WebViewClient(new XwWebViewClient() {
                @Override
                public void onPageFinished(WebView x5WebView, String s) {
                    super.onPageFinished(x5WebView, s);
                    // Login parameters go to the page only when the reported progress is 100, not
                    // on earlier finish callbacks where progress is still lower.
                    if (x5WebView.getProgress() == 100) {
                        H5JsonBuilder h5JsonBuilder = new H5JsonBuilder();
                        h5JsonBuilder.withData(JsHelper.buildLoginParams());

                        String argPaperJson = h5JsonBuilder.toJson().toString();

                        // The script text comes from the named string resource filled with
                        // handImMessage and the JSON payload, and runs through loadUrl.
                        loadUrl(ResourceUtils.getStringByName("js_method_paramater_object", "handImMessage", argPaperJson));
                    }
                }
            });

            webView.addJavascriptInterface(jsBridge, "wbhdPostMessage");
        }
        // Each call rebinds the base context to the caller's context, even when the view already
        // existed; initWebView passes the application.
        if (webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        }

        return webView;
    }

    public void sendSession(boolean reConnect) {
        // The flag goes to the page as "1" for a reconnect and "0" otherwise.
        String js = ResourceUtils.getStringByName("js_method_paramater_object", "sendSession", reConnect ? "1" : "0");
        loadUrl(js);

        // On a reconnect the unread count is reset to 0, or a new action is created if none
        // exists, and that session is rebroadcast so listeners can update.
        if (reConnect) {
            if (session != null) {
                session.setUnreadCount(0);
            } else {
                session = new H5Action();
            }
            EventBus.post(session);
        }
    }
}
