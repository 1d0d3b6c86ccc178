/*
 * Every call only queues its work on the single daemon thread and returns at once, 0 or -1 for a
 * user id not above zero or for null data, so the room map and this user's fields are read and
 * written on that thread alone. The calls build on each other in order: authSet and then entry let
 * gameLogin run, a login that passes the token check lets roomIn pick or make a room, and start
 * and over move a full, ready room through one round. init, logout and roomOut drop this user's
 * room, which closes it and discards the simulated player.
 */
package cn.elreza.battle.sdk.jni;

import android.util.Log;

import cn.elreza.battle.sdk.internal.KOLobbyInterface;
import cn.elreza.ko.net.LocalServer;

import com.calvilio.engine.sdk.CalviLioErrCode;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;
import com.galdalia.vsbattle.FightData;
import com.galdalia.vsbattle.LobbyDataProcessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the platform's lobby and room server that the native battle library talks to.
 * One thread plays the server and its connection: the calls return at once and the answers come
 * back on that thread through the {@link KOLobbyInterface} handler, as from the native library.
 * A random match that finds no open room makes one; a simulated second player
 * ({@link SimPlayer}) joins it and readies. The room master starts the round; the round ends
 * when every player has reported a score, and all get the scores.
 */
final class LobbyServer {

    static final int STATE_NONE = 0;
    static final int STATE_READY = 1;
    static final int STATE_PLAYING = 2;
    static final int MAX_USERS = 2;
    static final long SIM_JOIN_DELAY = 1000;
    static final long SIM_READY_DELAY = 1000;

