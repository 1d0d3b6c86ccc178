/*
 * Bridges the native lobby's callbacks to an ICalviLioEngineMatchListener. Each callback reads its
 * data, from native struct pointers through ko_battle_jniJNI getters or from ready-made Java bean
 * arrays, and writes a log line. Many callbacks also append debug text to the shared buffer sb,
 * and each calls updateUI to show that buffer in an optional TextView. Each callback then hands a
 * Runnable to postRunnableUI, or for raw data a Message to sendMessageUI, so the listener is
 * called on one delivery thread. That thread is the GL thread when a GLSurfaceView is attached and
 * the Handler's thread otherwise. mGLSurfaceView is static, so attaching or detaching it changes
 * delivery for every instance.
 */
package cn.elreza.battle.sdk.internal;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.elreza.battle.sdk.jni.ko_battle_jniJNI;
import cn.elreza.battle.sdk.jni.ko_buf_t;
import cn.elreza.battle.sdk.jni.ko_lobby_login_rsp_t;
import cn.elreza.battle.sdk.jni.ko_lobby_room_t;
import cn.elreza.battle.sdk.jni.ko_lobby_score_t;
import cn.elreza.battle.sdk.jni.ko_lobby_t;
import cn.elreza.battle.sdk.jni.ko_lobby_user_t;
import cn.elreza.battle.sdk.jni.ko_str_t;

import com.calvilio.engine.sdk.ICalviLioEngineMatchListener;
import com.calvilio.engine.sdk.bean.CalviLioLobbyUser;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoom;
import com.calvilio.engine.sdk.bean.CalviLioRoomDelay;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;

import java.io.UnsupportedEncodingException;

import org.android.util.common.LOG;
import org.android.util.jni.JNIHelper;

public class Impko_lobby_t extends ko_lobby_t implements KOLobbyInterface {

	/**
	 * Message code that sendMessageUI uses for received data; handleMessage matches on it.
	 */
	public static final int WHAT_REVE_DATA = 1;
    /**
     * Debug text for the TextView; callback threads append to it and the Handler's thread reads
     * it, and StringBuffer's methods are synchronized.
     */
    StringBuffer sb =  new StringBuffer();
	@SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REVE_DATA:
				// Only sendMessageUI posts this message, and every caller of sendMessageUI has
				// first checked that the listener is non-null.
				onLobbyListener.onDataReceived(msg.arg1, (byte[]) msg.obj);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Optional debug view; updateUI and the room-change callbacks only write to it when it is set.
	 */
	private TextView tv;
	/**
	 * Receives every lobby event; when it is null, callbacks still log and update the view but
	 * deliver nothing.
	 */
	private ICalviLioEngineMatchListener onLobbyListener;

	public Impko_lobby_t(TextView tv) {
		super();
		this.tv = tv;
	}

	public Impko_lobby_t(ICalviLioEngineMatchListener onLobbyListener) {
		super();
		this.onLobbyListener = onLobbyListener;
	}

	/**
	 * Also replaces the static GL surface, which affects all instances and not just this one.
	 */
	public Impko_lobby_t(ICalviLioEngineMatchListener onLobbyListener, GLSurfaceView glSurfaceView) {
		super();
		this.onLobbyListener = onLobbyListener;
		mGLSurfaceView = glSurfaceView;
	}

	public void setMsgView(TextView tv) {
		this.tv = tv;
	}

	private static GLSurfaceView mGLSurfaceView;

	/**
	 * Once set, later callbacks run their listener work through queueEvent on this surface's GL
	 * thread.
	 */
	public final static void attachGLThread(GLSurfaceView surfaceView) {
		mGLSurfaceView = surfaceView;
	}

	/**
	 * After this call, deliveries fall back to the Handler.
	 */
	public final static void detachGLThread() {
		mGLSurfaceView = null;
	}

