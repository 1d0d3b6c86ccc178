/*
 * Maps numeric result codes from lobby, room, account, store and local SDK calls to Chinese
 * description text, and defines those codes as int constants. The static block fills the shared
 * SparseArray once at class load, and getErrCodeDescribe reads it. Several constants share a value
 * (200, 110 and 1606). SparseArray.append replaces the value of a key that is already present, so
 * for a shared key the text stored last is the one returned.
 */
package com.calvilio.engine.sdk;

import android.util.SparseArray;

/**
 * 错误码
 */
public class CalviLioErrCode {

    /**
     * Public and not final, so any code can add or replace entries or reassign the map itself;
     * lookups see whatever it holds at call time.
     */
    public static SparseArray<String> ErrCodeStringMap = new SparseArray<String>();

    static {
        // append is fastest when keys arrive in rising order; out-of-order keys such as 0 after
        // 300 still go in, through the slower sorted-insert path.
        ErrCodeStringMap.append(200, "成功");
        ErrCodeStringMap.append(300, "调用方法失败");
        ErrCodeStringMap.append(0, "调用方法成功");
        ErrCodeStringMap.append(201, "token无效");

        ErrCodeStringMap.append(500, "认证失败");
        ErrCodeStringMap.append(501, "无此用户");
        ErrCodeStringMap.append(502, "用户缓存已满");
        ErrCodeStringMap.append(600, "无此房间");

        ErrCodeStringMap.append(101, "无此房间");
        ErrCodeStringMap.append(102, "用户已满");
        ErrCodeStringMap.append(103, "用户已经在房间内");
        ErrCodeStringMap.append(104, "用户已经离开");
        ErrCodeStringMap.append(105, "房间是空的");
        ErrCodeStringMap.append(106, "无此用户");
        ErrCodeStringMap.append(107, "用户钱不够或者金币太多");
        ErrCodeStringMap.append(108, "无此场");
        ErrCodeStringMap.append(109, "门槛进不去");
        ErrCodeStringMap.append(110, "场校验失败");
        ErrCodeStringMap.append(111, "无此游戏");
        ErrCodeStringMap.append(112, "用户已经在准备了");
        ErrCodeStringMap.append(113, "用户已经开始了");
        ErrCodeStringMap.append(114, "用户已经结束了");

        ErrCodeStringMap.append(115, "用户没有准备");
        ErrCodeStringMap.append(120, "房间正在游戏中");
        ErrCodeStringMap.append(121, "房间不在游戏中");
        ErrCodeStringMap.append(130, "房间暂时还不能进");
        ErrCodeStringMap.append(140, "用户数还不够对战人数下限");
        ErrCodeStringMap.append(141, "用户非房主");
        ErrCodeStringMap.append(142, "用户没有准备");

        ErrCodeStringMap.append(161, "当前版本不支持中途加入");
        ErrCodeStringMap.append(162, "不存在中途加入的房间");
        ErrCodeStringMap.append(163, "不能设置此房间属性");

        // These constants are compile-time constants declared below the block, so their values are
        // inlined and the declaration order does not matter.
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_NETWORK_DISCONNECT, "连接断开,有可能是多处登录被踢下线,可能是物理网络导致失去连接");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_ROOM_DISCONNECT, "与房间失去连接 ");
        // CODE_FORCE_EXIT is also 1606, so this replaces the disconnect text set two lines above,
        // and getErrCodeDescribe(1606) returns this forced-exit text.
        ErrCodeStringMap.append(CalviLioErrCode.CODE_FORCE_EXIT, "连接断开，强制退出大厅");
        ErrCodeStringMap.append(CalviLioErrCode.ENTERLOBBY_RTNFAIL, "进入大厅失败");
        ErrCodeStringMap.append(CalviLioErrCode.EXITLOBBY_RTNFAIL, "退出大厅失败 ");
        ErrCodeStringMap.append(CalviLioErrCode.EXITGAME_RTNFAIL, "退出游戏失败  ");
        ErrCodeStringMap.append(CalviLioErrCode.ERR_ENTEROOM_BEFORE_EXITROOM, "未退出上一个房间就进入下一个房间 ");
        ErrCodeStringMap.append(CalviLioErrCode.ERR_CURRENT_ROOMID, "当前的房间ID与方法传入的房间ID不一致");


        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_INVALID_PARAMETER, "参数不正确");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_NOT_EXIST, "用户不存在");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_AUTHRIZATION_FAILED, "授权失败");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_TOKEN_TIMEOUT, "Token已过期");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_NOT_BIND_THIS_THIRD_ACCOUNT, "无法绑定这个第三方账号");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_HAS_BIND_THIS_THIRD_ACCOUNT, "此游客账号已经绑定第三方账号");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_THIS_THIRD_ACCOUNT_HAS_BIND, "这个第三方账号存在绑定");
        // ERRCODE_THIS_COUNTRY_IS_FORBIDDEN is 110, the same key as the field-check text added
        // earlier, so this replaces that text and a lookup of 110 returns the region text.
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_THIS_COUNTRY_IS_FORBIDDEN, "国家或地区被限制");
        // Shares 200 with ROOM_RTN_OK, so this text is only added when 200 has no text yet and
        // getErrCodeDescribe(200) keeps the one set first.
        if (ErrCodeStringMap.indexOfKey(CalviLioErrCode.ERRCODE_UNKNOWN) < 0)
            ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_UNKNOWN, "未知错误");

        //Store & Payment Error Code
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_PRODUCT_NOT_ENOUGH, "用户商品不足");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_DIAMOND_NOT_ENOUGH, "用户钻石不足");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_GOLD_NOT_ENOUTH, "用户金币不足");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_PRODUCT_EXPIRED, "用户商品已过期");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_USER_MONEY_NOT_PAYED, "用户佣金未支付");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_PRODUCT_NOT_BELONGED_THIS_GAME, "此商品不属于该游戏");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_DIAMONE_COULD_NOT_EXCHANGED, "不可兑换成钻石");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_KEYCODE_EXPIRED, "K码已过期");

        // Product codes 2001 and 2002 and permission code 3001 sit above the 1001 to 1009 store
        // range, so none of them replace an earlier entry.
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_PRODUCT_EXISTS, "商品已存在");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_PRODUCT_NOT_EXISTS, "商品未存在");
        ErrCodeStringMap.append(CalviLioErrCode.ERRCODE_PERMISSION_DENY, "权限受限");
    }

    /**
     * Returns the text stored for the code, or the literal "unknown" when the code has no entry.
     * For example, 1606 gives the forced-exit text and 9999 gives "unknown".
     */
    public static final String getErrCodeDescribe(int pErrCode) {

        String _desc = ErrCodeStringMap.get(pErrCode);
        if (_desc == null)
            return "unknown";
        return _desc;
    }

    public static final int ROOM_RTN_OK = 200;
    public static final int ROOM_RTN_FAILED = 300;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_INVALUE = 201;


    public static final int KO_LOBBY_ERRCODE_NO_THIS_ROOM = 600;
    public static final int KO_LOBBY_ERRCODE_NO_THIS_USER = 501;
    public static final int KO_LOBBY_ERRCODE_NO_USER_CACHE = 502;
    public static final int KO_LOBBY_ERRCODE_AUTH_FAILED = 500;

    /**
     * Room-server codes. 115 and 142 both carry the not-ready text, and 101 repeats the no-room
     * text of lobby code 600 under a separate key.
     */
    public static final int KO_ROOM_ERRCODE_NO_THIS_ROOM = 101;
    public static final int KO_ROOM_ERRCODE_FULL_USERS = 102;
    public static final int KO_ROOM_ERRCODE_ALREADY_IN = 103;
    public static final int KO_ROOM_ERRCODE_ALREADY_OUT = 104;
    public static final int KO_ROOM_ERRCODE_EMPTY = 105;
    public static final int KO_ROOM_ERRCODE_NO_THIS_USER = 106;
    public static final int KO_ROOM_ERRCODE_NOT_ENOUGH = 107;
    public static final int KO_ROOM_ERRCODE_NO_THIS_FIELD = 108;
    public static final int KO_ROOM_ERRCODE_FIELD_THRES_FAILED = 109;
    public static final int KO_ROOM_ERRCODE_FIELD_CHECK_FAILED = 110;
    public static final int KO_ROOM_ERRCODE_FIELD_NO_THIS_GAME = 111;
    public static final int KO_ROOM_ERRCODE_ALREADY_STATE_READY = 112;
    public static final int KO_ROOM_ERRCODE_ALREADY_STATE_PLAY = 113;
    public static final int KO_ROOM_ERRCODE_ALREADY_STATE_OVER = 114;
    public static final int KO_ROOM_ERRCODE_NOTREADY = 115;
    public static final int KO_ROOM_ERRCODE_ROOM_PLAYING = 120;
    public static final int KO_ROOM_ERRCODE_ROOM_NOT_PLAYING = 121;
    public static final int KO_ROOM_ERRCODE_ROOM_OVER_NOT_EXPIRE = 130;
    public static final int KO_ROOM_ERRCODE_USER_NOT_ENOUTH_TO_PLAY = 140;
    public static final int KO_ROOM_ERRCODE_USER_NOT_OWNER = 141;
    public static final int KO_ROOM_ERRCODE_USER_NOT_READY = 142;
    public static final int KO_ROOM_ERRCODE_VERSION_NOT_SURPPORT_REAL = 161;
    public static final int KO_ROOM_ERRCODE_NO_ROOM_FOR_TRAIL = 162;
    public static final int KO_ROOM_ERRCODE_SET_ROOM_ATTR_FAILED = 163;

    /**
     * ERRCODE_NETWORK_DISCONNECT, CODE_FORCE_EXIT and the deprecated CODE_FORCE_EXIT_ROOM all
     * equal 1606, so a comparison against any one of them matches all three.
     */
    public static final int ERRCODE_NETWORK_DISCONNECT = 1606;

    /**
     * 1607 belongs to this constant alone, so its map entry is never replaced.
     */
    public static final int ERRCODE_ROOM_DISCONNECT = 1607;

    public static final int CODE_FORCE_EXIT = 1606;
    @Deprecated
    public static final int CODE_FORCE_EXIT_ROOM = 1606;

    /**
     * Local SDK failures use the negative codes -1 to -5, which keeps them apart from every other
     * key in the map.
     */
    public static final int ENTERLOBBY_RTNFAIL = -1;
    public static final int EXITLOBBY_RTNFAIL = -2;
    public static final int EXITGAME_RTNFAIL = -3;
    public static final int ERR_ENTEROOM_BEFORE_EXITROOM = -4;
    public static final int ERR_CURRENT_ROOMID = -5;

    public final static int ERRCODE_INVALID_PARAMETER = 12;
    public final static int ERRCODE_USER_NOT_EXIST = 13;
    public final static int ERRCODE_AUTHRIZATION_FAILED = 15;
    public final static int ERRCODE_TOKEN_TIMEOUT = 16;

    public final static int ERRCODE_USER_PRODUCT_NOT_ENOUGH = 1001;
    public final static int ERRCODE_USER_DIAMOND_NOT_ENOUGH = 1002;
    public final static int ERRCODE_USER_GOLD_NOT_ENOUTH = 1003;
    public final static int ERRCODE_USER_PRODUCT_EXPIRED = 1004;
    public final static int ERRCODE_USER_MONEY_NOT_PAYED = 1005;
    public final static int ERRCODE_PRODUCT_NOT_BELONGED_THIS_GAME = 1006;
    public final static int ERRCODE_DIAMONE_COULD_NOT_EXCHANGED = 1007;
    public final static int ERRCODE_KEYCODE_EXPIRED = 1009;

    public final static int ERRCODE_PRODUCT_EXISTS = 2001;
    public final static int ERRCODE_PRODUCT_NOT_EXISTS = 2002;
    public final static int ERRCODE_PERMISSION_DENY = 3001;

    public final static int ERRCODE_USER_NOT_BIND_THIS_THIRD_ACCOUNT = 30;
    public final static int ERRCODE_USER_HAS_BIND_THIS_THIRD_ACCOUNT = 31;
    public final static int ERRCODE_THIS_THIRD_ACCOUNT_HAS_BIND = 32;
    /**
     * Equals KO_ROOM_ERRCODE_FIELD_CHECK_FAILED (110), so a result of 110 on its own cannot tell a
     * room field-check failure from a restricted region.
     */
    public final static int ERRCODE_THIS_COUNTRY_IS_FORBIDDEN = 110;

    /**
     * Shares 200 with ROOM_RTN_OK, so a check for this code also matches the success result.
     */
    public final static int ERRCODE_UNKNOWN = 200;



}