    private static final String TAG = "LobbyServer";
    private static final LobbyServer instance = new LobbyServer();

    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });

    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private int nextRoomID = 1000;
    private long nextRoundID = 0;

    // the connection of this app's user; touched on the server thread only
    private volatile KOLobbyInterface callback;
    private int userID;
    private int fieldID;
    private boolean entered;
    private boolean loggedIn;
    private Room room;
    private SimPlayer simPlayer;

    static LobbyServer get() {
        return instance;
    }

    private static final class Member {
        final int userID;
        final int role;
        int state;

        Member(int pUserID, int pRole) {
            userID = pUserID;
            role = pRole;
        }
    }

    private static final class Room {
        final int id;
        final int field;
        int owner;
        long round;
        final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
        final Map<Integer, CalviLioScore> scores = new LinkedHashMap<Integer, CalviLioScore>();

        Room(int pID, int pField) {
            id = pID;
            field = pField;
        }
    }

    private void post(final Runnable task, long delay) {
        thread.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "lobby task failed", e);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void post(Runnable task) {
        post(task, 0);
    }

    void setCallback(KOLobbyInterface pCallback) {
        callback = pCallback;
    }

    int init() {
        post(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
                entered = false;
                loggedIn = false;
                userID = 0;
            }
        });
        return 0;
    }

    int authSet(final int pUserID, final int pFieldID) {
        if (pUserID <= 0) {
            return -1;
        }
        post(new Runnable() {
            @Override
            public void run() {
                userID = pUserID;
                fieldID = pFieldID;
            }
        });
        return 0;
    }

    int entry() {
        post(new Runnable() {
            @Override
            public void run() {
                entered = userID > 0;
            }
        });
        return 0;
    }

    /** Checks the token with the user center and answers the login with the user's record. */
    int gameLogin(final String pToken) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!entered) {
                    callback.ko_lobby_err(CalviLioErrCode.KO_LOBBY_ERRCODE_AUTH_FAILED, 0);
                    return;
                }
                loggedIn = LocalServer.checkToken(userID, pToken);
                long rsp = ko_battle_jniJNI.alloc();
                ko_battle_jniJNI.set(rsp, "rtn", loggedIn ? CalviLioErrCode.ROOM_RTN_OK : CalviLioErrCode.CODE_TOKEN_INVALUE);
                long score = ko_battle_jniJNI.embedded(rsp, "score");
                int[] record = LocalServer.getRecord(userID);
                ko_battle_jniJNI.set(score, "userID", userID);
                ko_battle_jniJNI.set(score, "a", record[0]);
                ko_battle_jniJNI.set(score, "b", record[1]);
                ko_battle_jniJNI.set(score, "c", record[2]);
                callback.ko_lobby_login(rsp);
                ko_battle_jniJNI.free(rsp);
            }
        });
        return 0;
    }

    int logout() {
        post(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
                loggedIn = false;
            }
        });
        return 0;
    }

    int setTag(final int pCmd, final int pKey, final int pValue) {
        post(new Runnable() {
            @Override
            public void run() {
                // field tag (key 2): matching only pairs players of the same field
                if (pKey == 2) {
                    fieldID = pValue;
                }
            }
        });
        return 0;
    }

    /** pType: a room id to enter it, 0 (or below) for a random match. */
    int roomIn(final int pType) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callback.ko_lobby_err(CalviLioErrCode.KO_LOBBY_ERRCODE_NO_THIS_USER, 0);
                    return;
                }
                if (room != null) {
                    callback.ko_lobby_room_in(room.id);
                    return;
                }
                Room target = null;
                if (pType > 0) {
                    target = rooms.get(pType);
                    if (target == null || target.members.size() >= MAX_USERS || target.round != 0) {
                        callback.ko_lobby_room_in(-(target == null ? CalviLioErrCode.KO_ROOM_ERRCODE_NO_THIS_ROOM
                                : CalviLioErrCode.KO_ROOM_ERRCODE_FULL_USERS));
                        return;
                    }
                } else {
                    for (Room r : rooms.values()) {
                        if (r.field == fieldID && r.round == 0 && r.members.size() < MAX_USERS) {
                            target = r;
                            break;
                        }
                    }
                }
                if (target == null) {
                    target = new Room(++nextRoomID, fieldID);
                    rooms.put(target.id, target);
                    final Room made = target;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            simJoin(made);
                        }
                    }, SIM_JOIN_DELAY);
                }
                room = target;
                join(target, userID);
                callback.ko_lobby_room_in(target.id);
                callback.ko_lobby_room_owner(target.owner);
                roomChanged(target);
            }
        });
        return 0;
    }

    private void join(Room pRoom, int pUserID) {
        int role = 1;
        while (roleTaken(pRoom, role)) {
            role++;
        }
        pRoom.members.put(pUserID, new Member(pUserID, role));
        if (pRoom.owner == 0) {
            pRoom.owner = pUserID;
        }
    }

    private static boolean roleTaken(Room pRoom, int pRole) {
        for (Member m : pRoom.members.values()) {
            if (m.role == pRole) {
                return true;
            }
        }
        return false;
    }

    private void simJoin(Room pRoom) {
        if (pRoom != room || pRoom.members.size() >= MAX_USERS || pRoom.round != 0) {
            return;
        }
        final SimPlayer sim = new SimPlayer(LocalServer.getSimulatedUser());
        simPlayer = sim;
        join(pRoom, sim.userID);
        roomChanged(pRoom);
        post(new Runnable() {
            @Override
            public void run() {
                if (simPlayer == sim) {
                    setState(sim.userID, STATE_NONE, STATE_READY);
                }
            }
        }, SIM_READY_DELAY);
    }

    int roomOut(final int pRoomID) {
        post(new Runnable() {
            @Override
            public void run() {
                if (room != null && room.id == pRoomID) {
                    leaveRoom();
                }
            }
        });
        return 0;
    }

    /** This user leaves the room; the simulated player leaves with it and the room closes. */
    private void leaveRoom() {
        if (room == null) {
            return;
        }
        rooms.remove(room.id);
        room = null;
        simPlayer = null;
    }

    int ready(final boolean pReady) {
        post(new Runnable() {
            @Override
            public void run() {
                if (room == null) {
                    callback.ko_lobby_err(CalviLioErrCode.KO_ROOM_ERRCODE_NO_THIS_USER, 0);
                } else if (pReady) {
                    setState(userID, STATE_NONE, STATE_READY);
                } else {
                    setState(userID, STATE_READY, STATE_NONE);
                }
            }
        });
        return 0;
    }

    private void setState(int pUserID, int pFrom, int pTo) {
        Member m = room == null ? null : room.members.get(pUserID);
        if (m != null && m.state == pFrom) {
            m.state = pTo;
            roomChanged(room);
        }
    }

    /** Only the room master starts, when the room is full and everyone is ready. */
    int start() {
        post(new Runnable() {
            @Override
            public void run() {
                int err = 0;
                if (room == null) {
                    err = CalviLioErrCode.KO_ROOM_ERRCODE_NO_THIS_USER;
                } else if (room.round != 0) {
                    err = CalviLioErrCode.KO_ROOM_ERRCODE_ROOM_PLAYING;
                } else if (room.owner != userID) {
                    err = CalviLioErrCode.KO_ROOM_ERRCODE_USER_NOT_OWNER;
                } else if (room.members.size() < MAX_USERS) {
                    err = CalviLioErrCode.KO_ROOM_ERRCODE_USER_NOT_ENOUTH_TO_PLAY;
                } else {
                    for (Member m : room.members.values()) {
                        if (m.state != STATE_READY) {
                            err = CalviLioErrCode.KO_ROOM_ERRCODE_USER_NOT_READY;
                        }
                    }
                }
                if (err != 0) {
                    callback.ko_lobby_err(err, 0);
                    return;
                }
                room.round = ++nextRoundID;
                room.scores.clear();
                for (Member m : room.members.values()) {
                    m.state = STATE_PLAYING;
                }
                roomChanged(room);
                callback.ko_lobby_game_start(room.round);
            }
        });
        return 0;
    }

    /**
     * This user's score of the round: a, b, c, extend_num, extend_0..9. The simulated player
     * reports its own; when all have, the round is over.
     */
    int over(final int pRoomID, final int[] pScore) {
        post(new Runnable() {
            @Override
            public void run() {
                if (room == null || room.id != pRoomID || room.round == 0) {
                    callback.ko_lobby_err(CalviLioErrCode.KO_ROOM_ERRCODE_ROOM_NOT_PLAYING, 0);
                    return;
                }
                room.scores.put(userID, score(userID, pScore));
                if (simPlayer != null) {
                    room.scores.put(simPlayer.userID, score(simPlayer.userID, new int[]{simPlayer.lastScore}));
                }
                if (room.scores.size() < room.members.size()) {
                    return;
                }
                CalviLioScore[] scores = room.scores.values().toArray(new CalviLioScore[0]);
                for (CalviLioScore s : scores) {
                    LocalServer.addRecord(s.userID, s.a, s.b, s.c);
                }
                room.round = 0;
                for (Member m : room.members.values()) {
                    m.state = STATE_NONE;
                }
                roomChanged(room);
                callback.ko_lobby_game_over(scores);
            }
        });
        return 0;
    }

    private CalviLioScore score(int pUserID, int[] pScore) {
        int[] v = new int[14];
        System.arraycopy(pScore, 0, v, 0, Math.min(pScore.length, v.length));
        CalviLioScore s = new CalviLioScore();
        s.userID = pUserID;
        s.roomID = room.id;
        s.a = v[0];
        s.b = v[1];
        s.c = v[2];
        s.extend_num = v[3];
        s.ext0 = v[4];
        s.ext1 = v[5];
        s.ext2 = v[6];
        s.ext3 = v[7];
        s.ext4 = v[8];
        s.ext5 = v[9];
        s.ext6 = v[10];
        s.ext7 = v[11];
        s.ext8 = v[12];
        s.ext9 = v[13];
        return s;
    }

    /** Game data to the others in the room. */
    int send(final byte[] pData) {
        if (pData == null) {
            return -1;
        }
        final byte[] data = pData.clone();
        post(new Runnable() {
            @Override
            public void run() {
                if (simPlayer != null && room != null && room.members.containsKey(simPlayer.userID)) {
                    simPlayer.receive(data);
                }
            }
        });
        return 0;
    }

    int roomNum() {
        post(new Runnable() {
            @Override
            public void run() {
                int started = 0;
                int readied = 0;
                for (Room r : rooms.values()) {
                    boolean allReady = r.members.size() == MAX_USERS;
                    for (Member m : r.members.values()) {
                        allReady &= m.state == STATE_READY;
                    }
                    if (r.round != 0) {
                        started++;
                    } else if (allReady) {
                        readied++;
                    }
                }
                callback.ko_lobby_room_num(started, readied, rooms.size() - started - readied);
            }
        });
        return 0;
    }

    private void roomChanged(Room pRoom) {
        List<CalviLioRoomUserState> states = new ArrayList<CalviLioRoomUserState>();
        for (Member m : pRoom.members.values()) {
            states.add(new CalviLioRoomUserState(m.userID, m.role, m.state));
        }
        CalviLioRoomUserState[] array = states.toArray(new CalviLioRoomUserState[0]);
        CalviLioRoomUserState.order(array);
        callback.ko_lobby_room_change(array);
    }

    /** Data from pFromUserID reaches this app's user, as the native library hands it over. */
    private void deliver(int pFromUserID, byte[] pData) {
        long buf = ko_battle_jniJNI.alloc();
        ko_battle_jniJNI.set(buf, "BYTE", pData);
        ko_battle_jniJNI.set(buf, "size", pData.length);
        callback.ko_lobby_recv(pFromUserID, buf);
        ko_battle_jniJNI.free(buf);
    }

    /**
     * The simulated second player. It plays the game's data protocol (LobbyDataProcessor,
     * GameDataProcessor): it answers a random seed and a crash with their acks, and answers each
     * frame packet with one of its own that plays the frames back as its moves, without their
     * death. Its score is the last score it sent.
     */
    private final class SimPlayer {
        final int userID;
        int seq;
        int lastScore;

        SimPlayer(int pUserID) {
            userID = pUserID;
        }

        void receive(byte[] pData) {
            CalviLioBundle in = CalviLioBundle.deserialize(pData);
            CalviLioBundle out = new CalviLioBundle();
            switch (in.getInt("cmd")) {
                case LobbyDataProcessor.CMD_FRAME_DATA:
                    FightData[] frames = in.getCustomTypeArray("frames", FightData.class);
                    if (frames == null) {
                        return;
                    }
                    for (FightData frame : frames) {
                        frame.setDeath(-1);
                    }
                    lastScore = in.getInt("score");
                    out.putInt("cmd", LobbyDataProcessor.CMD_FRAME_DATA);
                    out.putInt("seq", seq++);
                    out.putInt("score", lastScore);
                    out.putArray("frames", frames);
                    break;
                case LobbyDataProcessor.CMD_SYNC_RANDOM_SEED:
                    out.putInt("cmd", LobbyDataProcessor.CMD_SYNC_RANDOM_SEED_ACK);
                    out.putLong("ts", in.getLong("ts"));
                    seq = 0;
                    break;
                case LobbyDataProcessor.CMD_CRASH:
                    out.putInt("cmd", LobbyDataProcessor.CMD_CRASH_ACK);
                    break;
                default:
                    return;
            }
            deliver(userID, out.serialize());
        }
    }
}
