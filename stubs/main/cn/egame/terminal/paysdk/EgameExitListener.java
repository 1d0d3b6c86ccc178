/*
 * Stand-in for the Telecom billing SDK (cn.egame.terminal.paysdk), which can't be had: the answer to the exit query.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {

	void exit();

	void cancel();
}
