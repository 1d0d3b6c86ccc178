/*
 * Runs the battle's game-data link as a thread. receive() deserializes incoming bytes into bundles
 * and queues them. run() takes them off the queue one at a time and dispatches on "cmd" to the
 * listener. Three inner threads send data: one packs queued frames into sequenced packets, and two
 * resend a random-seed or crash bundle every 20 ms until the matching ACK arrives. The queue is
 * guarded by this object's monitor, which receive() notifies. run() creates the frame sender, so
 * frames queued before the thread starts are dropped.
 */
package com.galdalia.vsbattle;

import android.util.Log;

import cn.elreza.ko.log.Logger;

import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;
import com.calvilio.engine.sdk.protocol.CalviLioTypes;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 游戏数据发送，接受处理线程
 *
 */
public class GameDataProcessor extends DataProcessorThread
{

    private final static Logger LOG = Logger.getLogger(GameDataProcessor.class);

    /** 同步随机数 */
    public final static int CMD_SYNC_RANDOM_SEED = 501;
    /** 结束游戏 */
    public final static int CMD_CRASH = 503;
    /** 结束游戏ACK */
    public final static int CMD_CRASH_ACK = 504;
    /** 同步随机数应答 */
    public final static int CMD_SYNC_RANDOM_SEED_ACK = 502;
    /** 每帧数据 */
    public final static int CMD_FRAME_DATA = 500;

    /**
     * Added to the computed start time on both sides of the seed handshake, giving both players a
     * one-second margin before play begins.
     */
    private final static long DELAY_START_GAME_TIME = 1000;//毫秒

    /**
     * The seed this side proposed. It is reported to the listener once the peer's ACK comes back.
     */
    private int mCurrentRandomSeed;
    private long mStarGameTime;
    /**
     * Bundles waiting to be dispatched. It is read and written under synchronized(this).
     */
    private LinkedList<CalviLioBundle> mDatas;
    private boolean mIsRunning;
    private IReceiveDataListener mReceiveDataListener;

    private SendFramesThread mSendFramesThread;
    private SyncRandomSeedThread mSyncRandomSeedThread;
    private SendCrashThread mSendCrashThread;

    /**
     * The highest frame seq accepted so far. It starts at -1 so that the first packet, seq 0,
     * passes.
     */
    private int mLastSeq;

