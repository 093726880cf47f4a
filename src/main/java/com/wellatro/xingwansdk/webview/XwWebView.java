package com.wellatro.xingwansdk.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.utils.open.UtilsTransActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class XwWebView extends WebView {

    /**
     * Optional listener set through setX5WebViewClient; viewClient forwards page start and finish
     * to it after its own handling and skips it when null, and WebViewPool clears it on recycle.
     */
    public XwWebViewClient extraClient;

    public static LinkedList pendingRequests = new LinkedList();

    /**
     * 处理网页的文件选择及弹框
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        // Returning true tells WebView that the app now owns filePathCallback; FileChooserHandler
        // answers it later with the copied URIs or with null.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            XwWebView.openFileChooser(XwWebView.this, filePathCallback, fileChooserParams);
            return true;
        }

        /**
         * 处理alert弹出框
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(null, url, message, result);
        }

        /**
         * 处理confirm弹出框
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * 加载进度变化
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    ////////////////////////////////////////////////////////////////////////
    //////////////////////// WebViewClient callback ////////////////////////
    ////////////////////////////////////////////////////////////////////////
    public final WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The base class handles the event before extraClient sees it.
            if (extraClient != null) {
                extraClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (extraClient != null) {
                extraClient.onPageStarted(view, url, favicon);
            }
        }

        // Both shouldOverrideUrlLoading overloads funnel into handleUrl, so the same URL rules
        // apply whichever one the WebView calls.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverride(XwWebView.this, view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            return shouldOverride(XwWebView.this, view, url);
        }
    };

    /**
     * Delegates to the two-argument constructor, which installs the clients and settings, and then
     * sets the background color.
     */
    public XwWebView(Context context) {
        this(context, null);
        setBackgroundColor(85621);
    }

    /**
     * Static bridge that chromeClient uses to reach chooseFiles on the owning view.
     */
    public static void openFileChooser(XwWebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        view.chooseFiles(filePathCallback, fileChooserParams);
    }

    /**
     * 设置页面加载回调的扩展客户端
     *
     * @param client
     */
    public void setX5WebViewClient(XwWebViewClient client) {
        this.extraClient = client;
    }

    /**
     * Accepts the listener and does nothing with it; WebViewPool calls this with null on recycle.
     */
    public void setIX5WebViewListener(WebViewListener listener) {
    }

    public interface WebViewListener {
    }

    /**
     * view is the owning XwWebView and view1 is the WebView passed to the callback; handleUrl runs
     * on the former and receives the latter.
     */
    public static boolean shouldOverride(XwWebView view, WebView view1, String url) {
        return view.handleUrl(view1, url);
    }

    /**
     * viewClient and chromeClient are instance field initializers, so they already exist once
     * super returns and can be installed here.
     */
    public XwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);
        configureSettings(context);
        setClickable(true);
    }

    public final void configureSettings(Context context) {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);// 支持Js脚本
        ws.setDisplayZoomControls(false); //隐藏缩放按钮
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages may load file and content URLs themselves, while scripts in file URLs may not read
        // other files or other origins.
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setTextZoom(100);
        ws.setSupportZoom(true);//设置是否支持缩放
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadWithOverviewMode(true);
        ws.setAppCacheEnabled(true);// apps可以通过HTML5 APIs访问运行在他们设备上的数据
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE sends every load to the network instead of the HTTP cache; DOM storage and
        // app cache stay enabled.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//兼容http https
        }
        ws.setUserAgentString(AppUtils.getUserAgent());// 设置UA
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // CookieSyncManager.createInstance must run before getInstance, which otherwise throws.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 三方支付URL接入
     */
    public final boolean handleUrl(WebView webView, String url) {
        // External apps and the install dialog are started from the top Activity of the stack
        // manager, not from this view's context.
        final Activity context = ActivityStackManager.getInstance().getTopActivity();
        // Returning false lets the WebView load http and https URLs itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin://")) { // 微信
            try {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent1);
            } catch (Exception e) {
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URL, and the install prompt is then posted through ThreadUtils after 100 ms.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到微信客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri weixinUrl = Uri.parse("https://weixin.qq.com/");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, weixinUrl);
                                        context.startActivity(intent); // 官方引导
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }, 100);
            }
            return true;
        } else if (url.startsWith("alipays://")) { // 支付宝
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent2);
            } catch (Exception e) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipaysUrl = Uri.parse("https://ds.alipay.com/");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, alipaysUrl);
                                        context.startActivity(intent); // 官方引导
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }, 100);
            }
            return true;
        }
        // Any other scheme is left for the WebView to load.
        return false;
    }

    //////////////////////////////////////////////////////////////
    //////////////////////// loadData method ////////////////////////
    //////////////////////////////////////////////////////////////

    /**
     * 加载HTML片段：full 为 true 时无边距，否则边距为 20px
     */
    public void loadHtml(String html, boolean full) {
        // E.g. loadHtml("<p>x</p>", false) loads the fragment inside a body with margin:20px,
        // while true gives margin:0.
        if (full) {
            loadDataWithBaseURL(null, wrapHtml(html), "text/html", "UTF-8", null);
        } else {
            loadDataWithBaseURL(null, wrapHtmlWithMargin(html, 20), "text/html", "UTF-8", null);
        }
    }

    public final String wrapHtml(String html) {
        // The viewport meta fixes scale at 1.0 and disables user zoom, and the img rule caps
        // images at the screen width.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width:100% !important; width:auto; height:auto;}" +
                "</style></head><body style='height:auto;max-width: 100%; width:auto;padding:0;margin:0'>" +
                html + "</body></html>";
    }

    /**
     * dp is written out as CSS px, so 20 gives margin:20px.
     */
    public final String wrapHtmlWithMargin(String html, int dp) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width:100% !important; width:auto; height:auto;}" +
                "</style></head><body style='height:auto;max-width: 100%; width:auto;padding:0;margin:" + dp + "px'>" +
                html + "</body></html>";
    }

    /////////////////////////////////////
    //////////////// Ext ////////////////
    /////////////////////////////////////

    public final void chooseFiles(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Activity atr = ActivityStackManager.getInstance().getTopActivity();
        // createIntent builds the system picker intent from the page's file chooser request.
        Intent intent = fileChooserParams.createIntent();
        // The command passes whatever array the handler executes with, including null, on to the
        // page's callback.
        BindingCommand<Uri[]> command = new BindingCommand<>(new BindingConsumer<Uri[]>() {
            @Override
            public void call(Uri[] strings) {
                filePathCallback.onReceiveValue(strings);
            }
        });

        UtilsTransActivity.a(atr, new FileChooserHandler(intent, command));
    }

    /**
     * UtilsTransActivity 请求ActivityResult回调
     */
    public static final class FileChooserHandler extends UtilsTransActivity.a {

        /**
         * These fields are static, so constructing a handler replaces the intent and callback of
         * any earlier one; if a second chooser opens before the first returns, the first result is
         * delivered to the newest callback.
         */
        public static Intent chooserIntent;
        public static BindingCommand<Uri[]> callback;

        public FileChooserHandler(Intent intent, BindingCommand<Uri[]> command) {
            chooserIntent = intent;
            callback = command;
        }

        @Override
        public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
            // Request code 97 must match the check in onActivityResult.
            super.onCreated(activity, savedInstanceState);
            // 打开文件选择器
            activity.startActivityForResult(chooserIntent, 97);
        }

        @Override
        public void onActivityResult(UtilsTransActivity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);

            // 选择文件成功 （可能有多个文件）
            if (requestCode == 97 && callback != null && resultCode == Activity.RESULT_OK && data != null) {
                // Copying can be slow, so it runs on a new thread; the result is posted back
                // through ThreadUtils.post, which also finishes the host activity.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A multi-select result arrives as ClipData, and a single pick may come
                        // only as the data string, so ClipData is checked first.
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        Uri[] results = null;
                        int selectCount = 0;

                        if (clipData != null) {
                            // E.g. three picked with one failed copy: results starts at length 3,
                            // copiedCount ends at 2 and copyOf trims to length 2, while
                            // selectCount still logs 3; if every copy fails the page gets an empty
                            // array.
                            selectCount = clipData.getItemCount(); // 选择的数量
                            results = new Uri[selectCount];
                            int copiedCount = 0;
                            for (int i = 0; i < selectCount; i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                // A failed copy is skipped, so the array holds no nulls.
                                Uri copied = copyUriToCache(uri);
                                if (copied != null) {
                                    results[copiedCount++] = copied;
                                }
                            }
                            results = Arrays.copyOf(results, copiedCount);
                        } else if (dataString != null) {
                            Uri uri = Uri.parse(dataString);
                            Uri cacheUri = copyUriToCache(uri);
                            // A failed single copy yields null rather than an empty array.
                            results = cacheUri == null ? null : new Uri[]{cacheUri};
                            selectCount = 1;
                        }

                        // When neither ClipData nor a data string is present, results stays null
                        // and 0 is logged.
                        LogUtils.log("文件上传数量:" + selectCount);

                        Uri[] finalResults = results;
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.execute(finalResults);
                                activity.finish();
                            }
                        });
                    }
                }).start();
                // Returning here skips the path below, which would otherwise call the callback a
                // second time with null.
                return;
            }

            // Cancelled, failed or unrelated results answer the page with null; WebView needs
            // onReceiveValue to be called before it opens another chooser.
            if (callback != null) {
                callback.execute(null);
            }
            LogUtils.log("收到回调  " + requestCode + "   " + resultCode + "   " + (data == null));
            activity.finish();
        }

        /**
         * 原始文件复制成临时文件并返回uri地址
         */
        public final Uri copyUriToCache(Uri uri) {
            try {
                // Copies go to the cache directory of the Application context, independent of the
                // host activity.
                Context context = AppUtils.getApplication();

                // 打开原始文件的输入流
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    // The caller leaves this null out of the results array.
                    return null;
                }

                // 获取文件名和扩展名
                String fileName = queryDisplayName(context, uri);
                String extension = "";
                if (!TextUtils.isEmpty(fileName)) {
                    // 去掉路径分隔符，防止写出缓存目录
                    extension = fileName.replace('/', '_');
                } else {
                    extension = guessExtension(context, uri);
                }
                // The name is upload_, then the current millis, then the display name or a guessed
                // extension; display name photo.jpg at millis 123 gives upload_123photo.jpg, and
                // no name with type image/png gives upload_123.png.
                fileName = "upload_" + System.currentTimeMillis() + extension;

                // 创建目标文件
                File cacheFile = new File(context.getCacheDir(), fileName);
                FileOutputStream outputStream = new FileOutputStream(cacheFile);

                // 复制文件内容
                byte[] buffer = new byte[4096];
                int bytesRead;
                // The content is copied 4096 bytes at a time until read returns -1.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                LogUtils.log("转换uri临时文件成功 " + fileName);
                inputStream.close();
                outputStream.close();

                return Uri.fromFile(cacheFile);

            } catch (Exception e) {
                // Any failure while opening, querying or writing yields null, which the caller
                // drops or passes on.
                LogUtils.log("转换uri临时文件异常  " + e.getMessage());
                return null;
            }
        }


        /**
         * 查询文件显示名称（包含扩展名）
         */
        public final String queryDisplayName(Context context, Uri uri) {
            Cursor cursor = null;
            try {
                // Only the first row is read; the result is null when the provider returns no
                // cursor, no row or no DISPLAY_NAME column, or throws, and finally closes the
                // cursor on every path.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DISPLAY_NAME},
                        null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                LogUtils.log("获取原始文件名失败: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        /**
         * 根据MIME类型猜测文件扩展名
         */
        public final String guessExtension(Context context, Uri uri) {
            try {
                // getType returns null when the provider reports no type, and that gives an empty
                // extension.
                String mimeType = context.getContentResolver().getType(uri);
                if (mimeType == null) return "";

                // 常见的MIME类型映射
                Map<String, String> mimeToExt = new HashMap<>();
                mimeToExt.put("image/jpeg", ".jpg");
                mimeToExt.put("image/png", ".png");
                mimeToExt.put("image/gif", ".gif");
                mimeToExt.put("image/webp", ".webp");
                mimeToExt.put("application/pdf", ".pdf");
                mimeToExt.put("text/plain", ".txt");
                mimeToExt.put("application/zip", ".zip");

                String ext = mimeToExt.get(mimeType);
                if (ext != null) {
                    return ext;
                }

                // 尝试从MIME类型中提取
                int index = mimeType.indexOf('/');
                if (index > 0) {
                    return "." + mimeType.substring(index + 1);
                }

            } catch (Exception e) {
                // 忽略异常
            }
            return "";
        }
    }
}
