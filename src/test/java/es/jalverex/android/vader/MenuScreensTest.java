/*
 * Drives the main activity's options menu under Robolectric. openFromMenu launches the activity,
 * builds a menu, selects the item whose title matches the given string resource, and starts the
 * activity that selection queued. Each test then checks the opened screen's text and that its back
 * button finishes it.
 */
package es.jalverex.android.vader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** Help and About, each opened from the options menu and left with its back button. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/** Picks the menu item with this title and starts the activity it asks for. */
	static Activity openFromMenu(int title) throws Exception {
		VaderVoiceActivity main = TestSupport.launch();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// If no title matches, no item is selected, and no activity is started for the return line
		// to pick up.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().equals(main.getString(title)))
				assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
		// start asserts that the manifest resolves the intent before building the activity, so a
		// screen not declared there fails here.
		return TestSupport.start(shadowOf(main).getNextStartedActivity());
	}

	static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	@Test
	public void helpShowsItsTextAndGoesBack() throws Exception {
		Activity help = openFromMenu(R.string.help);

		assertTrue(help instanceof AyudaActivity);
		assertEquals(help.getString(R.string.texto_ayuda), text(help, R.id.textonotas));
		help.findViewById(R.id.volverNotas).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutShowsBothTextsAndGoesBack() throws Exception {
		Activity about = openFromMenu(R.string.about);

		assertTrue(about instanceof AboutActivity);
		assertEquals(about.getString(R.string.about), text(about, R.id.about));
		assertEquals(about.getString(R.string.about2), text(about, R.id.about2));
		about.findViewById(R.id.volverAbout).performClick();
		assertTrue(about.isFinishing());
	}
}
