/*
 * Stand-in for the Telecom billing SDK (cn.egame.terminal.paysdk), which can't be had: the answer to a payment.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {

	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
