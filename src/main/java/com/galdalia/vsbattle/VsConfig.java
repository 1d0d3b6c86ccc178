/*
 * Holds process-wide battle settings and the current user in static fields; setUSer() also picks
 * one of seven preset display names and copies it into a shared six-char buffer returned by
 * getName().
 */
package com.galdalia.vsbattle;

import java.util.Arrays;

import com.badlogic.gdx.math.MathUtils;
import com.calvilio.user.sdk.bean.CalviLioUser;

public class VsConfig {
	
	public static int OPID = 11027;
	public static int APP_ID = 0;
	public static String CalviLio_APP_KEY= "YOUR_CALVILIO_APP_KEY";
	
	public static CalviLioUser vsUser ;
	public static char[] mName=new char[6];
	public static String names[] = {"一个假装快乐","本人好低调メ","潜水被鱼雷炸","越单纯越幸福","无欲则刚","别致丶德伤","丶莫名其妙"};
	
	public static CalviLioUser getUSer() {
	return vsUser;
	}
	public static void setUSer(CalviLioUser mvsuser) {
		String str= names[MathUtils.random(0, 6)];
		// Zero-filling first keeps a shorter name from leaving behind characters of a previous
		// one.
		Arrays.fill(mName, '\0');
		for(int i=0;i<str.length();i++) {
			char c=str.charAt(i);
			mName[i]=c;
		}
		vsUser=mvsuser;
	}
	public static char[] getName() {
		return mName;
	}

}
