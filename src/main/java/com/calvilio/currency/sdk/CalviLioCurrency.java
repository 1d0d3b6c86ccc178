/*
 * Client-side wrapper for a virtual currency service. Each request method builds a CalviLioRequest
 * with an endpoint name and parameters, gives it to a new CalviLioRequestWorker, and maps the
 * worker's three outcomes (success, transport error, server failure) onto the caller's two-method
 * CalviLioCallback. getMyDiamond and getMyDiamondCent reuse getMyBag and pick one product out of
 * its result. pay works differently: it starts a payment activity through an intent, then waits
 * for a broadcast with the result, and a 3-second timer reports failure if nothing answers. The
 * private helpers build those intents, choosing among three launch routes and adding shared SDK
 * details.
 */
package com.calvilio.currency.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.elreza.ko.log.Logger;
import cn.elreza.ko.net.KORequest;
import cn.elreza.ko.net.Response;

import com.google.gson.Gson;
import com.calvilio.currency.sdk.bean.Bag;
import com.calvilio.currency.sdk.bean.CDKey;
import com.calvilio.currency.sdk.bean.ChargeOrder;
import com.calvilio.currency.sdk.bean.ChargeResult;
import com.calvilio.currency.sdk.bean.ExchangeOrder;
import com.calvilio.currency.sdk.bean.OrderResult;
import com.calvilio.currency.sdk.bean.Product;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.http.CalviLioRequest;
import com.calvilio.http.CalviLioRequestWorker;
import com.calvilio.http.SimpleRequestCallback;
import com.calvilio.user.sdk.CalviLioConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.android.util.common.Config;

/**
 * Holds no instance fields, only static constants and the logger, so each call builds its own
 * request, worker and callback objects.
 */
public class CalviLioCurrency {
    /*** SDK版本名 */
    public static final String SDK_VERSION_NAME = "v1.2.1";

    private static final Logger log = Logger.getLogger(CalviLioCurrency.class);

    /**
     * Returns the one instance kept in SingletonHolder; Java creates it when that holder class is
     * first initialized, which happens on the first call here.
     */
    public static CalviLioCurrency getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * productID that marks the diamond entry in a bag; getMyDiamond and getMyDiamondCent search
     * the bag's products for it.
     */
    public static final int DIAMOND_ID = 100;

    /**
     * 使用兑换码
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pPid 游戏id
     * @param pCDKey 兑换码
     * @param pCallback 回调对象
     * @return api获取请求的worker
     */
    public CalviLioRequestWorker<?> useCDKey(Context pContext, int pUserId, String token, int pPid, String pCDKey,
                                            final CalviLioCallback<Bag> pCallback) {
        // The callback is checked first because every outcome is reported through it; a null
        // callback throws before any request is built. The other request methods follow the same
        // rule.
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        // The two leading numbers are kept as they stand and the string names the endpoint. userID
        // and gameID are put as ints here, while getMyCDKey and spend send userID as a string.
        CalviLioRequest request = new CalviLioRequest(3, 4, "keyPay.do");
        request.put("userID", pUserId);
        request.put("token", token);
        request.put("keyCode", String.valueOf(pCDKey));
        request.put("gameID", pPid);
        // Each call creates a new worker and returns it to the caller.
        CalviLioRequestWorker<Bag> worker = new CalviLioRequestWorker<>();
        // Each of the three overrides below maps one worker outcome onto pCallback: success passes
        // the raw JSON and the parsed data, and both failure kinds pass a code and a message.
        worker.doPostRequest(pContext, request, Bag.class, new SimpleRequestCallback<Response<Bag>>() {
            @Override
            public void onResponseSucceed(Response<Bag> pResult) {
                handleResponse(pResult);
            }

            // Not an override, just a local helper for the success path; the parsed Bag is passed
            // on as received, with no null check.
            public void handleResponse(Response<Bag> pResult) {
                pCallback.onSuccess(pResult.rawJson, pResult.data);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }
        });
        return worker;
    }

