/*
 * Robolectric tests that drive the app's screens through their views, checking what each screen
 * shows and which screen it starts next. The helpers build each screen from the intent the
 * previous one fired, wait for background loading, and read rows straight from list adapters. The
 * tests rely on the test asset data, which has two surahs, the second with five ayahs, and on the
 * static state in SurahView and Bookmark, which carries from one step of a test to the next.
 */
package com.norvodor.gcpquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norvodor.gcpquran.utilities.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

// What the app does, run from its screens as a person would use them.
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	// The screens load on threads of their own ("Thread-N") that post back to the main looper.
	static void settle() throws InterruptedException {
		// Joins each live thread named "Thread-", waiting at most 5 s apiece; a thread started
		// after this snapshot is not waited for.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Thread-")) {
				thread.join(5000);
			}
		}
		// Runs whatever is queued on the main looper now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Starts the screen that the last one asked for, as the system would.
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the screen through create, start and resume before it is used.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	static SurahList openList() throws InterruptedException {
		SurahList list = Robolectric.setupActivity(SurahList.class);
		settle();
		return list;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	// Opens the surah at a 0-based row of the list, as a tap does.
	static SurahView openSurah(SurahList list, int row) throws InterruptedException {
		((ListView) list.findViewById(R.id.surahlistview)).performItemClick(null, row, row);
		return next(list, SurahView.class);
	}

	static View row(ListView list, int position) {
		// A fresh view built with a null convertView, so row content does not depend on layout or
		// scrolling.
		return list.getAdapter().getView(position, null, list);
	}

	static ListView ayahs(SurahView surah) {
		return (ListView) surah.findViewById(R.id.ayahList);
	}

	static View cell(SurahView surah, int position, int id) {
		return row(ayahs(surah), position).findViewById(id);
	}

	static float textSize(SurahView surah) {
		// The Arabic text of the first row serves as the font-size probe.
		return ((TextView) cell(surah, 0, R.id.ayah_text)).getTextSize();
	}

	static int background(SurahView surah, int position) {
		// The cast assumes the adapter gives each row a ColorDrawable background.
		return ((ColorDrawable) row(ayahs(surah), position).getBackground()).getColor();
	}

	static void bookmark(SurahView surah, int position, String note) {
		// Calls the listener directly; SurahView's handler uses only the position, so null views
		// are enough.
		ayahs(surah).getOnItemLongClickListener().onItemLongClick(null, null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(note);
		// The positive button is Save, which stores the bookmark.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Flushes anything the dialog click left on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashOpensListOnceAfterItsWait() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
		settle();
		// Settling first lets the splash wait run out, so the list is started by the timer.
		next(splash, SurahList.class);
		assertTrue(splash.isFinishing());
		// Null means the splash started the list only once.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void splashTapOpensListAtOnceAndTheTimerNoMore() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
		// A tap before the wait ends opens the list at once.
		splash.findViewById(R.id.splashScreen).performClick();
		next(splash, SurahList.class);
		// next settles, so the timer has had its chance to fire; null shows it started nothing
		// more.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void listShowsEverySurahAndOpensTheTappedOne() throws Exception {
		SurahList list = openList();
		ListView surahs = (ListView) list.findViewById(R.id.surahlistview);
		assertEquals(View.VISIBLE, surahs.getVisibility());
		// The test data has two surahs.
		assertEquals(2, surahs.getCount());
		View row = row(surahs, 1);
		assertEquals("2", text(row, R.id.holder_text));
		assertEquals("البقرة", text(row, R.id.ayah_text));
		assertEquals("The Cow", text(row, R.id.telugutext));
		// The typeface's family name shows which font asset the row loaded.
		assertEquals("salem.ttf", ((ShadowTypeface) Shadow.extract(((TextView) row
				.findViewById(R.id.ayah_text)).getTypeface())).getFontDescription().getFamilyName());

		surahs.performItemClick(row, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(SurahView.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("surahnumber"));
		// A tap on the list sends "-1", so SurahView opens at the top.
		assertEquals("-1", intent.getStringExtra("ayahnumber"));
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	@Test
	public void headerOpensInformationAndBookmarks() throws Exception {
		SurahList list = openList();
		list.findViewById(R.id.headerInfo).performClick();
		next(list, Information.class);
		list.findViewById(R.id.bookMarkButton).performClick();
		next(list, Bookmark.class);
		// Bookmark reads the names from a static QuranListObj that the list hands on.
		assertEquals("The Cow", Bookmark.quranListObj.getTransNames().get(1));
	}

	@Test
	public void informationShowsAboutTextAndLogoOpensList() throws Exception {
		Information info = Robolectric.setupActivity(Information.class);
		// Only the start of the about text is pinned.
		assertTrue(text(info.getWindow().getDecorView(), R.id.contentText).startsWith("This reader"));
		info.findViewById(R.id.mainLogo).performClick();
		next(info, SurahList.class);
		assertTrue(info.isFinishing());
	}

	@Test
	public void everyScreenGoesImmersiveOnFocus() throws Exception {
		SurahList list = openList();
		list.findViewById(R.id.bookMarkButton).performClick();
		Bookmark bookmarks = next(list, Bookmark.class);
		((ListView) list.findViewById(R.id.surahlistview)).performItemClick(null, 0, 0);
		// The Bookmark intent was taken first, so the next intent on the list is the SurahView
		// started by the row tap.
		Activity[] screens = { next(list, SurahView.class), list, bookmarks,
				Robolectric.setupActivity(Information.class), Robolectric.setupActivity(SplashScreen.class) };
		int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		for (Activity screen : screens) {
			View decor = screen.getWindow().getDecorView();
			// None of the three flags is set before focus, so the later check shows
			// onWindowFocusChanged set them; the layout flags are not checked.
			assertEquals(0, decor.getSystemUiVisibility() & flags);
			screen.onWindowFocusChanged(true);
			assertEquals(flags, decor.getSystemUiVisibility() & flags);
		}
	}

	@Test
	public void surahShowsNumberedAyahsUnderBismillahAndItsNames() throws Exception {
		SurahList list = openList();
		SurahView cow = openSurah(list, 1);
		assertEquals("البقرة - The Cow", text(cow.getWindow().getDecorView(), R.id.surahTitle));
		// Surah 2 has five ayahs in the test data.
		assertEquals(5, ayahs(cow).getCount());
		View first = row(ayahs(cow), 0);
		// The bismillah header sits only above the first row, and only for surahs other than 1 and
		// 9.
		assertEquals(View.VISIBLE, first.findViewById(R.id.bismillahtext).getVisibility());
		assertEquals("1", text(first, R.id.holder_text));
		assertEquals("الٓمٓ", text(first, R.id.ayah_text));
		assertEquals("Alif Lam Mim.", text(first, R.id.translationtext));
		assertEquals(View.GONE, cell(cow, 1, R.id.bismillahtext).getVisibility());
		// Surah 1's first ayah is the bismillah itself.
		assertEquals(View.GONE, cell(openSurah(list, 0), 0, R.id.bismillahtext).getVisibility());
	}

	@Test
	public void controlsHideShowAndResizeTheText() throws Exception {
		SurahView cow = openSurah(openList(), 1);
		cow.findViewById(R.id.arabicButton).performClick();
		cow.findViewById(R.id.transButton).performClick();
		// The static flags start true, so one tap each hides both.
		assertEquals(View.GONE, cell(cow, 0, R.id.ayah_text).getVisibility());
		assertEquals(View.GONE, cell(cow, 0, R.id.translationtext).getVisibility());
		// A second tap restores both flags, which are static and outlast this screen.
		cow.findViewById(R.id.arabicButton).performClick();
		cow.findViewById(R.id.transButton).performClick();
		float size = textSize(cow);
		cow.findViewById(R.id.biggerButton).performClick();
		// One tap adds 2 to the adapter's fontSize.
		assertTrue(textSize(cow) > size);
		cow.findViewById(R.id.smallerButton).performClick();
		// Taking the 2 off again returns exactly the first size.
		assertEquals(size, textSize(cow), 0);
	}

	@Test
	public void recitationHighlightsEachAyahInTurnAndStops() throws Exception {
		// The host's part: each ayah's audio lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public MediaInfo get(DataSource source) {
				// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
				return new MediaInfo(1000, 0);
			}
		});
		SurahView opening = openSurah(openList(), 0);
		int recitation = opening.getResources().getColor(R.color.recitation);
		View play = opening.findViewById(R.id.playButton);
		play.performClick();
		// Play starts at the first visible row, row 0, which takes the recitation colour.
		assertTrue(SurahView.mediaPlayer.isPlaying());
		assertEquals(recitation, background(opening, 0));
		assertTrue(recitation != background(opening, 1));

		// One simulated second ends the first ayah, and the completion listener moves on to row 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(recitation, background(opening, 1));
		play.performClick();
		// Stopping mid-recitation clears the static player.
		assertNull(SurahView.mediaPlayer);

		play.performClick();
		// Eight seconds are enough for the remaining ayahs to finish one after another.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		// Row 6 is the last row here; recitation then stopped by itself.
		assertEquals(6, SurahView.highlightAyah);
		assertNull(SurahView.mediaPlayer);
		play.performClick();
		// Pausing the screen while audio plays releases the player.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(opening);
		assertNull(SurahView.mediaPlayer);
	}

	@Test
	public void longPressSavesAnAyahOnceAndMarksItsNumber() throws Exception {
		SurahView cow = openSurah(openList(), 1);
		// Row 2 of surah 2 saves key "2:3".
		bookmark(cow, 2, "Read daily");
		assertEquals(R.drawable.ayah_number_holde_bookmarkr,
				shadowOf(cell(cow, 2, R.id.holder_text).getBackground()).getCreatedFromResId());
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		ayahs(cow).getOnItemLongClickListener().onItemLongClick(null, null, 2, 2);
		// A long press on a saved ayah opens no new dialog, so the latest dialog is still the old
		// one.
		assertSame(saved, ShadowAlertDialog.getLatestAlertDialog());
		// "2:1" was never pressed, so only the pressed ayah is marked.
		assertFalse(CommonUtilities.isBookmarked(2, 1, cow));
	}

	@Test
	public void bookmarksListOpenAndDeleteWithOrWithoutNote() throws Exception {
		SurahList list = openList();
		SurahView cow = openSurah(list, 1);
		bookmark(cow, 2, "Read daily");
		// An empty note still saves the bookmark.
		bookmark(cow, 4, "");
		list.findViewById(R.id.bookMarkButton).performClick();
		Bookmark bookmarks = next(list, Bookmark.class);
		ListView cards = (ListView) bookmarks.findViewById(R.id.boMarView);
		assertEquals(2, cards.getCount());
		View first = row(cards, 0);
		// The card title joins the Arabic surah name with the key.
		assertEquals("البقرة - 2:3", text(first, R.id.bookMarkText));
		assertTrue(text(first, R.id.ayahDes).startsWith("who believe in the unseen"));
		assertEquals("Read daily", text(first, R.id.ayahNotes));
		// An empty note shows as empty text.
		assertEquals("", text(row(cards, 1), R.id.ayahNotes));

		first.findViewById(R.id.card).performClick();
		ListView at = ayahs(next(bookmarks, SurahView.class));
		// The card opens SurahView scrolled near the saved ayah; any first visible row from 1 to 2
		// is accepted.
		assertTrue(at.getFirstVisiblePosition() > 0 && at.getFirstVisiblePosition() <= 2);

		first.findViewById(R.id.deleteLayout).performClick();
		// Deleting shows a toast and removes the card from the open list.
		assertEquals("Bookmark deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(1, cards.getCount());
		// The key is gone from the database too.
		assertFalse(CommonUtilities.isBookmarked(2, 3, bookmarks));
		row(cards, 0).findViewById(R.id.deleteLayout).performClick();
		list.findViewById(R.id.bookMarkButton).performClick();
		// With no bookmarks left, a new Bookmark screen shows its static placeholder text.
		assertEquals(View.VISIBLE, next(list, Bookmark.class)
				.findViewById(R.id.bookarkStaticText).getVisibility());

		// The header icons on the bookmarks screen open the list and the information screen.
		bookmarks.findViewById(R.id.appIconBookmark).performClick();
		next(bookmarks, SurahList.class);
		bookmarks.findViewById(R.id.infoButtonBookmark).performClick();
		next(bookmarks, Information.class);
	}
}
