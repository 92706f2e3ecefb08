/*
 * Bridges a channel plugin, loaded by reflection from a configured class name, to the TCY login
 * and pay servers. After the channel reports a login, onChannelLogined shows a loading dialog and
 * sends a signed GET built from the plugin's session data and device identifiers. The shared
 * static sloginCallback then hides the dialog and passes the returned name and token to
 * Ct108UserSdk. CreatePayTrade posts order parameters to the pay host behind the static isPayOrder
 * flag. onChannelPayed forwards the channel's pay result to the listener and can report it to the
 * server with the order number and client id stored earlier through the setters.
 */
package com.ct108.plugin;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ct108.plugin.callback.LoginCallback;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.plugin.common.TcyUserInfo;
import com.ct108.plugin.response.LoginErrorResponse;
import com.ct108.plugin.response.LoginOnResponse;
import com.ct108.plugin.response.OnCreateTradeErrorResponse;
import com.ct108.plugin.response.OnCreateTradeResponse;
import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.common.ActionUrl;
import com.ct108.sdk.common.ConfigReader;
import com.uc108.mobile.reportdata.tools.HttpRequestFactory;
import com.uc108.mobile.reportdata.tools.IHttpRequest;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.pay.PayArgumentInfo;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserData;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.mdevicebase.Identification;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class TcyPlugin {
    public static final String TAG = "TCYPLUGIN";
    /**
     * Lazily created by getInstance; its constructor runs init, so the config must already name
     * the plugin class when getInstance is first called.
     */
    static TcyPlugin tcyPlugin = null;
    final String login_host = ActionUrl.OAUTH_HOST;
    final String order_create_host = ActionUrl.PAY_HOST;

    /**
     * Set when an order request starts and cleared here when the arguments are empty or the
     * request throws. While it is true, CreatePayTrade rejects new orders straight away.
     */
    public static boolean isPayOrder = false;

    /**
     * Shared by showLoading and hideLoading. It is built on demand and dropped on hide, so each
     * login builds a new dialog on the current top context.
     */
    static Dialog loginLoadingDialog;
    /**
     * Read by onChannelPayed as the order_no reported to the listener and the server.
     */
    String lastPayOrderNo = "";
    String lastClientID = "";
    /**
     * The info from the latest CreatePayTrade call, stored even when that call is rejected;
     * exposed by getParams.
     */
    Hashtable<String, String> params = null;

    /**
     * Stays null when init cannot load the class, and then every method that calls getPlugin()
     * dereferences null.
     */
    PluginProtocol plugin;

    private TcyPlugin() {
        init();
    }

    @Deprecated
    public synchronized TcyUserInfo getUserInfo() {
        // 兼容低版本的接口·这里从user库里面取数据
        TcyUserInfo pUserInfo = new TcyUserInfo();
        // A new object is filled from UserData on each call.
        pUserInfo.setUserId(UserData.getInstance().getUserId());
        pUserInfo.setUserName(UserData.getInstance().getUserName());
        pUserInfo.setToken(UserData.getInstance().getToken());
        return pUserInfo;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TcyPlugin getInstance() {
        if (tcyPlugin == null) {
            tcyPlugin = new TcyPlugin();
        }
        return tcyPlugin;
    }

    /**
     * 初始化接口
     */
    private void init() {
        // The named class must implement PluginProtocol and have a no-arg constructor. If the name
        // is empty or loading, instantiating or casting fails, plugin and sloginCallback both stay
        // unset.
        String packageName = ConfigReader.getInstance().getUserSDKPackage();
        if (null == packageName || "".equals(packageName)) {
            Log.e(TAG, "未设置SDK的Package");
            return;
        }

        try {
            Class<?> pluginClass = Class.forName(packageName);
            plugin = (PluginProtocol) pluginClass.newInstance();
            // The static callback is assigned here, once per singleton, and onChannelLogined hands
            // it to the HTTP response handlers.
            sloginCallback = new pluginLoginCallback(plugin);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得当前插件实例
     *
     * @return
     */
    public PluginProtocol getPlugin() {
        return this.plugin;
    }

    /**
     * 生成向TCY登录服务器请求用户数据的地址
     *
     * @param gameid 游戏编号
     * @return 登录地址
     */
    private String getLoginUrl(int gameid) {
        // The session id is sent as code and, together with appid and dg, goes into the native
        // signature. Signing happens before encoding, so the signature covers the raw values.
        String code = getPlugin().getSessionID();
        int dg = ConfigReader.getInstance().getDownGroupId();
        // A config value of 0 falls back to 6, and osname below uses the same fallback.
        if (dg == 0) {
            dg = 6;
        }

        String appid = AppDataCenter.getInstance().getAppID();
        String uin = getPlugin().getUserId();
        String name = getPlugin().getUserName();
        String sign = makeSign(code, appid, dg);
        int osname = ConfigReader.getInstance().getOsName();
        if (osname == 0) {
            osname = 6;
        }
        Identification m_Identification = new Identification(TcyPluginWrapper.getTopContext());// 获取设备信息

        // Five device identifiers are joined with commas and encoded as one value, so the commas
        // travel as %2C.
        String hardinfo = m_Identification.getMacAddess() + "," + m_Identification.getAndroidId() + "," + m_Identification.getDeviceId()
                + "," + m_Identification.getImsi() + "," + m_Identification.getSimSerialNumber();

        code = encodeParam(code);
        appid = encodeParam(appid);
        uin = encodeParam(uin);
        sign = encodeParam(sign);
        name = encodeParam(name);
        hardinfo = encodeParam(hardinfo);

        // Null uin and name become empty strings. A null code, appid, sign or hardinfo would be
        // formatted as the text null, because encodeParam returns null for null.
        String param = String.format(Locale.getDefault(),
                "code=%s&dg=%d&appid=%s&uin=%s&sign=%s&name=%s&osname=%d&hardinfo=%s", code,
                dg, appid, (uin == null ? "" : uin), sign, (name == null ? "" : name), osname, hardinfo);

        String addparm = ConfigReader.getInstance().getUserParams();

        // Config params and the plugin's extra string are added without a separator, so each needs
        // its own leading & to form separate parameters.
        if (null != addparm && !TextUtils.isEmpty(addparm)) {
            param += addparm;
        }
        if (null != getPlugin().getLoginExtraUrl() && !TextUtils.isEmpty(getPlugin().getLoginExtraUrl())) {
            param += getPlugin().getLoginExtraUrl();
        }
        // The result is the OAuth host plus the configured proxy name, then ".aspx?" and the query
        // string.
        return login_host
                + ConfigReader.getInstance().getLoginProxyName() + ".aspx?" + param;
    }

    /**
     * 编码需要发送的参数
     *
     * @param param
     * @return
     */
    private String encodeParam(String param) {
        // Null stays null, and if encoding throws the input is returned unchanged.
        if (null != param) {
            try {
                param = URLEncoder.encode(param, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    /**
     * 显示加载框
     */
    private static void showLoading() {
        // Posted through the main-thread Handler. If init has not created that Handler, the
        // runnable is dropped and no dialog appears.
        TcyPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loginLoadingDialog == null) {
                    loginLoadingDialog = createLoadingDialog();
                }
                if (loginLoadingDialog != null) {
                    loginLoadingDialog.show();
                }
            }
        });
    }

    /**
     * 创建loading dialog
     *
     * @return
     */
    private static Dialog createLoadingDialog() {
        Dialog loginLoadingDialog = null;
        try {
            // The style and layout are looked up by name at runtime. Any failure yields null, and
            // showLoading then skips show.
            int id = PackageUtils.getIdByName(
                    TcyPluginWrapper.getTopContext(), "style",
                    "Ct108DialogTheme");
            LinearLayout loginLoadingDialogLayout = (LinearLayout) LayoutInflater
                    .from(TcyPluginWrapper.getTopContext()).inflate(
                            PackageUtils.getIdByName(TcyPluginWrapper
                                    .getTopContext(), "layout",
                                    "ct108_common_progressbar"), null);
            loginLoadingDialog = new Dialog(
                    TcyPluginWrapper.getTopContext(), id);
            loginLoadingDialog.setContentView(loginLoadingDialogLayout);
            loginLoadingDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
            loginLoadingDialog = null;
        }
        return loginLoadingDialog;
    }

    /**
     * 关闭加载dialog
     */
    private static void hideLoading() {
        TcyPluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (loginLoadingDialog != null) {

                    // Cancelled and dropped so that the next showLoading builds a new dialog.
                    loginLoadingDialog.cancel();
                    loginLoadingDialog = null;
                }
            }
        });

    }

    /**
     * 登录回调函数，再次向TCY服务器请求用户信息，以便能解码token
     *
     * @param resultId 登录状态，0登入成功，2取消登入，其他为登入失败
     * @param msg      描述
     * @param info     有用的信息
     */
    public void onChannelLogined(int resultId, String msg,
                                 Hashtable<String, String> info) {
        // A result of 2 maps to LOGIN_CANCALED and any other non-zero result to LOGIN_FAILED, and
        // neither touches the dialog or the server.
        if (2 == resultId) {
            TcyListenerWrapper.getInstance().onCallback(
                    TcySDKListener.LOGIN_CANCALED, "登录取消", info);
            return;
        } else if (0 != resultId) {
            TcyListenerWrapper.getInstance().onCallback(
                    TcySDKListener.LOGIN_FAILED, msg, info);
            return;
        } else {
            // 显示登录加载框
            showLoading();// 向服务器请求用户id
            int gameid = plugin.pluginContext.getGameId();
            String url = getLoginUrl(gameid);

            // Both response handlers wrap sloginCallback, so success and HTTP errors finish in
            // OnActionResult, which hides the dialog.
            IHttpRequest request = HttpRequestFactory.Create();
            try {
                request.request(IHttpRequest.HTTP_GET, url, null,
                        new LoginOnResponse(TcyPlugin.sloginCallback),
                        new LoginErrorResponse(TcyPlugin.sloginCallback));
            } catch (Exception e) {
                e.printStackTrace();
                String errmsg = e.getMessage();
                if (null == errmsg) {
                    errmsg = "登录时产生异常";
                }
                // A synchronous failure is fed in as result 4, so the dialog is hidden and the
                // listener gets LOGIN_FAILED with the exception message or a fallback text.
                TcyPlugin.sloginCallback.OnActionResult(
                        4, errmsg, null);
            }
        }
    }

    /**
     * Static and set by init; it is null if the plugin class failed to load.
     */
    static LoginCallback sloginCallback;

    /**
     * SDK用户登录接口
     */
    private static class pluginLoginCallback implements LoginCallback {
        PluginProtocol plugin;

        public pluginLoginCallback(PluginProtocol plugin) {
            this.plugin = plugin;
        }

        /**
         * 内部使用，返回SDK登录的处理结果
         *
         * @param result 登录状态 0 登录成功，其他为登录失败
         * @param msg    结果信息文字描述
         * @param extra  登录返回的数据
         */
        @Override
        public void OnActionResult(int result, String msg,
                                   Hashtable<String, String> extra) {
            if (null != msg) {
                Log.d("Ct108SDKLOGIN", "result:" + result + "\t msg:" + msg);
            }
            // Runs before the result branches, so the dialog closes on every outcome.
            TcyPlugin.hideLoading();
            // Results 4 and other non-zero values both reach the listener as LOGIN_FAILED.
            if (result == 4) {
                com.ct108.plugin.TcyListenerWrapper.getInstance().onCallback(
                        TcySDKListener.LOGIN_FAILED, msg, extra);
                return;
            } else if (result != 0) {
                // 登录回调
                com.ct108.plugin.TcyListenerWrapper.getInstance().onCallback(
                        TcySDKListener.LOGIN_FAILED, msg, extra);
                return;
            } else {
                try {
                    // On success the server's name and token log the user in. Any exception,
                    // including one from missing extra data, is only printed, and this method then
                    // sends no listener callback.
                    Ct108UserSdk.LoginByUserinfo(extra.get("name"), extra.get("token"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * JNI接口，从Native获得签名
     *
     * @param sessionid 插件登录返回的sessionid
     * @param appid     应用编号
     * @param dg        下载包渠道
     * @return 签名
     */

    private String makeSign(String sessionid, String appid, int dg) {
        // The signature comes from native code through JniHelper.
        return JniHelper.GetLoginSign(sessionid, appid, dg);
    }


    /**
     * 获取url
     *
     * @param info
     * @return
     */
    public String getOrderCreateUrl(Hashtable<String, String> info) {
        Context ctx = Ct108Sdk.getContext();
        String way_op = ConfigReader.getInstance().getPayProxyName();
        // The URL starts from the context, the pay proxy name and the caller's trade info.
        PayArgumentInfo payArgumentInfo = new PayArgumentInfo(ctx, way_op,
                info);
        // 本地支付扩展参数
        if (!ConfigReader.getInstance().getUsingSDKName().equals("msdk")) {
            payArgumentInfo.AddExtArg("partner_app_id", ConfigReader.getInstance().getAppId());
        }
        // 获取本地参数
        ConfigReader.getInstance().getPayParamsHashtable(payArgumentInfo);

        // The plugin's extra pay arguments are added last, after the config pay params.
        if (null != getPlugin().getPayExtraUrl()) {
            HashMap<String, String> map = getPlugin().getPayExtraUrl();

            for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
                payArgumentInfo.AddExtArg(entry.getKey(), entry.getValue());
            }
        }


        return payArgumentInfo.getUrl();
    }

    /**
     * - 创建交易订单接口 商户端根据该接口的返回，构造支付请求调起SDK进行支付
     *
     * @param info     交易信息，比如商品名称，价格等
     * @param callback 创建订单回调接口
     */
    synchronized
            // 同步该接口
    void CreatePayTrade(Hashtable<String, String> info, OrderCreateCallback callback) {
        // Stored before any check, so getParams returns this info even for rejected or
        // short-circuited calls.
        params = info;
        String type = ConfigReader.getInstance().getSmsPay();
        if (type == null) {
            type = "";
        }
        // For the TCY SDK or the sms pay type threenet (both case-insensitive), no server order is
        // made. The callback gets 0 and the original info at once, and the busy flag is left
        // alone.
        if (ConfigReader.getInstance().getUsingSDKName()
                .equalsIgnoreCase("TCY") || type.equalsIgnoreCase("threenet")) {
            callback.OnCreateResult(0, null, info);
            return;
        }
        // Because the method is synchronized, the check and set of the static flag cannot
        // interleave between two calls on the singleton.
        if (isPayOrder) {
            callback.OnCreateResult(UserResultStatus.Failed, "交易订单还未完成", null);
        } else {
            isPayOrder = true;
            if (null == info || info.isEmpty()) {
                isPayOrder = false;
                callback.OnCreateResult(UserResultStatus.Exception,
                        "创建订单参数异常", null);
            } else {
                // 获取创建订单URL
                String url = getOrderCreateUrl(info);
                // The full argument URL is split into a form map and posted to createtrade.aspx.
                // The response handlers receive the callback and the original info.
                HashMap<String, Object> postmap = Utility
                        .getParamsMapByEntireUrl(url);
                String orderUrl = order_create_host
                        + "thirdpay/createtrade.aspx";

                IHttpRequest request = HttpRequestFactory.Create();
                try {
                    request.request(IHttpRequest.HTTP_POST, orderUrl, postmap,
                            new OnCreateTradeResponse(callback, info),
                            new OnCreateTradeErrorResponse(callback));
                } catch (Exception e) {
                    isPayOrder = false;
                    e.printStackTrace();
                    callback.OnCreateResult(UserResultStatus.Exception, e.getMessage(), null);
                }

            }
        }

    }

    /**
     * 保存最后一次支付的订单号
     *
     * @param orderno
     */
    public void setLastPayOrder(String orderno) {
        // Set from outside before payment, and captured by onChannelPayed.
        this.lastPayOrderNo = orderno;
    }

    /**
     * 保存最后请求的clientid
     *
     * @param clientid
     */
    public void setLastClientID(String clientid) {
        this.lastClientID = clientid;
    }

    /**
     * 获取最后请求的clientid
     *
     * @return
     */
    public String getLastClientID() {
        return this.lastClientID;
    }

    /**
     * 创建交易订单时的参数信息
     *
     * @return
     */
    public Hashtable<String, String> getParams() {
        return params;

    }

    public void onChannelPayed(int result, String msg,
                               Hashtable<String, String> info) {
        // Both the listener and the server reporting need a map, so a missing info is replaced
        // with an empty one.
        if (info == null) {
            // 兼容不明情况下info为null的情况
            info = new Hashtable<String, String>();
        }
        // 渠道支付结果：1成功，4取消，其他为失败
        int payResult = TcySDKListener.PAY_FAILED;
        // Channel codes map as 1 to success, 4 to cancel, and anything else to failure. The raw
        // code, not the mapped one, is what gets reported to the server.
        if (1 == result) {
            payResult = TcySDKListener.PAY_SUCCESSED;
        } else if (4 == result) {
            payResult = TcySDKListener.PAY_CANCEL;
        } else {
            payResult = TcySDKListener.PAY_FAILED;
        }

        // Captured before the listener runs, so a listener that calls the setters does not change
        // what gets reported for this payment.
        final String lastClientid = lastClientID;
        final String orderNo = lastPayOrderNo;
        // Any order_no already in info is overwritten with the stored order number.
        info.put("order_no", orderNo);
        // 支付回调
        com.ct108.plugin.TcyListenerWrapper.getInstance().onCallback(payResult, msg,
                info);

        String payproxy = "";
        // The proxyName from info is used only when the config has no pay proxy name, because
        // SendPayResultRecord prefers the config value.
        if (info.containsKey("proxyName")) {
            // 提审渠道判断
            payproxy = info.get("proxyName");
        }
        SendPayResultRecord(lastClientid, orderNo, payproxy, result, msg);
    }

    /**
     * 支付结果返回给服务器
     *
     * @param lastClientid
     * @param orderNo
     * @param payproxy
     * @param result
     * @param msg
     */
    private void SendPayResultRecord(final String lastClientid,
                                     final String orderNo, String payproxy, final int result,
                                     String msg) {


        // 查看是否需要发到服务器
        if (!getPlugin().isNeedToReturnPayResultToServer()) {
            // The plugin decides whether to report, and with no report the listener callback is
            // the only effect.
            return;
        }

        String cfgproxy = ConfigReader.getInstance().getPayProxyName();
        if (cfgproxy != null && !TextUtils.isEmpty(cfgproxy)) {
            payproxy = cfgproxy;
        }
        String urlBase = order_create_host + "/thirdpay/returntrade.aspx?way_op="
                + payproxy;

        // 增加参数编码
        String strmsg = "";
        try {
            // A null or empty msg is sent as an empty call_back_data, and an encoding failure does
            // the same.
            if (!TextUtils.isEmpty(msg)) {
                strmsg = URLEncoder.encode(msg, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sndUrl = urlBase
                + String
                .format(
                        "&input_charset=UTF-8&app_client_id=%s&order_no=%s&client_pay_status=%d&call_back_data=%s",
                        lastClientid, orderNo, result, strmsg);

        // 加上基础参数，appid等
        String base_param = ConfigReader.getInstance().getPayParams();
        // Config base params are appended as they are, so they must carry their own leading &.
        sndUrl += base_param;

        // 增加uuid
        sndUrl += "&nonce_str=" + com.ct108.sdk.Utils.MD5(UUID.randomUUID().toString() + System.currentTimeMillis());

        // 增加签名
        String sign = Utility.makePaySign(sndUrl);
        sndUrl += "&sign=" + sign;
        try {

            // The signed URL is split back into an endpoint and a form map for a POST. No response
            // handler is passed, and failures are only printed.
            String url = Utility.getUrlByEntireUrl(sndUrl);
            HashMap<String, Object> postmap = Utility
                    .getParamsMapByEntireUrl(sndUrl);

            IHttpRequest request = HttpRequestFactory.Create();
            try {
                request.request(IHttpRequest.HTTP_POST, url, postmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