    /**
     * 获取已兑换CDKey列表
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pCallback 回调对象
     * @return api获取请求的worker
     */
    public CalviLioRequestWorker<?> getMyCDKey(Context pContext, int pUserId, String token, final CalviLioCallback<ArrayList<CDKey>> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        CalviLioRequest request = new CalviLioRequest(3, 4, "getKeyStatus.do");
        // Sent as a string here, unlike useCDKey and getMyBag, which put the int.
        request.put("userID", String.valueOf(pUserId));
        request.put("token", token);
        // The reply body is a JSON array, so the worker parses it into CDKey[] and handleResponse
        // turns that into the list the callback expects.
        CalviLioRequestWorker<CDKey[]> worker = new CalviLioRequestWorker<>();
        worker.doPostRequest(pContext, request, CDKey[].class, new SimpleRequestCallback<Response<CDKey[]>>() {
            @Override
            public void onResponseSucceed(Response<CDKey[]> pResult) {
                handleResponse(pResult);
            }

            public void handleResponse(Response<CDKey[]> pResult) {
                // Null data becomes an empty list, so the callback never gets null: a reply with
                // no data gives size 0, and one with three keys gives size 3.
                ArrayList<CDKey> cdKeys = new ArrayList<>();
                if (pResult.data != null) {
                    cdKeys.addAll(Arrays.asList(pResult.data));
                }
                pCallback.onSuccess(pResult.rawJson, cdKeys);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }
        });
        return worker;
    }

    /**
     * 获取用户背包数据
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pPid 游戏id
     * @param pCallback 回调
     * @return api获取请求的worker
     */
    public CalviLioRequestWorker<?> getMyBag(Context pContext, int pUserId, String token, int pPid, final CalviLioCallback<Bag> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        CalviLioRequest request = new CalviLioRequest(3, 4, "getMyPacket.do");
        request.put("userID", pUserId);
        request.put("token", token);
        request.put("gameID", pPid);
        CalviLioRequestWorker<Bag> worker = new CalviLioRequestWorker<>();
        worker.doPostRequest(pContext, request, Bag.class, new SimpleRequestCallback<Response<Bag>>() {
            @Override
            public void onResponseSucceed(Response<Bag> pResult) {
                handleResponse(pResult);
            }

            public void handleResponse(Response<Bag> pResult) {
                // A new Bag is filled from the reply instead of passing pResult.data on. A null
                // body or a null product list therefore arrives as a newly built Bag, not as null.
                Bag bag = new Bag();
                if (pResult.data != null && pResult.data.products != null) {
                    bag.products.addAll(pResult.data.products);
                }
                pCallback.onSuccess(pResult.rawJson, bag);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }
        });
        return worker;
    }

    /**
     * 使用背包中的商品
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pPid 游戏id
     * @param pProducts 商品列表
     * @param pCallback 回调
     * @return api请求的worker
     */
    public CalviLioRequestWorker<?> spend(Context pContext, int pUserId, String token, int pPid, Bag pProducts, final CalviLioCallback<Bag> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        // The whole Bag is serialized with Gson and sent as the single data parameter next to the
        // plain fields.
        String postString = new Gson().toJson(pProducts);
        CalviLioRequest request = new CalviLioRequest(3, 4, "spend.do");
        request.put("userID", String.valueOf(pUserId));
        request.put("token", token);
        request.put("gameID", pPid);
        request.put("data", postString);
        CalviLioRequestWorker<Bag> worker = new CalviLioRequestWorker<>();
        worker.doPostRequest(pContext, request, Bag.class, new SimpleRequestCallback<Response<Bag>>() {
            @Override
            public void onResponseSucceed(Response<Bag> pResult) {
                handleResponse(pResult);
            }

            // Same handling as getMyBag: the callback always gets a new Bag, never null.
            public void handleResponse(Response<Bag> pResult) {
                Bag bag = new Bag();
                if (pResult.data != null && pResult.data.products != null) {
                    bag.products.addAll(pResult.data.products);
                }
                pCallback.onSuccess(pResult.rawJson, bag);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }

        });
        return worker;
    }

