/*
 * Keeps a process-wide clock corrected against a web server's Date header and uses it to fire a
 * once-a-day callback. init() creates the Calendar and calls checkTime(), which on Android with a
 * network stores the gap between the device clock and the server time in timeOfst; on other
 * platforms, offline or on failure the gap is zero. time() and timeD() subtract that gap from the
 * device clock, and resetDate(), meant to be called every frame, compares the corrected date with
 * the last date saved through SPUtil. Each public method returns early or 0 until init() has run.
 */
package com.galdalia.helper;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class SysTimeUtil {
	
	private static SysTimeUtil INSTANCE =new SysTimeUtil();
	
	private long startBootT;//开机时间
	
	private long lastRunTime;//上次登录游戏时间
	/**
	 * Device millis minus server millis: a device clock 5000 ms ahead gives 5000, which time() and
	 * timeD() subtract back out.
	 */
	private long timeOfst;//本地时间与网络的差值
	
	private boolean isInit;
	
	private Calendar time;
	
	public static SysTimeUtil getInstance() {
		return INSTANCE;
	}
	
	private float timeLine;
	
	private boolean firstCheck=true;
	
	/**
	 * 定时刷新
	 * @param delta
	 * @param cycleTime 重置周期 s
	 * @param hour 几点重置
	 * @param opt 
	 */
	public void resetDate(float delta,float cycleTime,int hour,NextOpt opt) {
		if(!isInit) {
			return;
		}
		if(firstCheck) {
			firstCheck=false;
			// Starting at cycleTime makes the first call after init() run the check at once
			// instead of after a full cycle.
			timeLine=cycleTime;
		}
		timeLine+=delta;
		if(timeLine>=cycleTime) {
			// Subtracting rather than zeroing keeps the leftover delta, so checks stay cycleTime
			// apart on average.
			timeLine-=cycleTime;
			time.setTimeInMillis(time());//精确地与网络时间同步
			int monthDay = (int) SPUtil.getInstance().getData("reset_date_monthDay", SPUtil.SPValueType.INT, 0);//上次检查日
			int month = (int) SPUtil.getInstance().getData("reset_date_month", SPUtil.SPValueType.INT, 0);//上次检查月
			int year=(int) SPUtil.getInstance().getData("reset_date_year", SPUtil.SPValueType.INT, 0);//上次检查年
			int currYear = time.get(Calendar.YEAR);//当前年
			int currMonth = time.get(Calendar.MONTH)+1;//当前月
			int currDay = time.get(Calendar.DAY_OF_MONTH);//当前时期是几号
			// The stored fields default to 0, so on the first run any current date passes. The
			// callback fires only once the hour is strictly past hour, and the date is saved only
			// then, so later checks on the same day are skipped.
			if(currDay>monthDay||currMonth>month||currYear>year) {//当前日期大于上次检查日期，且到了设定的更新时间
				if(time.get(Calendar.HOUR_OF_DAY)>hour) {
					opt.nextDone();
					SPUtil.getInstance().commit("reset_date_year", currYear);
					SPUtil.getInstance().commit("reset_date_month", currMonth);
					SPUtil.getInstance().commit("reset_date_monthDay", currDay);//保存日期
				}
			}
		}
	}
	
	/** 
	 * 时间差值,lastT为保存的时间
	 * @return 单位ms 时间差
	 */
	public long timeD(long lastT){
		if (!isInit) {
			return 0;
		}
		// Elapsed ms since the saved corrected time lastT; a lastT ahead of the corrected clock,
		// for example after the offset changes, clamps to 0.
		long timeD = TimeUtils.millis()-timeOfst-lastT;
		if (timeD<0) {
			return 0;
		}
		return timeD;
	}
	
	
	/**
	 * 1970年到现在时间，精度不是太高(单位ms)
	 */
	public long time(){
		if (!isInit) {
			return 0;
		}
		return TimeUtils.millis()-timeOfst;
	}
	
	private SysTimeUtil() {
	}

	private boolean isNet() {
		boolean isNet = false;
		if(Gdx.app.getType()==Application.ApplicationType.Android) {
			int netType = AndroidUtil.netType((Context)Gdx.app);
			if (netType==0) {
				isNet=false;
			}else {
				isNet=true;
			}
		}else {
			isNet=false;
		}
		return isNet;
	}
	
	/**
	 *  通过URLConnection来获取网络时间，失败时返回0
	 */
	private long internetTime() {
		long time = 0;
		URLConnection uc = null;
		try {
			URL url = new URL("http://www.baidu.com");
			uc = url.openConnection();
			// Runs on the render thread at start and resume: a slow server costs 2 s a step at most.
			uc.setConnectTimeout(2000);
			uc.setReadTimeout(2000);
			uc.connect();// 发出连接
			time = uc.getDate(); // 取得网站日期时间
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}
		return time;
	}
	
	private void netOfst() {
		long internetTime = internetTime();
		// URLConnection.getDate() gives 0 when the response has no Date header, and internetTime()
		// keeps 0 on any exception, so both cases fall back to the device clock.
		if (internetTime==0) {
			timeOfst=0;//获取网络时间失败，只能当成系统时间用
			return;
		}
		timeOfst=TimeUtils.millis()-internetTime;
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		isInit=true;
		// 每次启动都立即检查日期
		firstCheck=true;
		time=Calendar.getInstance();
		checkTime();
	}
	
	public void checkTime(){
		if (!isInit) {
			return;
		}
		if (isNet()) {
			netOfst();//与网络的时间差
		}else {
			timeOfst=0;//只能当成系统时间用
		}
	}

}
