package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's own server calls: the rank list and the name check. The server is named by the
 * system properties mojing.server.host and mojing.server.port, this machine unless they are set.
 */
public class RequestConn {

	public interface HttpCallBack {
		/** Runs on the render thread with the server's answer. */
		void deal(String result);
	}

	/** Sends the player's score and level; the answer is the rank list (JSON array), null on failure. */
	public static void getRankData(String name, String score, String levelId, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("score", score);
		params.put("level", levelId);
		send("rank.do", params, callBack, null);
	}

	/** The answer is "use", "repeat" or "sensitive"; "" on failure. */
	public static void nameCheck(String name, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		send("nameCheck.do", params, callBack, "");
	}

	private static void send(String api, Map<String, String> params, final HttpCallBack callBack, final String failResult) {
		HttpRequest request = new HttpRequest(HttpMethods.POST);
		request.setUrl("http://" + System.getProperty("mojing.server.host", "127.0.0.1") + ":"
				+ System.getProperty("mojing.server.port", "80") + "/game/" + api);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setContent(HttpParametersUtils.convertHttpParameters(params));
		request.setTimeOut(10000);
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				boolean ok = httpResponse.getStatus().getStatusCode() == 200;
				String result = httpResponse.getResultAsString();
				post(callBack, ok ? result : failResult);
			}

			@Override
			public void failed(Throwable t) {
				post(callBack, failResult);
			}

			@Override
			public void cancelled() {
				post(callBack, failResult);
			}
		});
	}

	private static void post(final HttpCallBack callBack, final String result) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				callBack.deal(result);
			}
		});
	}
}
