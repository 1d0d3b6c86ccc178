/*
 * Stand-in for the Telecom billing SDK (cn.egame.terminal.paysdk), which can't be had. No payment completes:
 * pay always answers unpaid (payFailed) on the UI thread; exit asks nothing and confirms; moreGame shows nothing.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class EgamePay {

	/** The error code of a payment that the stand-in refuses. */
	public static final int PAY_UNAVAILABLE = -1;

	private static Activity activity;

	public static void init(Activity ac) {
		activity = ac;
	}

	/** The fee point of a tool alias: TOOL1 is fee point 1. */
	public static Map<String, String> getTools(String toolsAlias) {
		Map<String, String> tools = new HashMap<String, String>();
		tools.put("toolsAlias", toolsAlias);
		tools.put("feeid", toolsAlias.replace("TOOL", ""));
		return tools;
	}

	public static void pay(Activity ac, final Map<String, String> params, final EgamePayListener listener) {
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.payFailed(params, PAY_UNAVAILABLE);
			}
		});
	}

	public static void exit(Activity ac, EgameExitListener listener) {
		listener.exit();
	}

	public static void moreGame(Activity ac) {
	}
}
