/*
 * Wraps the EgamePay SDK. The constructor stores the Activity in a static field and initializes
 * the SDK, and the static Pay and sdkExit calls reuse that Activity afterwards. Pay turns a
 * PayType into a fee code by ordinal, looks up its tool map and starts payment on the UI thread.
 * Only a successful payment reaches the caller's callback; failures and cancels are just logged.
 */
package com.dravora;

import android.app.Activity;

import java.util.Map;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

public class TelecomPay {
	
	static Activity activity=null;


	public TelecomPay(Activity ac) {
		activity=ac;
		initSdk();

	}
	public static void initSdk()
	{
		EgamePay.init(activity);
	}
	//Feenum Tool1-Tool7;
	static String[] feeNum={"TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6",
		"TOOL7"
	};
	public static void Pay(final PayUtil.PayType paytype,final PayUtil.IPayCallback callback)
	{
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 计费点按支付类型的顺序对应
				Map<String, String> feeMap = EgamePay.getTools(feeNum[paytype.ordinal()]);
				LogS.e("MyTag", "paynum="+feeMap.get("feeid"));
				EgamePay.pay(activity, feeMap, new EgamePayListener() {
				
				@Override
				public void paySuccess(Map<String, String> arg0) {
					LogS.e("MyTag", "paySuccess=");
					LogS.e("MyTag", "arg0="+arg0);
					if(callback!=null)
						callback.onPayFinish(true);

				}
				
				@Override
				public void payFailed(Map<String, String> arg0, int arg1) {
					LogS.e("MyTag", "payFaild=");
					LogS.e("MyTag", "arg0="+arg0);
					LogS.e("MyTag", "arg1="+arg1);

				}
				
				@Override
				public void payCancel(Map<String, String> arg0) {
					LogS.e("MyTag", "payCancel");
				}
				});
			}
		});
	}

	public static void sdkExit(){

		 
		activity.runOnUiThread(new Runnable() {
		 public void run() {
		  
			 
		  // The stored Activity is finished only when the SDK reports exit; cancel leaves it
		  // running.
		  EgamePay.exit(activity,new EgameExitListener() {
		            @Override 
		            public void exit() {
		             activity.finish();
		            }   
		             
		            @Override 
		            public void cancel() {
		              
		            }   
		  });
		 }   
		 
		});

	 }

}
