package cn.elreza.ko.net;

import android.util.Log;

import com.calvilio.engine.sdk.CalviLioErrCode;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the servers the game talks HTTP to: the platform's user center, battle, currency
 * and shop services, and the game's own rank and name server. A small HTTP server on this
 * machine, in the app's process, keeping its tables in memory. It serves the address that the
 * system properties mojing.server.host and mojing.server.port name (127.0.0.1 unless set); an
 * unset or 0 port picks a free one and writes it back to mojing.server.port (each start picks anew).
 * A host that is not this machine starts nothing: the requests go there.
 * <p>
 * The platform's answers are JSON {status, code, message, data}; status 0 is success.
 */
public final class LocalServer {

    public static final String HOST_PROPERTY = "mojing.server.host";
    public static final String PORT_PROPERTY = "mojing.server.port";
    private static final String PORT_PICKED_PROPERTY = "mojing.server.port.picked";

    private static final String TAG = "LocalServer";
    private static final String[] SENSITIVE_WORDS = {"管理员", "客服", "官方"};
    /** The APIs that take the user's id and token. */
    private static final Set<String> USER_APIS = new HashSet<String>(Arrays.asList("getDistList.do", "getlobbyuserinfo.do",
            "getbattledetail.do", "battle_over.do", "getMyPacket.do", "getKeyStatus.do", "clientCheckOrder.do", "keyPay.do",
            "spend.do", "exchange.do"));

    private static ServerSocket serverSocket;

    private static final class User {
        int userID;
        String userName;
        String avatar = "";
        String token;
        long lastLoginTime;
        int loginType;
        transient int scoreA;
        transient int scoreB;
        transient int scoreC;
    }

    private static final Map<String, User> usersByDevice = new HashMap<String, User>();
    private static final Map<Integer, User> users = new HashMap<Integer, User>();
    private static int lastUserID = 10000;
    private static int simulatedUserID;
    private static final Map<String, int[]> rank = new HashMap<String, int[]>();
    private static final Set<String> names = new HashSet<String>();

    private LocalServer() {
    }

