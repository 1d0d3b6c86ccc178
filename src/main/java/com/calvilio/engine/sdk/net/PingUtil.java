/*
 * Measures round-trip delay to a host by running one system ping and taking the first time= value
 * from its output, in milliseconds.
 */
package com.calvilio.engine.sdk.net;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class PingUtil {
	public static float getPingDelay(String hostname) {
		Process mProcess = null;
		float delay = 0;
		String ret = "";
		try{
			// host passed as a single argument so it cannot add further ping options
			String[] com = {"ping", "-c", "1", String.valueOf(hostname)};
			mProcess = Runtime.getRuntime().exec(com);
			InputStreamReader isr = new InputStreamReader(mProcess.getInputStream());
			LineNumberReader ln = new LineNumberReader(isr);
			while(true){
				String line = ln.readLine();
				if(line != null) {
					if(line.contains("time=")) {
						ret += line;
					}
				} else {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed run returns -1, while output with no time= value gives 0.
			return -1;
		} finally {
			try{
				mProcess.destroy();
			}catch (Exception e) {
			}
		}
		// Example: a line ending in time=12.3 ms splits into a prefix and "12.3 ms", giving 12.3.
		String[] valueStrings = ret.split("time=");
		for(int i = 0; i < valueStrings.length; i++){
			if(valueStrings[i].contains(" ms")){
				delay = Float.parseFloat(valueStrings[i].split(" ms")[0]);
				break;
			}
		}
		return delay;
	}
}
