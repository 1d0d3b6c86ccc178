/*
 * Exchanges battle data with the opponent as CalviLio custom-data bundles. receive() deserializes
 * incoming bytes onto a locked queue, and run() drains that queue, dispatching on the "cmd" int to
 * the listener or answering with acknowledgements. Outgoing traffic goes through three inner
 * threads: SendFramesThread batches queued frames two at a time under a sequence number, while
 * SyncRandomSeedThread and SendCrashThread resend one bundle every 20 ms until the matching ACK or
 * stopRunning() stops them. A received seed or seed ACK fixes the shared start time and restarts
 * the outgoing frame sequence at zero.
 */
package com.galdalia.vsbattle;

import android.util.Log;

import cn.elreza.ko.log.Logger;

import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;
import com.calvilio.engine.sdk.protocol.CalviLioTypes;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class LobbyDataProcessor extends DataProcessorThread {
	
	/** 数据命令 **/
	public static final int CMD_FRAME_DATA 			= 500; // 数据帧
	/**
	 * Each value travels as the "cmd" int of a bundle, and each ACK value answers the command one
	 * below it.
	 */
	public static final int CMD_SYNC_RANDOM_SEED 	= 501; // 同步种子
	public static final int CMD_SYNC_RANDOM_SEED_ACK= 502; // 同步种子反馈
	public static final int CMD_CRASH 				= 503; // 你赢了
	public static final int CMD_CRASH_ACK 			= 504; // 你赢了反馈
	// 延迟到达游戏大厅以等待网络信号同步
	private static final long DELAY_START_GAME_TIME = 1000L;
	/** Logger 工具 **/
	private static final Logger LOG = Logger.getLogger(LobbyDataProcessor.class);
	/** 等待处理的数据队列 **/
	private LinkedList<CalviLioBundle> mDatas;
	/** 标记Data Processor 是否执行 **/
	private boolean mIsRunning;
	/**
	 * Highest frame sequence accepted so far; -1 means none yet, so a first batch with seq 0
	 * passes.
	 */
	private int mLastSeq;
	/**
	 * May be null, so every callback is guarded; callbacks run on this processor thread.
	 */
	private IReceiveDataListener mReceiveDataListener;
	/** 随机同步种子 **/
	private SyncRandomSeedThread mSyncRandomSeedThread;
	/** 发送帧线程 **/
	private SendFramesThread mSendFramesThread;
	/** 开始游戏时间 **/
	private long mStarGameTime;
	/**
	 * Kept because the seed ACK carries no seed, yet the listener must still be told which seed
	 * was agreed.
	 */
	private int mCurrentRandomSeed;

	/**
	 * Non-null only while a crash report is being resent.
	 */
	private SendCrashThread mSendCrashThread;
	
	/**
	 * Data Processor 接受数据之后的接口
	 */
	public interface IReceiveDataListener {
		/**
		 * Called once per frame of a batch, each time with the same opponent score.
		 */
		public void onReceiveFrame(int pOpponentScore, FightData pFrame);
		/**
		 * pStartTime is a wall-clock time in milliseconds from System.currentTimeMillis().
		 */
		public void onRandomSeedSynced(int pRandomSeed, long pStartTime);
	}
	
	public LobbyDataProcessor(IReceiveDataListener pListener) {
		try {
			// Registers FightData under a custom type code so frame arrays can be read back from
			// bundles; a failure is only printed and construction goes on.
			CalviLioTypes.registerCustomType((byte) 108,
					FightData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mReceiveDataListener = pListener;
		mDatas = new LinkedList<CalviLioBundle>();
		mIsRunning = true;
		mLastSeq = -1;
	}
	
	/**
	 * 重写线程方法
	 */
	@Override
	public void run() {
		super.run();
		
		LOG.dd("CalviLioGameDataProcessor : running");
		
		// 启动发送数据线程，因为Data Process要结束后台也得自动结束
		mSendFramesThread = new SendFramesThread();
		// Started here rather than in the constructor, so queueFrame() drops frames until this
		// thread is running.
		mSendFramesThread.start();
		
		while(mIsRunning) {
			
			// 同步不确定代码
			synchronized (this) {
				// 没有数据，等待唤醒
				if(mDatas.size() < 1) {
					try {
						LOG.dd("CalviLioGameDataProcessor : waiting data");
						// wait() releases the lock until receive() calls notify(); if the queue is
						// still empty afterwards, the size check below skips this pass.
						wait();
					} catch (InterruptedException e) {
						LOG.ee("CalviLioGameDataProcessor : error - %s", e.toString());
					}
				}
			}
			
			// 处理数据接受动作
			if(mDatas.size() > 0) {
				CalviLioBundle data;
				try {
					// This runs under the lock. Any failure just skips to the next loop pass.
					synchronized (this) {
						data = mDatas.removeFirst();
					}
				} catch (Exception e1) {
					continue;
				}
				switch (data.getInt("cmd")) {
				case CMD_FRAME_DATA: {
					int seq = data.getInt("seq");
					// Equal or newer batches pass and older ones are dropped: with mLastSeq 5, seq
					// 5 or 7 is delivered and seq 4 is ignored.
					if(mLastSeq <= seq) {
						mLastSeq = seq;
						int oppScore = data.getInt("score");
						FightData[] frames = data.getCustomTypeArray("frames",
							FightData.class);
						if(frames != null) {
							for (int i = 0; i < frames.length; i++) {
								if(mReceiveDataListener != null) {
									mReceiveDataListener.onReceiveFrame(oppScore, frames[i]);
								}
							}
						}
					}
					break;
				}
				case CMD_SYNC_RANDOM_SEED: {
					// 反馈
					long masterTime = data.getLong("ts");
					// Echoes the sender's own timestamp so the sender can derive the start time
					// from its own clock.
					syncRandomSeedACK(masterTime);
					// 接收
					int randomSeed = data.getInt("rs");
					// 当前时间 + 延迟关闭到游戏大厅时间
					mStarGameTime = System.currentTimeMillis()
							// 假设 延迟 单边时间
							- CalviLioBattleManager.getInstance().getSingleTripTime()
							// 系统等待同步
							+ DELAY_START_GAME_TIME;
					// Example: now 10000 ms and a one-way trip of 40 ms give a start of 10000 - 40
					// + 1000 = 10960, roughly the sender's send time plus the delay.
					LOG.dd("Random Seed (%d) Start Time (%d)", randomSeed, mStarGameTime);
					if(mSendFramesThread != null) {
						// The first batch sent after the sync carries seq 0 again.
						mSendFramesThread.resetNextSeq();
					}
					if(mReceiveDataListener != null) {
						mReceiveDataListener.onRandomSeedSynced(randomSeed, mStarGameTime);
					}
					break;
				}
				case CMD_SYNC_RANDOM_SEED_ACK: {
					// The peer has the seed, so resending stops.
					stopSyncRandomSeed();
					// 使用反馈中提供的主机时间
					long sendTime = data.getLong("ts");
					// ts is this side's own send time from the resent bundle the peer answered, so
					// the start is one delay after that send.
					mStarGameTime = sendTime
							+ DELAY_START_GAME_TIME;
					LOG.dd("Random Seed ACK, Start Time (%d)", mStarGameTime);
					if(mSendFramesThread != null) {
						mSendFramesThread.resetNextSeq();
					}
					if(mReceiveDataListener != null) {
						mReceiveDataListener.onRandomSeedSynced(mCurrentRandomSeed, mStarGameTime);
					}
					break;
				}
				case CMD_CRASH: {
					// An ACK goes back for every copy received, since the sender repeats until one
					// arrives.
					sendCrashACK();
					// The opponent's scores are only logged here.
					int oppFinalScore = data.getInt("s");
					int oppHightestScore = data.getInt("hs");
					Log.e("CMD_CRASH", "oppFinalScore" + oppFinalScore+"oppHightestScore"+oppHightestScore);
					break;
				}
				case CMD_CRASH_ACK: {
					stopSendCrashThread();
					break;
				}
				default:
					break;
				}
			}
		
		}// End While
	}
	
	/**
	 * 子类接受数据方法
	 */
	@Override
	public void receive(byte[] pData) {
		// Byte arrays shorter than 3 are ignored; deserializing under the lock keeps queue order
		// equal to arrival order.
		if(pData != null && pData.length >= 3) {
			synchronized (this) {
				CalviLioBundle data = CalviLioBundle.deserialize(pData);
				LOG.dd("Receive CalviLioBundle : cmd(%d)", data.getInt("cmd"));
				mDatas.addLast(data);
				notify();
			}
		}
	}
	
	/**
	 * 子类结束方法
	 */
	@Override
	public void stopRunning() {
		
		// Helper threads are stopped before the flag is cleared.
		stopSendFramesThread();
		
		stopSyncRandomSeed();

		stopSendCrashThread();
		
		mIsRunning = false;
		
	}
	
	/**
	 * 放入要发送的帧数据
	 * @param pFrame
	 */
	public void queueFrame(FightData pFrame, int pCurrentScore) {
		// Frames are dropped while no running send thread exists, either before run() has started
		// it or after stopRunning().
		if(mSendFramesThread != null && mSendFramesThread.isRunning()) {
			mSendFramesThread.addFrame(pFrame, pCurrentScore);
		}
	}
	
	// 设置游戏数据类型
	public void setType() {
	}
	
	/**
	 * 重置Data Processor
	 */
	public void reset() {
		synchronized (this) {
			// Pending bundles are discarded, and the sequence check starts over, so a batch with
			// seq 0 is accepted again.
			mDatas.clear();
		}
		mLastSeq = -1;
	}

	/**
	 * 发送随机种子信号
	 * @param pRandomSeed
	 */
	public void syncRandomSeed(int pRandomSeed) {
		
		// 停止第一个主机发出讯号
		stopSyncRandomSeed();
		
		// Recorded before the sender starts, so the seed is known when the ACK arrives.
		mCurrentRandomSeed = pRandomSeed;
		
		if(mSyncRandomSeedThread == null) {
			mSyncRandomSeedThread = new SyncRandomSeedThread(pRandomSeed);
			mSyncRandomSeedThread.start();
		}
	}

	/**
	 * 发送游戏死亡信息
	 * @param pScore
	 * @param pHighestScore
	 */
	public void sendCrash(int pScore, int pHighestScore) {
		// 停止发送Crash
		stopSendCrashThread();
		
		if(mSendCrashThread == null) {
			mSendCrashThread = new SendCrashThread(pScore, pHighestScore);
			mSendCrashThread.start();
		}
	}

	/**
	 * 发送游戏结果
	 * @param pScore
	 */
	public void reportResult(int pScore) {
		// The final score goes into field a of the score bean handed to the battle manager.
		CalviLioScore score = new CalviLioScore();
		score.a = pScore;
		CalviLioBattleManager.getInstance().gameOver(score);
	}

	/**
	 * 停止发送随机种子信号
	 */
	private void stopSyncRandomSeed() {
		// Clears the loop flag, interrupts any sleep, and drops the reference so syncRandomSeed()
		// can create a fresh thread.
		if(mSyncRandomSeedThread != null && mSyncRandomSeedThread.isRunning()) {
			mSyncRandomSeedThread.stopRunning();
			mSyncRandomSeedThread.interrupt();
			mSyncRandomSeedThread = null;
		}
	}
	
	/**
	 * 停止发送帧线程
	 */
	private void stopSendFramesThread() {
		if(mSendFramesThread != null && mSendFramesThread.isRunning()) {
			mSendFramesThread.stopRunning();
			mSendFramesThread.interrupt();
			mSendFramesThread = null;
		}
	}

	/**
	 * 停止发送游戏死亡信号
	 */
	private void stopSendCrashThread() {
		if(mSendCrashThread != null && mSendCrashThread.isRunning()) {
			mSendCrashThread.stopRunning();
			mSendCrashThread.interrupt();
			mSendCrashThread = null;
		}
	}
	
	/**
	 * The ts echoed here is what the seeding side turns into its start time.
	 */
	private void syncRandomSeedACK(long pTS) {
		CalviLioBundle bundle = new CalviLioBundle();
		bundle.putInt("cmd", CMD_SYNC_RANDOM_SEED_ACK);
		bundle.putLong("ts", pTS);
		
		CalviLioBattleManager.getInstance().sendCustomData(bundle);
	}

	private void sendCrashACK() {
		CalviLioBundle bundle = new CalviLioBundle();
		bundle.putInt("cmd", CMD_CRASH_ACK);
		
		CalviLioBattleManager.getInstance().sendCustomData(bundle);
	}
	
	/**
	 * 发送随机种子信号类
	 */
	private class SyncRandomSeedThread extends Thread{

		/**
		 * Written by stopRunning() from another thread and read by run().
		 */
		private boolean isRunning = true;
		private CalviLioBundle pBundle ;
		
		public SyncRandomSeedThread(int pSeed) {
			pBundle= new CalviLioBundle();
			pBundle.putInt("cmd", CMD_SYNC_RANDOM_SEED);
			pBundle.putInt("rs", pSeed);
		}
		
		public boolean isRunning() {
			return isRunning;
		}
		
		@Override
		public void run() {
			super.run();
			
			while (isRunning) {
				// The timestamp is refreshed on every resend, so the ACK reflects the copy that
				// actually got through.
				pBundle.putLong("ts", System.currentTimeMillis());
				CalviLioBattleManager.getInstance().sendCustomData(pBundle);
				try {
					// 20 ms between sends gives about fifty copies per second.
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					LOG.ee("SyncRandomSeedThread Error : %s", e.toString());
				}
			}
		}
		
		public void stopRunning() {
			this.isRunning = false;
		}
	}
	
	/**
	 * 发送游戏死亡信号类
	 */
	private class SendCrashThread extends Thread{
		
		private boolean isRunning = true;
		private CalviLioBundle pBundle;
		
		public SendCrashThread(int pScore, int pHighestScore) {
			pBundle = new CalviLioBundle();
			pBundle.putInt("cmd", CMD_CRASH);
			pBundle.putInt("s", pScore);
			pBundle.putInt("hs", pHighestScore);
		}
		
		public boolean isRunning() {
			return isRunning;
		}
		
		@Override
		public void run() {
			super.run();
			
			while (isRunning) {
				// The same bundle is resent unchanged until CMD_CRASH_ACK or stopRunning() stops
				// it.
				CalviLioBattleManager.getInstance().sendCustomData(pBundle);
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					LOG.ee("SendCrashThread Error : %s", e.toString());
				}
			}
			
		}
		
		public void stopRunning() {
			this.isRunning = false;
		}
	}
	
	/**
	 * 发送帧数据类
	 */
	private class SendFramesThread extends Thread {

		/**
		 * Guarded by this thread object's monitor, not the processor's.
		 */
		private LinkedList<FightData> mQueue = new LinkedList<FightData>();
		private boolean isRunning = true;
		/**
		 * Only the latest value from addFrame() is kept, so each batch carries the score at the
		 * moment it is sent.
		 */
		private int mCurrentScore = 0;
		private AtomicInteger mSeqID = new AtomicInteger();
		
		public SendFramesThread() {
		}
		
		public boolean isRunning() {
			return isRunning;
		}
		
		@Override
		public void run() {
			super.run();
			
			Log.e("SendFramesThread is running...", "...");
			
			while (isRunning) {
				synchronized (this) {
					if(mQueue.size() < 1) {
						try {
							LOG.d("SendFramesThread : waiting frame");
							wait();
						} catch (InterruptedException e1) {
							LOG.ee("SendFramesThread : error %s", e1.toString());
						}
					}
				}
				
				if(mQueue.size() > 0) {
					final int NUM_FRAMES = 2;
					// Frames go out only in pairs; a single frame stays queued until the next one
					// arrives.
					if(mQueue.size() >= NUM_FRAMES) {
						int seq = getNextSeq();
						CalviLioBundle bundle = new CalviLioBundle();
						bundle.putInt("cmd", CMD_FRAME_DATA);
						bundle.putInt("seq", seq);
						bundle.putInt("score", mCurrentScore);
						// Example: with [f1, f2, f3] queued, f1 and f2 go out under one seq and f3
						// waits for a partner.
						FightData[] frames = new FightData[NUM_FRAMES];
						for (int i = 0; i < NUM_FRAMES; i++) {
							FightData frame;
							synchronized (this) {
								frame = mQueue.removeFirst();
							}
							frames[i] = frame;
						}
						bundle.putArray("frames", frames);
						CalviLioBattleManager.getInstance().sendCustomData(bundle);
					}
				}
				
			}
		}
		
		public void stopRunning() {
			this.isRunning = false;
		}

		public void addFrame(FightData pFrame, int pCurrentScore) {
			
			// 记录目前分数到数据中
			mCurrentScore = pCurrentScore;
			
			synchronized (this) {
				mQueue.add(pFrame);
				// Wakes run() if it is waiting on an empty queue.
				notify();
			}
		}
		
		private int getNextSeq() {
			int i = mSeqID.getAndIncrement();
			return i & (-1);
		}
		
		private void resetNextSeq() {
			// Called from the processor thread when a seed sync completes.
			mSeqID.set(0);
		}
	}
}