    /**
     * 获取当前商品信息
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param productID 商品id
     * @param pPid 游戏id
     * @param pCallback 回调
     * @return api请求的worker
     */
    public CalviLioRequestWorker<?> getProduct(Context pContext, int pUserId, String token, int productID, int pPid, final CalviLioCallback<Product> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        // This is the one request here whose first constructor number is 4, not 3; the values are
        // kept as they stand.
        CalviLioRequest request = new CalviLioRequest(4, 4, "getProductInfo.do");
        request.put("userID", pUserId);
        request.put("token", token);
        request.put("productID", productID);
        request.put("gameID", pPid);
        CalviLioRequestWorker<Product> worker = new CalviLioRequestWorker<>();
        worker.doPostRequest(pContext, request, Product.class, new SimpleRequestCallback<Response<Product>>() {
            @Override
            public void onResponseSucceed(Response<Product> pResult) {
                handleResponse(pResult);
            }

            public void handleResponse(Response<Product> pResult) {
                // The Product is passed straight through, without the null handling that getMyBag
                // applies.
                pCallback.onSuccess(pResult.rawJson, pResult.data);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }

        });
        return worker;
    }

    /**
     * 兑换商品
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pPid 游戏id
     * @param pExchangeOrder 兑换商品
     * @param pCallback 回调
     * @return api请求的worker
     */
    public CalviLioRequestWorker<?> exchange(Context pContext, int pUserId, String token, int pPid, ExchangeOrder pExchangeOrder, final CalviLioCallback<Bag> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        // The exchange order is serialized with Gson into the data parameter. Unlike spend, the
        // reply Bag is passed on unchanged rather than copied.
        String postString = new Gson().toJson(pExchangeOrder);
        CalviLioRequest request = new CalviLioRequest(3, 4, "exchange.do");
        request.put("userID", pUserId);
        request.put("token", token);
        request.put("data", postString);
        request.put("gameID", pPid);
        CalviLioRequestWorker<Bag> worker = new CalviLioRequestWorker<>();
        worker.doPostRequest(pContext, request, Bag.class, new SimpleRequestCallback<Response<Bag>>() {
            @Override
            public void onResponseSucceed(Response<Bag> pResult) {
                handleResponse(pResult);
            }

            public void handleResponse(Response<Bag> pResult) {
                pCallback.onSuccess(pResult.rawJson, pResult.data);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }

        });
        return worker;
    }

