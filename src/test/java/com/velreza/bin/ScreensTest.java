/*
 * Checks the screens apart from the app lists: the splash that hands over to home, the navigation
 * buttons shared by home, deletedApp and Help, and the mail intents built by Help and home. Each
 * test builds an activity with Robolectric, clicks a view, and reads the started intent through
 * the activity's shadow, which records starts instead of performing them.
 */
package com.velreza.bin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void splashShowsThenHandsOverToHomeAfterThreeSeconds() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		ImageView splash = (ImageView) shadowOf(welcome).getContentView();
		// getCreatedFromResId tells which drawable resource the image came from.
		assertEquals(R.drawable.welcome, shadowOf(splash.getDrawable()).getCreatedFromResId());
		// peek leaves any intent queued; none may be started before the splash's wait ends.
		assertNull(shadowOf(welcome).peekNextStartedActivity());

		// Waits in real time, for up to ten seconds.
		Intent next = Phone.awaitNextScreen(welcome);
		assertEquals(home.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void navigationButtonsOpenTheirScreensAndFinish() {
		assertOpens(home.class, R.id.deleted, deletedApp.class);
		assertOpens(home.class, R.id.about, Help.class);
		// A button for the screen already shown starts nothing and leaves that screen open.
		assertOpens(home.class, R.id.btn_home, null);
		assertOpens(deletedApp.class, R.id.del_home, home.class);
		assertOpens(deletedApp.class, R.id.del_about, Help.class);
		assertOpens(deletedApp.class, R.id.del_deleted, null);
		assertOpens(Help.class, R.id.abt_home, home.class);
		assertOpens(Help.class, R.id.abt_deleted, deletedApp.class);
	}

	/** Clicks the button on a new screen; a null target means that nothing happens. */
	private static void assertOpens(Class<? extends Activity> screen, int button, Class<?> target) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		activity.findViewById(button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (target == null) {
			assertNull(next);
		} else {
			assertEquals(target.getName(), next.getComponent().getClassName());
		}
		// A screen finishes exactly when it starts another one.
		assertEquals(target != null, activity.isFinishing());
	}

	@Test
	public void helpShowsItsTextAndContactUsOpensAMailChooser() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		String text = ((TextView) help.findViewById(R.id.help_text)).getText().toString();
		assertTrue(text.startsWith("This application will be developed for listing out the installed"));

		help.findViewById(R.id.contactUs).performClick();
		Intent chooser = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "contact@mailhost.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Recycle Bin", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Help stays open behind the chooser.
		assertFalse(help.isFinishing());
	}

	@Test
	public void homeSendEmailBuildsAnUnaddressedMail() {
		// sendEmail is static and only builds the intent; nothing is started here.
		Intent mail = home.sendEmail("Recycle Bin", "Hello");
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Recycle Bin", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