    /**
     * Registers FightData under type code 108 so that bundles can carry arrays of it. A failed
     * registration is only printed, and construction goes on.
     */
    public GameDataProcessor(IReceiveDataListener pListener)
    {
        try
        {
            CalviLioTypes.registerCustomType((byte) 108, FightData.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        this.mReceiveDataListener = pListener;
        mDatas = new LinkedList<CalviLioBundle>();
        mIsRunning = true;
        mLastSeq = -1;
    }

    @Override
    public void run()
    {
        // The frame sender starts here, so queueFrame has an effect only after this thread is
        // running.
        super.run();

        LOG.dd("CalviLioGameDataProcessor : running");

        mSendFramesThread = new SendFramesThread();
        mSendFramesThread.start();

        while (mIsRunning)
        {
            synchronized (this)
            {
                // Waits only when the queue is empty; receive() calls notify after it appends.
                if (mDatas.size() < 1)
                {
                    try
                    {
                        LOG.dd("CalviLioGameDataProcessor : waiting data");
                        wait();
                    } catch (InterruptedException e)
                    {
                        LOG.ee("CalviLioGameDataProcessor : error - %s", e.toString());
                    }
                }
            }
            // The size is checked outside the lock. removeFirst can still fail if reset() cleared
            // the queue in between, so the exception skips to the next turn.
            if (mDatas.size() > 0)
            {
                CalviLioBundle data = null;
                try
                {
                    synchronized (this)
                    {
                        data = mDatas.removeFirst();
                    }
                } catch (Exception e)
                {
                    continue;
                }

                int cmd = data.getInt("cmd");
                switch (cmd)
                {
                    case CMD_FRAME_DATA:
                        int seq = data.getInt("seq");
                        // 丢弃过期的帧包
                        if(mLastSeq> seq){
                            continue;
                        }
                        mLastSeq = seq;
                        int score = data.getInt("score");
                        // Every frame in the packet reaches the listener with the same
                        // packet-level score.
                        FightData[] fightDatas = data.getCustomTypeArray("frames", FightData.class);
                        if (fightDatas != null)
                        {
                            for (int i = 0; i < fightDatas.length; i++)
                            {
                                if (mReceiveDataListener != null)
                                {
                                    mReceiveDataListener.onReceiveFrame(score, fightDatas[i]);
                                }
                            }
                        }
                        break;
                    case CMD_SYNC_RANDOM_SEED:
                        // The peer's ts is echoed straight back in the ACK, so the peer can
                        // compute its own start time from it.
                        long ts01 = data.getLong("ts");
                        syncRandomSeedACK(ts01);
                        int randomSeed = data.getInt("rs");
                        // Estimates when the peer stamped its send and adds the 1000 ms delay.
                        // Example: now 10000 and a single trip of 40 ms gives 10000 − 40 + 1000 =
                        // 10960.
                        mStarGameTime = System.currentTimeMillis() - CalviLioBattleManager.getInstance().getSingleTripTime() + DELAY_START_GAME_TIME;
                        LOG.dd("Random Seed (%d) Start Time (%d)", randomSeed, mStarGameTime);
                        if (mSendFramesThread != null)
                        {
                            // Outgoing frame packets restart at seq 0 once a seed is agreed.
                            mSendFramesThread.resetNextSeq();
                        }
                        if (mReceiveDataListener != null)
                        {
                            mReceiveDataListener.onRandomSeedSynced(randomSeed, mStarGameTime);
                        }

                        break;
                    case CMD_SYNC_RANDOM_SEED_ACK:
                        // Stops the seed resender. Later ACKs for older copies still pass through
                        // here and recompute the start time.
                        stopSyncRandomSeed();
                        long ts1 = data.getLong("ts");
                        // ts is this side's own stamp, echoed back from whichever copy the peer
                        // answered. Example: ts 5000 gives a start of 6000.
                        mStarGameTime = ts1 + DELAY_START_GAME_TIME;
                        LOG.dd("Random Seed ACK, Start Time (%d)", mStarGameTime);
                        if (mSendFramesThread != null)
                        {
                            mSendFramesThread.resetNextSeq();
                        }
                        if (mReceiveDataListener != null)
                        {
                            mReceiveDataListener.onRandomSeedSynced(mCurrentRandomSeed, mStarGameTime);
                        }
                        break;

                    case CMD_CRASH:
                        // 接收到发送了死亡的人
                        sendCrashACK();
                        int oppFinalScore = data.getInt("s");
                        int oppHightestScore = data.getInt("hs");
                        Log.e("CMD_CRASH","oppFinalScore"+oppFinalScore+"oppHightestScore"+oppHightestScore);
                        if (mReceiveDataListener != null)
                        {
                            mReceiveDataListener.onHeroCrash(oppFinalScore, oppHightestScore);
                        }
                        break;
                    case CMD_CRASH_ACK:
                        // 死亡ACK
                        stopSendCrashThread();
                        break;


                    default:
                        break;
                }
            }

        }
    }

    @Override
    public void receive(byte[] pData)
    {
        // Inputs under 3 bytes are ignored before deserializing.
        if (pData == null || pData.length < 3)
        {
            return;
        }
        synchronized (this)
        {
            // Deserializing, queuing and notifying all happen in one lock, so run() cannot miss
            // the wake-up between its size check and its wait.
            CalviLioBundle data = CalviLioBundle.deserialize(pData);

            LOG.dd("Receive CalviLioBundle : cmd(%d)", data.getInt("cmd"));

            mDatas.addLast(data);
            notify();
        }

    }

    @Override
    public void stopRunning()
    {
        // Stops the three helper threads and then clears the flag that the run loop checks on each
        // turn.
        stopSendFramesThread();
        stopSyncRandomSeed();
        stopSendCrashThread();
        mIsRunning = false;
    }

    /**
     * 排队发送帧数据
     */
    public void queueFrame(FightData pFrame, int pCurrentScore, boolean pGameOver)
    {
        // Frames are dropped silently if the sender has not been created by run() yet or has
        // already been stopped.
        if (mSendFramesThread != null && mSendFramesThread.isRunning())
        {
            mSendFramesThread.addFrame(pFrame, pCurrentScore, pGameOver);
        }
    }

    public void reset()
    {
        synchronized (this)
        {
            // Pending bundles are discarded, and seq filtering starts over from -1.
            mDatas.clear();
        }
        mLastSeq = -1;
    }

    /**
     * 同步随机数
     */
    public void syncRandomSeed(int pRandomSeed)
    {
        // Stops a running resender first, then starts a new one that repeats the seed every 20 ms
        // until CMD_SYNC_RANDOM_SEED_ACK arrives.
        stopSyncRandomSeed();
        mCurrentRandomSeed = pRandomSeed;
        if (mSyncRandomSeedThread == null)
        {
            mSyncRandomSeedThread = new SyncRandomSeedThread(pRandomSeed);
            mSyncRandomSeedThread.start();
        }
    }

    public void sendCrash(int pScore, int pHighestScore)
    {
        // Works the same way as the seed sync: the score pair is resent until CMD_CRASH_ACK comes
        // back.
        stopSendCrashThread();
        if (mSendCrashThread == null)
        {
            mSendCrashThread = new SendCrashThread(pScore, pHighestScore);
            mSendCrashThread.start();
        }
    }

    /**
     * 上报结算结果
     */
    public void reportResult(int pScore)
    {
        // Hands the final score to the battle manager's gameOver.
        CalviLioScore score = new CalviLioScore();
        // The result score goes in field a of CalviLioScore.
        score.a = pScore;
        CalviLioBattleManager.getInstance().gameOver(score);
    }

    private void stopSyncRandomSeed()
    {
        // The flag is cleared first and then the thread is interrupted to cut its sleep or wait
        // short. The reference is nulled so that the next request can create a fresh thread.
        if (mSyncRandomSeedThread != null && mSyncRandomSeedThread.isRunning())
        {
            mSyncRandomSeedThread.stopRunning();
            mSyncRandomSeedThread.interrupt();
            mSyncRandomSeedThread = null;
        }
    }

    private void stopSendFramesThread()
    {
        if (mSendFramesThread != null && mSendFramesThread.isRunning())
        {
            mSendFramesThread.stopRunning();
            mSendFramesThread.interrupt();
            mSendFramesThread = null;
        }
    }

    private void stopSendCrashThread()
    {
        if (mSendCrashThread != null && mSendCrashThread.isRunning())
        {
            mSendCrashThread.stopRunning();
            mSendCrashThread.interrupt();
            mSendCrashThread = null;
        }
    }

    private void syncRandomSeedACK(long pTS)
    {
        // Carries only the echoed ts; the receiver adds the delay itself.
        CalviLioBundle bundle = new CalviLioBundle();
        bundle.putInt("cmd", CMD_SYNC_RANDOM_SEED_ACK);
        bundle.putLong("ts", pTS);
        CalviLioBattleManager.getInstance().sendGameData(bundle);
    }

    private void sendCrashACK()
    {
        // The ACK has no payload; the cmd alone tells the peer to stop resending.
        CalviLioBundle bundle = new CalviLioBundle();
        bundle.putInt("cmd", CMD_CRASH_ACK);
        CalviLioBattleManager.getInstance().sendGameData(bundle);
    }

    /**
     * 发送帧数据
     *
     */
    private class SendFramesThread extends Thread
    {
        /**
         * Frames waiting to be packed. It is guarded by this thread object's monitor, not by the
         * outer processor's.
         */
        private LinkedList<FightData> mQueue;
        private boolean isRunning;
        /**
         * The latest score passed to addFrame. It is stamped on every packet, whichever frames the
         * packet carries.
         */
        private int mCurrentScore;
        /**
         * The source of packet seq numbers; resetNextSeq sets it back to 0.
         */
        private AtomicInteger mSeqID;
        /**
         * When true, leftover frames that don't fill a whole pack are sent anyway.
         */
        private boolean isGameOver;

        public SendFramesThread()
        {
            mQueue = new LinkedList<FightData>();
            isRunning = true;
            mCurrentScore = 0;
            mSeqID = new AtomicInteger();
            isGameOver = false;
        }

        public boolean isRunning()
        {
            return isRunning;
        }

        @Override
        public void run()
        {
            super.run();
            Log.e("SendFramesThread is running...","...");
            while (isRunning)
            {
                synchronized (this)
                {
                    if (mQueue.size() < 1)
                    {
                        try
                        {
                            LOG.d("SendFramesThread : waiting frame");
                            wait();
                        } catch (InterruptedException e)
                        {
                            LOG.ee("SendFramesThread : error %s", e.toString());
                        }
                    }
                }

                if (mQueue.size() > 0)
                {
                    // Sends exactly FRAME_PACK_LENGTH frames per packet. Example: with 3 queued, 2
                    // are sent and 1 stays behind for the next pack.
                    if (mQueue.size() >= GameConfig.FRAME_PACK_LENGTH)
                    {
                        int seq = getNextSeq();

                        CalviLioBundle bundle = new CalviLioBundle();
                        bundle.putInt("cmd", CMD_FRAME_DATA);
                        bundle.putInt("seq", seq);
                        bundle.putInt("score", mCurrentScore);
                        FightData[] frames = new FightData[GameConfig.FRAME_PACK_LENGTH];
                        synchronized (this)
                        {
                            for(int i=0;i<GameConfig.FRAME_PACK_LENGTH;i++){
                                frames[i]=mQueue.removeFirst();
                            }
                        }
                        bundle.putArray("frames", frames);
                        CalviLioBattleManager.getInstance().sendGameData(bundle);

                        LOG.dd("SendFramesThread(Seq:%d) : send %d frames, score(%d)", seq, frames.length, mCurrentScore);
                    }else {
                        // 游戏结束时发送剩余不足一包的帧
                        if(isGameOver){

                            // The partial pack carries whatever is left, from 1 up to
                            // FRAME_PACK_LENGTH − 1 frames.
                            int length = mQueue.size() ;
                            int seq = getNextSeq();

                            CalviLioBundle bundle = new CalviLioBundle();
                            bundle.putInt("cmd", CMD_FRAME_DATA);
                            bundle.putInt("seq", seq);
                            bundle.putInt("score", mCurrentScore);
                            FightData[] frames = new FightData[length];
                            synchronized (this)
                            {
                                for(int i=0;i<length;i++){
                                    frames[i]=mQueue.removeFirst();
                                }
                            }
                            bundle.putArray("frames", frames);
                            CalviLioBattleManager.getInstance().sendGameData(bundle);

                            LOG.dd("SendFramesThread(Seq:%d) : send %d frames, score(%d)", seq, frames.length, mCurrentScore);
                        }
                    }

                }
            }
        }

        public void addFrame(FightData pFrame, int pCurrentScore, boolean pGameOver)
        {
            // The score and game-over flag are set before the frame is enqueued, so the packet
            // that carries this frame reports this score or a newer one.
            mCurrentScore = pCurrentScore;
            isGameOver = pGameOver;
            synchronized (this)
            {
                mQueue.add(pFrame);
                // Wakes run() if it is waiting on an empty queue.
                notify();
            }
        }

        private int getNextSeq()
        {
            // getAndIncrement makes the first packet after a reset seq 0.
            int seq = mSeqID.getAndIncrement();
            return seq;
        }

        private void resetNextSeq(){
            mSeqID.set(0);
        }

        public void stopRunning()
        {
            isRunning = false;
        }
    }

    /**
     * 同步随机数
     *
     */
    private class SyncRandomSeedThread extends Thread
    {
        private boolean isRunning;
        /**
         * Built once with cmd and seed; only ts changes between sends.
         */
        private CalviLioBundle pBundle;

        public SyncRandomSeedThread(int pSeed)
        {
            isRunning = true;

            pBundle = new CalviLioBundle();
            pBundle.putInt("cmd", CMD_SYNC_RANDOM_SEED);
            pBundle.putInt("rs", pSeed);
        }

        public boolean isRunning()
        {
            return isRunning;
        }

        @Override
        public void run()
        {
            super.run();
            while (isRunning)
            {
                // A fresh ts is stamped on each copy, so the ACK echoes the send time of the copy
                // that got through.
                pBundle.putLong("ts", System.currentTimeMillis());
                CalviLioBattleManager.getInstance().sendGameData(pBundle);
                try
                {
                    // Resends every 20 ms until stopRunning. An interrupt only ends the sleep
                    // early.
                    Thread.sleep(20);
                } catch (InterruptedException e)
                {
                    LOG.ee("SyncRandomSeedThread Error : %s", e.toString());
                }
            }
        }

        public void stopRunning()
        {
            isRunning = false;
        }
    }

    /**
     * 发送死亡信号
     *
     */
    private class SendCrashThread extends Thread
    {
        private boolean isRunning;
        private CalviLioBundle pBundle;

        public SendCrashThread(int pScore, int pHighestScore)
        {
            isRunning = true;

            // The same bundle is resent every 20 ms until the peer's ACK stops this thread.
            pBundle = new CalviLioBundle();
            pBundle.putInt("cmd", CMD_CRASH);
            pBundle.putInt("s", pScore);
            pBundle.putInt("hs", pHighestScore);
        }

        public boolean isRunning()
        {
            return isRunning;
        }

        @Override
        public void run()
        {
            super.run();
            while (isRunning)
            {
                CalviLioBattleManager.getInstance().sendGameData(pBundle);
                try
                {
                    Thread.sleep(20);
                } catch (InterruptedException e)
                {
                    LOG.ee("SendCrashThread Error : %s", e.toString());
                }
            }
        }

        public void stopRunning()
        {
            isRunning = false;
        }
    }

    /**
     * Callbacks run on the processor thread inside run(), not on the thread that called receive().
     */
    public interface IReceiveDataListener
    {
        /** 接收到随机
         * @param randomSeed
         * @param startGameTime**/
        public void onRandomSeedSynced(int randomSeed, long startGameTime);

        /** 对手英雄死亡**/
        public void onHeroCrash(int oppFinalScore, int oppHighestScore);

        /* 对手帧数据 */
        public void onReceiveFrame(int score, FightData frame);
    }

}