    /**
     * 获取钻石数量
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pCallback 回调
     * @return api请求的worker
     */
    public CalviLioRequestWorker<?> getMyDiamond(Context pContext, int pUserId, String token, final CalviLioCallback<Integer> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        // Reuses getMyBag with game id 0 and returns that worker, so the caller gets the bag
        // request's worker.
        return getMyBag(pContext, pUserId, token, 0, new CalviLioCallback<Bag>() {
            @Override
            public void onSuccess(String pResponse, Bag pResult) {
                // Starts at 0, so a bag with no diamond entry reports 0. The loop does not break,
                // so if several products carry DIAMOND_ID the last one wins: products [id 7 count
                // 2, id 100 count 5] give 5.
                int count = 0;
                if (pResult != null && pResult.products != null) {
                    for (Product product : pResult.products) {
                        if (product.productID == DIAMOND_ID) {
                            count = product.count;
                        }
                    }
                }
                // The raw response passed on is a small JSON string built here, not the server
                // body; for a count of 5 it is {"count":5}.
                pCallback.onSuccess("{\"count\":" + count + "}", count);
            }

            @Override
            public void onFail(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

        });
    }

    /**
     * 获取钻石的diamondCent值
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pCallback 回调
     * @return api请求的worker
     */
    public CalviLioRequestWorker<?> getMyDiamondCent(Context pContext, int pUserId, String token, final CalviLioCallback<Integer> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        return getMyBag(pContext, pUserId, token, 0, new CalviLioCallback<Bag>() {
            @Override
            public void onSuccess(String pResponse, Bag pResult) {
                // Same lookup as getMyDiamond but reads diamondCent: a diamondCent of 250 is
                // reported as {"diamondCent":250} together with the value 250.
                int count = 0;
                if (pResult != null && pResult.products != null) {
                    for (Product product : pResult.products) {
                        if (product.productID == DIAMOND_ID) {
                            count = product.diamondCent;
                        }
                    }
                }
                pCallback.onSuccess("{\"diamondCent\":" + count + "}", count);
            }

            @Override
            public void onFail(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

        });
    }



    /**
     * 检查订单状态
     *
     * @param pContext 上下文
     * @param pUserId 盒子用户id
     * @param token 盒子用户token
     * @param pPid 游戏id
     * @param pOrderId 订单号
     * @param pCallback 回调
     * @return api请求的worker
     */
    public CalviLioRequestWorker<?> checkOrder(Context pContext, int pUserId, String token, int pPid, final String pOrderId, final CalviLioCallback<OrderResult> pCallback) {
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        // Uses its own constructor numbers and is sent by GET, while the other requests in this
        // class are POSTs.
        CalviLioRequest request = new CalviLioRequest(3, 3, "clientCheckOrder.do");
        request.put("userID", pUserId);
        request.put("token", token);
        request.put("orderID", pOrderId);
        request.put("gameID", pPid);
        CalviLioRequestWorker<OrderResult> worker = new CalviLioRequestWorker<>();
        worker.doGetRequest(pContext, request, OrderResult.class, new SimpleRequestCallback<Response<OrderResult>>() {
            @Override
            public void onResponseSucceed(Response<OrderResult> pResult) {
                handleResponse(pResult);
            }

            public void handleResponse(Response<OrderResult> pResult) {
                // A successful reply is still reported as failure -1 when it has no data or an
                // empty orderID, so onSuccess is only called for an order the server returned with
                // an ID.
                if (null == pResult.data || TextUtils.isEmpty(pResult.data.orderID)) {
                    pCallback.onFail(-1, "订单未找到或尚未完成");
                    return;
                }
                pCallback.onSuccess(pResult.rawJson, pResult.data);
            }

            @Override
            public void onRequestError(int pErrorCode, String pErrMsg) {
                pCallback.onFail(pErrorCode, pErrMsg);
            }

            @Override
            public void onResponseFailure(Response pResult) {
                pCallback.onFail(pResult.code, pResult.message);
            }

        });
        return worker;
    }

    /**
     * 充值
     *
     * @param pContext 上下文
     * @param pChargeOrder 充值订单
     * @param pCallback 回调
     */
    public void pay(final Context pContext, ChargeOrder pChargeOrder, final CalviLioCallback<ChargeResult> pCallback) {
        // A context is required because it is used for the main-thread Handler, for registering
        // the receiver and for starting activities. A null order is instead reported through the
        // callback as -1, without throwing.
        if (null == pContext) {
            throw new NullPointerException("pContext is null");
        }
        if (null == pCallback) {
            throw new NullPointerException("pCallback is null");
        }
        if (null == pChargeOrder) {
            log.ee("CalviLioCurrency.pay start null");
            pCallback.onFail(-1, "充值订单为空");
            return;
        }
        // This Handler on the main looper runs the timeout, and removeCallbacksAndMessages(null)
        // on it cancels that timeout.
        final Handler handler = new Handler(pContext.getMainLooper());
        // The receiver is the only way results come back. RESULT_CODE 0 means success, with a JSON
        // ChargeResult in ChargeOrderResult. Code 1 cancels the timeout and keeps listening. Any
        // other code, including a missing one that reads as -1, is a failure, with that extra as
        // the message.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent pIntent) {
                int resultCode = pIntent.getIntExtra("RESULT_CODE", -1);
                if (0 == resultCode) {
                    String data = pIntent.getStringExtra("ChargeOrderResult");
                    // ChargeResult.fromJson parses the same string that is passed on as the raw
                    // response.
                    pCallback.onSuccess(data, ChargeResult.fromJson(data));
                } else if (1 == resultCode) {
                    // stop the timeout and keep waiting for the final result
                    handler.removeCallbacksAndMessages(null);
                    return;
                } else {
                    pCallback.onFail(pIntent.getIntExtra("RESULT_CODE", -1), pIntent.getStringExtra("ChargeOrderResult"));
                }
                // Reached for every code except 1, so the receiver stays registered through code-1
                // updates and is removed after the final result.
                pContext.unregisterReceiver(this);
            }
        };
        // If no code-1 broadcast or launch failure cancels it within 3000 ms, the timer
        // unregisters the receiver and fails with -2, telling the user to install the payment
        // service.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log.ee("无法找到支付服务，请安装竞技台！");
                pContext.unregisterReceiver(receiver);
                pCallback.onFail(-2, "无法找到支付服务，请安装竞技台！");
            }
        }, 3000);
        // Registered before any activity is launched, so even a quick result broadcast on this
        // action reaches the receiver.
        pContext.registerReceiver(receiver, new IntentFilter("com.calvilio.currency.pay.result"));
        // The plugin-host route is chosen either by the configured channel name or by payType 4 on
        // the order, whatever the channel.
        if ("BaiduPlugin".equalsIgnoreCase(CalviLioConfig.KO_CHANNEL) || pChargeOrder.payType == 4) {
            // in Baidu Plugin
            try {
                log.dd("startPayActivity(Baidu Plugin)");
                CalviLioCurrency.this.startBaiduPayActivity(pContext, pChargeOrder);
            } catch (Exception e1) {
                log.ee("startPayActivity(Baidu Plugin) error : %s", e1.getMessage());
                // Each failure path cancels the timer before unregistering, so the timer cannot
                // later unregister the receiver again or report a second failure.
                handler.removeCallbacksAndMessages(null);
                pContext.unregisterReceiver(receiver);
                pCallback.onFail(-2, "无法找到支付服务，请安装百度竞技台插件！");
            }
        } else {
            // For these two channels the order is changed before launch: payType becomes 10 and
            // excludePayTypes becomes "all". This changes the ChargeOrder object the caller passed
            // in.
            if ("Domy".equalsIgnoreCase(CalviLioConfig.KO_CHANNEL)
                    ||"hiveview".equalsIgnoreCase(CalviLioConfig.KO_CHANNEL)) {
                pChargeOrder.payType = 10;
                pChargeOrder.excludePayTypes = "all";
            }
            try {
                // From origin
                log.dd("startPayActivity(origin)");
                // Tries the direct launch first. Any exception from it, such as
                // ActivityNotFoundException when nothing handles the action, falls back to
                // startArenaPayActivity. pay reports -2 only if that fallback also throws.
                CalviLioCurrency.this.startPayActivity2(pContext, pChargeOrder, CalviLioConfig.KO_CHANNEL);
            } catch (Exception e) {
                e.printStackTrace();
                log.ee("startPayActivity(origin) error : %s", e.getMessage());
                try {
                    log.dd("startPayActivity(Arena) Plugin");
                    CalviLioCurrency.this.startArenaPayActivity(pContext, pChargeOrder, CalviLioConfig.KO_CHANNEL);
                } catch (Exception e1) {
                    log.ee("startPayActivity(Arena) error : %s", e1.getMessage());
                    handler.removeCallbacksAndMessages(null);
                    pContext.unregisterReceiver(receiver);
                    pCallback.onFail(-2, "无法找到支付服务，请安装竞技台！");
                }
            }
        }
    }

    /**
     * Launches the payment screen by implicit action, with the order as JSON, an optional channel
     * data URI and the shared SDK extras; startActivity throws if nothing resolves, and pay
     * catches that.
     */
    private void startPayActivity2(Context pContext, ChargeOrder pChargeOrder, String pChannel) {
        // From origin
        Intent intent = new Intent();
        intent.setAction("com.calvilio.currency.pay");
        log.d("startPayActivity pChargeOrder:" + pChargeOrder.toJson());
        intent.putExtra("ChargeOrder", pChargeOrder.toJson());
        intent = setChannelData(pContext, pChannel, intent);
        putSdkInfo(intent);
        log.d("startPayActivity intent:" + intent.toString());
        log.d("startPayActivity pChannel:" + pChannel);
        pContext.startActivity(intent);
    }

    private Intent setChannelData(Context pContext, String pChannel, Intent intent) {
        if (!TextUtils.isEmpty(pChannel)
                && !"unknown".equalsIgnoreCase(pChannel)) {
            intent.setData(Uri.parse(pChannel + "://" + pChannel));
            log.dd("set Data:%s ", Uri.parse(pChannel + "://" + pChannel));
            List<ResolveInfo> lsiResolveInfo = pContext.getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (lsiResolveInfo == null
                    || lsiResolveInfo.size() <= 0) {
                intent.setData(null);
            }
        }
        return intent;
    }

    /**
     * Targets a fixed proxy component and names the real target activity and package in the
     * gpt_shortcut_target_info extra. That extra is text starting with gpt_info: and then a
     * JSON-style object. If the component does not resolve, it falls back to startPayActivity2
     * with an empty channel, so no data URI is added.
     */
    private void startBaiduPayActivity(Context pContext, ChargeOrder pChargeOrder) {

        Intent intent = new Intent();
        intent.setAction("com.calvilio.currency.pay");
        ComponentName cn = ComponentName.unflattenFromString("com.baidu.appsearch/com.baidu.android.gporter.proxy.activity.ShortcutActivityProxy");
        intent.setComponent(cn);

        StringBuilder sb = new StringBuilder();
        sb.append("gpt_info").append(":");
        sb.append("{")
                .append("\"").append("gpt_extra_target_activity").append("\"").append(":").append("\"").append("com.calvilio.pay.ui.CalviLioPayActivity").append("\"").append(",")
                .append("\"").append("gpt_target_reschedule").append("\"").append(":").append(false).append(",")
                .append("\"").append("gpt_extra_target_pacakgename").append("\"").append(":").append("\"").append("cn.elreza.ko.mobile.arena").append("\"")
                .append("}");
        intent.putExtra("gpt_shortcut_target_info", sb.toString());
        intent.putExtra("ChargeOrder", pChargeOrder.toJson());
        putSdkInfo(intent);
        log.dd("startPayActivityInBaiduAssist intent [%s]", intent.toString());
        ResolveInfo resolveInfo = pContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            pContext.startActivity(intent);
        } else {
            log.dd("startPayActivityInBaiduAssist resolveInfo is null, startPayActivity");
            startPayActivity2(pContext, pChargeOrder, "");
        }
    }

    /**
     * Uses a separate launcher action and passes the real payment action as the
     * pay_activity_action extra. Channel data is applied before the order extra is added, and any
     * launch error goes back to pay.
     */
    private void startArenaPayActivity(Context pContext, ChargeOrder pChargeOrder, String pChannel) {
        Intent intent = new Intent("cn.elreza.ko.pay.action");
        intent.putExtra("pay_activity_action", "com.calvilio.currency.pay");
        intent = setChannelData(pContext, pChannel, intent);
        intent.putExtra("ChargeOrder", pChargeOrder.toJson());
        putSdkInfo(intent);
        pContext.startActivity(intent);
    }

    /**
     * Copies identifying values from KORequest's static fields, plus the build mode, onto each
     * payment intent, so all three launch routes send the same SDK details.
     */
    private void putSdkInfo(Intent intent) {
        intent.putExtra("PID", KORequest.pid);
        intent.putExtra("VersionCode", KORequest.versionCode);
        intent.putExtra("VersionName", KORequest.versionName);
        intent.putExtra("Channel", KORequest.channel);
        intent.putExtra("BuildMode", Config.getBuildMode());
    }

    /**
     * Holder for lazy creation: INSTANCE is built when getInstance first touches this class, and
     * the JVM initializes a class only once.
     */
    private static class SingletonHolder {
        static final CalviLioCurrency INSTANCE = new CalviLioCurrency();
    }
}
