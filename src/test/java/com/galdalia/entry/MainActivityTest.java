package com.galdalia.entry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.utils.manager.same.TokenManager;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchesToTheTitleAndStartLeadsToTheMainScreen() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		host.tap(480, 65);
		host.untilScreen("MainScreen", 10);
		System.out.println(host.dump());
		host.finish();
	}

	@Test
	public void aSecondLaunchKeepsWhatTheFirstSaved() throws Exception {
		Host host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		int coins = TokenManager.getInst().getCoin();
		TokenManager.getInst().addCoin(123);
		host.frames(2);
		host.finish();

		host = Host.start(MainActivity.class);
		host.untilScreen("StartScreen", 20);
		assertEquals(coins + 123, TokenManager.getInst().getCoin());
		host.finish();
	}
}
