package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendefen.login.activity.LoginActivity;
import com.zendefen.login.activity.WelcomeActivity;

import org.junit.Test;

public class StartJobTest extends AppTest {

	@Test
	public void firstStartShowsWelcomeThenLaterStartShowsLogin() throws Exception {
		launch(MainMenuActivity.class, null);
		settle(1000);
		Activity welcome = next();
		assertEquals(WelcomeActivity.class, welcome.getClass());

		launch(MainMenuActivity.class, null);
		settle(1000);
		assertTrue(next() instanceof LoginActivity);
	}
}