    /** Starts serving, once, if the host setting names this machine. */
    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName(System.getProperty(HOST_PROPERTY, "127.0.0.1"));
            if (!address.isLoopbackAddress() && !address.isAnyLocalAddress() && NetworkInterface.getByInetAddress(address) == null) {
                return;
            }
            // a port picked here is picked again by the next start (another class loader, e.g. a test sandbox)
            String port = System.getProperty(PORT_PROPERTY, "0");
            boolean pick = "0".equals(port) || Boolean.getBoolean(PORT_PICKED_PROPERTY);
            serverSocket = new ServerSocket(pick ? 0 : Integer.parseInt(port), 50, address);
            if (pick) {
                System.setProperty(PORT_PROPERTY, String.valueOf(serverSocket.getLocalPort()));
                System.setProperty(PORT_PICKED_PROPERTY, "true");
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot serve", e);
            return;
        }
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, TAG);
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        Log.e(TAG, "accept failed", e);
                        return;
                    }
                }
            }
        }, TAG);
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket pSocket) {
        try {
            InputStream in = new BufferedInputStream(pSocket.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            int length = 0;
            for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(body, n, length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            int q = target.indexOf('?');
            Map<String, String> params = new HashMap<String, String>();
            if (q >= 0) {
                parse(target.substring(q + 1), params);
                target = target.substring(0, q);
            }
            parse(new String(body, "UTF-8"), params);
            String answer = handle(target.substring(target.lastIndexOf('/') + 1), params);
            byte[] out = (answer == null ? "no such api" : answer).getBytes("UTF-8");
            OutputStream os = pSocket.getOutputStream();
            os.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: " + (answer != null && answer.startsWith("{") ? "application/json" : "text/plain")
                    + "; charset=utf-8\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            os.write(out);
            os.flush();
        } catch (IOException e) {
            Log.e(TAG, "serve failed", e);
        } finally {
            try {
                pSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream pIn) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = pIn.read(); c >= 0 && c != '\n'; c = pIn.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static void parse(String pForm, Map<String, String> pParams) throws UnsupportedEncodingException {
        for (String pair : pForm.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pParams.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** The answer to an API call, null for an unknown API. */
    static synchronized String handle(String pApi, Map<String, String> pParams) {
        if ("guestLogin.do".equals(pApi)) {
            return guestLogin(pParams);
        } else if ("nameCheck.do".equals(pApi)) {
            return nameCheck(pParams.get("name"));
        } else if ("rank.do".equals(pApi)) {
            return rank(pParams);
        } else if ("getBattleFields.do".equals(pApi)) {
            return ok(new Object[0]);
        } else if ("getProductInfo.do".equals(pApi)) {
            return fail(CalviLioErrCode.ERRCODE_PRODUCT_NOT_EXISTS, "商品不存在");
        }
        if (!USER_APIS.contains(pApi)) {
            return null;
        }
        User user = authorize(pParams);
        if (user == null) {
            return fail(CalviLioErrCode.ERRCODE_AUTHRIZATION_FAILED, "用户未登录或token无效");
        }
        if ("getDistList.do".equals(pApi)) {
            Map<String, Object> district = new LinkedHashMap<String, Object>();
            district.put("distID", 1);
            district.put("distIP", System.getProperty(HOST_PROPERTY, "127.0.0.1"));
            return ok(new Object[]{district});
        } else if ("getlobbyuserinfo.do".equals(pApi)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (User u : listed(pParams.get("userids"))) {
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("userID", u.userID);
                info.put("userName", u.userName);
                info.put("avatar", u.avatar);
                list.add(info);
            }
            return ok(list);
        } else if ("getbattledetail.do".equals(pApi)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (User u : listed(pParams.get("userids"))) {
                list.add(detail(u));
            }
            return ok(list);
        } else if ("battle_over.do".equals(pApi)) {
            int a = number(pParams.get("scorea"));
            int b = number(pParams.get("scoreb"));
            int c = number(pParams.get("scorec"));
            addRecord(user.userID, a, b, c);
            Map<String, Object> score = new LinkedHashMap<String, Object>();
            score.put("userID", user.userID);
            score.put("roomID", number(pParams.get("roomid")));
            score.put("a", a);
            score.put("b", b);
            score.put("c", c);
            return ok(new Object[]{score});
        } else if ("getMyPacket.do".equals(pApi)) {
            // nothing was ever bought: pay answers unpaid
            Map<String, Object> bag = new LinkedHashMap<String, Object>();
            bag.put("products", new Object[0]);
            return ok(bag);
        } else if ("getKeyStatus.do".equals(pApi)) {
            return ok(new Object[0]);
        } else if ("clientCheckOrder.do".equals(pApi)) {
            return ok(null);
        } else if ("keyPay.do".equals(pApi)) {
            return fail(CalviLioErrCode.ERRCODE_INVALID_PARAMETER, "兑换码无效");
        }
        // spend.do, exchange.do
        return fail(CalviLioErrCode.ERRCODE_USER_PRODUCT_NOT_ENOUGH, "商品数量不足");
    }

    private static String guestLogin(Map<String, String> pParams) {
        String device = pParams.get("deviceID");
        if (device == null || device.length() == 0) {
            return fail(CalviLioErrCode.ERRCODE_INVALID_PARAMETER, "缺少设备号");
        }
        User user = usersByDevice.get(device);
        if (user == null) {
            user = newUser("游客");
            usersByDevice.put(device, user);
        }
        if (user.token == null) {
            user.token = UUID.randomUUID().toString();
        }
        user.lastLoginTime = System.currentTimeMillis();
        user.loginType = number(pParams.get("loginType"));
        return ok(user);
    }

    private static User newUser(String pNamePrefix) {
        User user = new User();
        user.userID = ++lastUserID;
        user.userName = pNamePrefix + user.userID;
        users.put(user.userID, user);
        return user;
    }

    private static User authorize(Map<String, String> pParams) {
        String id = pParams.containsKey("userID") ? pParams.get("userID") : pParams.get("userid");
        User user = users.get(number(id));
        return user != null && user.token != null && user.token.equals(pParams.get("token")) ? user : null;
    }

    private static List<User> listed(String pIDs) {
        List<User> list = new ArrayList<User>();
        for (String id : String.valueOf(pIDs).split(",")) {
            User u = users.get(number(id.trim()));
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    private static Map<String, Object> detail(User pUser) {
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("userID", pUser.userID);
        detail.put("userName", pUser.userName);
        detail.put("avatar", pUser.avatar);
        detail.put("scoreA", pUser.scoreA);
        detail.put("scoreB", pUser.scoreB);
        detail.put("scoreC", pUser.scoreC);
        return detail;
    }

    /** "sensitive", "repeat", or "use" (the name is then taken). */
    private static String nameCheck(String pName) {
        String name = String.valueOf(pName);
        for (String word : SENSITIVE_WORDS) {
            if (name.contains(word)) {
                return "sensitive";
            }
        }
        return names.add(name) ? "use" : "repeat";
    }

    /** Keeps the player's best score and level, answers the list by score: id (place), name, ptype (level), score. */
    private static String rank(Map<String, String> pParams) {
        String name = pParams.get("name");
        if (name != null && name.length() > 0) {
            int[] entry = rank.get(name);
            int score = number(pParams.get("score"));
            if (entry == null || entry[0] < score) {
                rank.put(name, new int[]{score, number(pParams.get("level"))});
            }
        }
        List<Map.Entry<String, int[]>> list = new ArrayList<Map.Entry<String, int[]>>(rank.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, int[]>>() {
            @Override
            public int compare(Map.Entry<String, int[]> a, Map.Entry<String, int[]> b) {
                return b.getValue()[0] - a.getValue()[0];
            }
        });
        List<Map<String, String>> persons = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, int[]> e : list) {
            Map<String, String> person = new LinkedHashMap<String, String>();
            person.put("id", String.valueOf(persons.size() + 1));
            person.put("name", e.getKey());
            person.put("ptype", String.valueOf(e.getValue()[1]));
            person.put("score", String.valueOf(e.getValue()[0]));
            persons.add(person);
        }
        return new Gson().toJson(persons);
    }

    private static int number(String pText) {
        try {
            return Integer.parseInt(String.valueOf(pText).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String ok(Object pData) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", 0);
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("data", pData);
        return new Gson().toJson(answer);
    }

    private static String fail(int pCode, String pMessage) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", 1);
        answer.put("code", pCode);
        answer.put("message", pMessage);
        return new Gson().toJson(answer);
    }

    // for the lobby stand-in, which shares the user center's tables

    /** Whether pToken is the token of pUserID's current login. */
    public static synchronized boolean checkToken(int pUserID, String pToken) {
        User user = users.get(pUserID);
        return user != null && user.token != null && user.token.equals(pToken);
    }

    /** The user that plays the simulated second player, made on first use. */
    public static synchronized int getSimulatedUser() {
        if (simulatedUserID == 0) {
            simulatedUserID = newUser("陪练").userID;
        }
        return simulatedUserID;
    }

    /** The sums of a, b and c of pUserID's rounds. */
    public static synchronized int[] getRecord(int pUserID) {
        User user = users.get(pUserID);
        return user == null ? new int[3] : new int[]{user.scoreA, user.scoreB, user.scoreC};
    }

    public static synchronized void addRecord(int pUserID, int pA, int pB, int pC) {
        User user = users.get(pUserID);
        if (user != null) {
            user.scoreA += pA;
            user.scoreB += pB;
            user.scoreC += pC;
        }
    }
}