	@Override
	public void ko_lobby_news_room(final long ko_lobby_room_t1) {
		LOG.d("ko_lobby_news_room");
		// Wraps the raw room pointer so the generated getters can read its fields.
		final ko_lobby_room_t objRoom = new ko_lobby_room_t(ko_lobby_room_t1, false);
		final short userNum = ko_battle_jniJNI.ko_lobby_room_t_usernum_get(ko_lobby_room_t1, objRoom);
		int[] is = new int[userNum];
		JNIHelper.getIntArray(ko_battle_jniJNI.ko_lobby_room_t_users_get(ko_lobby_room_t1, objRoom), is);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {

				@Override
				public void run() {
					CalviLioRoom room = new CalviLioRoom();
					room.ownerid = ko_battle_jniJNI.ko_lobby_room_t_ownerid_get(ko_lobby_room_t1, objRoom);
					room.roomid = ko_battle_jniJNI.ko_lobby_room_t_roomid_get(ko_lobby_room_t1, objRoom);
					room.status = ko_battle_jniJNI.ko_lobby_room_t_status_get(ko_lobby_room_t1, objRoom);
					// The user ids are read again when the Runnable runs, so the native room must
					// still be valid on the delivery thread.
					int[] is = new int[userNum];
					JNIHelper.getIntArray(ko_battle_jniJNI.ko_lobby_room_t_users_get(ko_lobby_room_t1, objRoom), is);
					room.usernum = userNum;
					room.users = is;
					// Passes the room with the two leading arguments fixed at zero.
					onLobbyListener.onRoomListChanged(0, 0, room);
				}
			});
		}
	}

	@Override
	public void ko_lobby_news_user(final long ko_lobby_user_t1) {
		LOG.d("ko_lobby_news_user");
		final ko_lobby_user_t objUser = new ko_lobby_user_t(ko_lobby_user_t1, false);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {

				@Override
				public void run() {
					CalviLioLobbyUser user = new CalviLioLobbyUser();
					user.status = ko_battle_jniJNI.ko_lobby_user_t_status_get(ko_lobby_user_t1, objUser);
					user.userID = ko_battle_jniJNI.ko_lobby_user_t_userid_get(ko_lobby_user_t1, objUser);
					// The user name is a nested ko_str_t, so its pointer is fetched first and its
					// text is read through ko_str_t_data_get.
					long ko_lobby_user_t_username_get = ko_battle_jniJNI.ko_lobby_user_t_username_get(ko_lobby_user_t1, objUser);
					user.userName = ko_battle_jniJNI.ko_str_t_data_get(ko_lobby_user_t_username_get, new ko_str_t(ko_lobby_user_t_username_get, false));
				}
			});
		}
	}

	// 进入房间回调
	@Override
	public void ko_lobby_room_in(final int ret) {
		// The value passed in is recorded as the current room id.
		sb.append("current roomID:").append(ret);
		sb.append("\n");
		LOG.d("ko_lobby_room_in:" + ret);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					onLobbyListener.onEnterRoom(ret);
				}
			});
		}
	}

	// 自己的登录包收到
	@Override
	public void ko_lobby_login(final long rsp) {
		LOG.d("ko_lobby_login:rsp" + rsp);
		ko_lobby_login_rsp_t ko_lobby_login_rsp_t = new ko_lobby_login_rsp_t();
		// All fields are copied into final locals here on the callback thread, so the Runnable
		// needs no native memory later.
		final int rtn = ko_battle_jniJNI.ko_lobby_login_rsp_t_rtn_get(rsp, ko_lobby_login_rsp_t);
		ko_lobby_score_t ko_lobby_score_t = new ko_lobby_score_t();
		// The score is a nested struct, so later getters read it through this pointer.
		long ko_lobby_login_rsp_t_score_get = ko_battle_jniJNI.ko_lobby_login_rsp_t_score_get(rsp, ko_lobby_login_rsp_t);
		final int b = ko_battle_jniJNI.ko_lobby_score_t_b_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int c = ko_battle_jniJNI.ko_lobby_score_t_c_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int a = ko_battle_jniJNI.ko_lobby_score_t_a_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext0 = ko_battle_jniJNI.ko_lobby_score_t_extend_0_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext1 = ko_battle_jniJNI.ko_lobby_score_t_extend_1_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext2 = ko_battle_jniJNI.ko_lobby_score_t_extend_2_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext3 = ko_battle_jniJNI.ko_lobby_score_t_extend_3_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext4 = ko_battle_jniJNI.ko_lobby_score_t_extend_4_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext5 = ko_battle_jniJNI.ko_lobby_score_t_extend_5_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext6 = ko_battle_jniJNI.ko_lobby_score_t_extend_6_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext7 = ko_battle_jniJNI.ko_lobby_score_t_extend_7_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext8 = ko_battle_jniJNI.ko_lobby_score_t_extend_8_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		final int ext9 = ko_battle_jniJNI.ko_lobby_score_t_extend_9_get(ko_lobby_login_rsp_t_score_get, ko_lobby_score_t);
		LOG.d("ko_lobby_login:" + rtn);
		sb.append("a:").append(a);
		sb.append("b:").append(b);
		sb.append("c:").append(c);
		LOG.d("########### ok: ret:" + rtn + ", a=" + a + ", ###########");
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					// This local rsp hides the long parameter of the same name.
					CalviLioLoginRsp rsp = new CalviLioLoginRsp();
					rsp.rtn = rtn;
					CalviLioScore score = new CalviLioScore();
					score.a = a;
					score.b = b;
					score.c = c;
					score.ext0 = ext0;
					score.ext1 = ext1;
					score.ext2 = ext2;
					score.ext3 = ext3;
					score.ext4 = ext4;
					score.ext5 = ext5;
					score.ext6 = ext6;
					score.ext7 = ext7;
					score.ext8 = ext8;
					score.ext9 = ext9;
					rsp.score = score;
					onLobbyListener.onEnterLobbyRsp(rsp);
				}
			});
		}

	}

	/**
	 * Picks the thread that runs listener work: for example, after attachGLThread(view) the
	 * Runnable goes to view.queueEvent, and after detachGLThread() it goes to handler.post.
	 */
	private void postRunnableUI(Runnable runnable) {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.queueEvent(runnable);
		} else {
			handler.post(runnable);
		}
	}

	/**
	 * Runs only when a TextView is set and LOG allows logging, and it always repaints on the
	 * Handler's thread, even when the GL surface is attached.
	 */
	protected void updateUI() {
		if (tv != null && LOG.isAllowLog()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Caps the debug text: past 4096 characters, the whole buffer is dropped
					// rather than trimmed.
					if (sb.length() > 4096) {
						sb = new StringBuffer();
					}
					sb.append("\n");
					tv.setText(sb.toString());
				}
			});
		}
	}

	@Override
	public void ko_lobby_err(final int ret, long ko_byte_array_t) {
		sb.append("ko_lobby_err->:").append(ret);
		LOG.d("###*** ko_lobby_err:" + ret);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					onLobbyListener.onError(ret);
				}
			});
		}
	}

	@Override
	public void ko_lobby_recv(final int userid, long data) {
		// Copies the native buffer into a Java array now, so a delayed delivery never reads native
		// memory.
		final byte[] ko_byte_array_t_BYTE_get = ko_battle_jniJNI.ko_buf_t_BYTE_get(data, new ko_buf_t(data, false));
		if (onLobbyListener != null) {
			sendMessageUI(userid, ko_byte_array_t_BYTE_get);
		}
	}

	/**
	 * Raw data takes a separate path from postRunnableUI: on the GL thread it is a Runnable, and
	 * otherwise a pooled Message whose arg1 carries the user id and whose obj carries the bytes.
	 */
	private void sendMessageUI(final int userid, final byte[] ko_byte_array_t_BYTE_get) {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					onLobbyListener.onDataReceived(userid, ko_byte_array_t_BYTE_get);
				}
			});
		} else {
			Message message = Message.obtain();
			message.what = WHAT_REVE_DATA;
			message.obj = ko_byte_array_t_BYTE_get;
			message.arg1 = userid;
			handler.sendMessage(message);
		}
	}

	// 游戏开始回调
	@Override
	public void ko_lobby_game_start(final long roundId) {
		LOG.d("ko_lobby_game_start:" + roundId);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					onLobbyListener.onGameStart(roundId);
				}
			});
		}

	}

	// 游戏结束回调
	@Override
	public void ko_lobby_game_over(final CalviLioScore[] pCalviLioScores) {
		// A null array is logged as zero scores and still reaches the listener as null.
		LOG.d("****** ko_lobby_game_over: has " + (pCalviLioScores == null ? 0 : pCalviLioScores.length) + " scores!!!");
		if (pCalviLioScores != null) {
			int i = 0;
			for (CalviLioScore score : pCalviLioScores) {
				sb.append("OnGameOver->" + score.toString());
				LOG.d("score" + i++ + " : " + score.toString());
			}
		}
		LOG.d("***********************");
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					LOG.d("*****  onGameOver , to onGameResult ***");
					// Always reports result code 0 and the text "success".
					onLobbyListener.onGameResult(0, pCalviLioScores, "success");
				}
			});
		}
	}

	@Override
	public void ko_lobby_room_change(final CalviLioRoomUserState[] pRoomUserStates) {
		// This local buffer hides the field, so this text goes to the log and replaces the
		// TextView's content instead of adding to the shared buffer.
		final StringBuffer sb = new StringBuffer();
		// The loop checks for null, so a null array logs nothing and is still passed to the
		// listener.
		for (int i = 0; pRoomUserStates != null && i < pRoomUserStates.length; i++) {
			sb.append("ko_lobby_room_change->userid:").append(pRoomUserStates[i].user_id);
			sb.append("|");
			sb.append("role_id:").append(pRoomUserStates[i].role_id);
			sb.append("|");
			sb.append("status:").append(pRoomUserStates[i].state);
			sb.append("extend1:").append(pRoomUserStates[i].extend1);
			sb.append("extend1:").append(pRoomUserStates[i].extend1);
			sb.append("extend3:").append(pRoomUserStates[i].extend3);
			sb.append("extend4:").append(pRoomUserStates[i].extend4);
			sb.append("grade:").append(pRoomUserStates[i].grade);
			sb.append("is_auto:").append(pRoomUserStates[i].is_auto);
			sb.append("\n");
		}
		LOG.d("ko_lobby_room_change:" + sb);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					if (tv != null) {
						tv.setText(sb.toString());
						// Scrolls so the last lines sit near the middle: with 3 entries, a 40px
						// text size and a 600px view, offset = 3*40 - 300 = -180.
						int offset = (int) (sb.toString().split("\n").length * tv.getTextSize()) - tv.getHeight() / 2;
						tv.scrollTo(0, offset);
					}
					onLobbyListener.onRoomUsersChanged(pRoomUserStates);
				}
			});
		}
	}

	// 玩家扩展字段改变回调包
	public void ko_lobby_room_extend_change(CalviLioRoomUserState[] pRoomUserStates) {
		LOG.d("###*** ko_lobby_room_extend_change callback **####");
		ko_lobby_room_change(pRoomUserStates);

	}

	// 房主变化回调
	@Override
	public void ko_lobby_room_owner(final int userid) {
		LOG.d("ko_lobby_room_owner:" + userid);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					onLobbyListener.onRoomMasterChanged(userid);
				}
			});
		}

	}

	// 延迟回调包协议
	@Override
	public void ko_lobby_room_delay(final CalviLioRoomDelay[] pRoomDelay) {
		StringBuilder builder = new StringBuilder();
		// Reads pRoomDelay.length with no null check, so callers must pass a non-null array.
		for (int i = 0; i < pRoomDelay.length; i++) {
			builder.append("ko_lobby_room_delay->userid:").append(pRoomDelay[i].user_id);
			builder.append("|");
			builder.append("room_id:").append(pRoomDelay[i].room_id);
			builder.append("|");
			builder.append("ping:").append(pRoomDelay[i].ping);
		}
		LOG.d("ko_lobby_room_delay:" + builder);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					onLobbyListener.onRoomDelay(pRoomDelay);
				}
			});
		}
	}

	// 查询房号包回调、房间数包协议
	@Override
	public void ko_lobby_room_num(final int started_room_num, final int readyed_room_num, final int normal_room_num) {
		// Appends the three counts to the shared debug text; updateUI shows it.
		sb.append("room_num:").append("start:" + started_room_num).append("readyed:" + readyed_room_num).append("normal:" + normal_room_num);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					onLobbyListener.onQueryRoomNum(started_room_num, readyed_room_num, normal_room_num);
				}
			});
		}
	}

	 // 自定义消息回调包协议
	@Override
	public void ko_lobby_message(long data) {
		final byte[] ko_byte_array_t_BYTE_get = ko_battle_jniJNI.ko_buf_t_BYTE_get(data, new ko_buf_t(data, false));
		try {
			// Java platforms must support UTF-8, so the catch below is not reached in practice.
			final String message = new String(ko_byte_array_t_BYTE_get, "UTF-8");
			sb.append("message:").append(message);
			if (onLobbyListener != null) {
				// The posted Runnable only writes the decoded text to the log; no listener method
				// is called.
				postRunnableUI(new Runnable() {
					@Override
					public void run() {
						LOG.d("message:" + message);
					}
				});
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

    // 房间匹配结果回包
	@Override
	public void ko_lobby_room_match_cb(final CalviLioRoomUserState[] pRoomUserStates) {
		final StringBuffer sb = new StringBuffer();
		// Unlike ko_lobby_room_change, this has no null check, so the array must be non-null.
		for (int i = 0; i < pRoomUserStates.length; i++) {
			sb.append("ko_lobby_room_change->userid:").append(pRoomUserStates[i].user_id);
			sb.append("|");
			sb.append("role_id:").append(pRoomUserStates[i].role_id);
			sb.append("|");
			sb.append("status:").append(pRoomUserStates[i].state);
			sb.append("extend1:").append(pRoomUserStates[i].extend1);
			sb.append("extend1:").append(pRoomUserStates[i].extend1);
			sb.append("extend3:").append(pRoomUserStates[i].extend3);
			sb.append("extend4:").append(pRoomUserStates[i].extend4);
			sb.append("grade:").append(pRoomUserStates[i].grade);
			sb.append("is_auto:").append(pRoomUserStates[i].is_auto);
			sb.append("\n");
		}
		LOG.d("ko_lobby_room_match:" + sb);
		updateUI();
		if (onLobbyListener != null) {
			postRunnableUI(new Runnable() {
				@Override
				public void run() {
					if (tv != null) {
						tv.setText(sb.toString());
						int offset = (int) (sb.toString().split("\n").length * tv.getTextSize()) - tv.getHeight() / 2;
						tv.scrollTo(0, offset);
					}
					onLobbyListener.onRoomMatch(pRoomUserStates);
				}
			});
		}
	}
}
