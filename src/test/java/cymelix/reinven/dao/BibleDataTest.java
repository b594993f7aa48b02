/*
 * Checks the Bible queries and book-name lookups against the databases shipped as assets, which
 * setUp copies into the app's databases folder. The first test runs the same queries under the
 * version settings -1, KJV and ASV. Only the first verse's text differs between them, heaven
 * against heavens, and -1 gives the KJV text. The second test collects spell-check suggestions as
 * book name and number.
 */
package cymelix.reinven.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cymelix.reinven.Host;
import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.dto.SpellCheckDTO;
import cymelix.reinven.service.BibleService;
import cymelix.reinven.service.MyChapterService;
import cymelix.reinven.service.SpellCheckService;

@RunWith(RobolectricTestRunner.class)
public class BibleDataTest {
	Context context;

	/** Copies the shipped Bibles to the app's databases folder, as SplashScreen does. */
	@Before
	public void setUp() throws Exception {
		context = Host.prepare();
		File dest = new File("/data/data/cymelix.reinven/databases/");
		dest.mkdirs();
		for (String name : new String[] {"ASV_Bible", "KJV_Bible"}) {
			try (InputStream is = context.getAssets().open(name)) {
				// Files.copy without REPLACE_EXISTING throws if the file is already there, so each
				// test needs these two files absent on entry.
				Files.copy(is, new File(dest, name).toPath());
			}
		}
	}

	@Test
	public void eachShippedBibleAnswersTheBookChapterAndVerseQueries() throws Exception {
		String[][] versions = {{"-1", "In the beginning God created the heaven and the earth."},
				{"KJV", "In the beginning God created the heaven and the earth."},
				{"ASV", "In the beginning God created the heavens and the earth."}};
		for (String[] version : versions) {
			new User_Pref(context).version_no(version[0]);
			BibleService bible = new BibleService(context);
			// The shipped data holds three chapters, numbered as books: 2 names Exodus, and 4,
			// past the last, has 0 verses instead of failing.
			assertEquals(3, bible.getMaxChapterNoForAnyBible());
			assertEquals(3, bible.getMaxVerseNoForAnyChapter(1));
			assertEquals(2, bible.getMaxVerseNoForAnyChapter(3));
			assertEquals(0, bible.getMaxVerseNoForAnyChapter(4));
			assertEquals(Arrays.asList("1", "2", "3"), bible.getAllMyNumberForAnyChapter("1"));
			assertEquals(Arrays.asList("1", "2", "3"), bible.getAllVerseNumberForAnyChapterAndMyNumber("2", "2"));
			List<String> verses = bible.retriveContentForAnyChapterAndMyNumber("1", "1");
			// Each line is the verse number, a dot and two spaces, then the text, so index 2 holds
			// verse 3.
			assertEquals(5, verses.size());
			assertEquals("1.  " + version[1], verses.get(0));
			assertEquals("3.  And God said, Let there be light: and there was light.", verses.get(2));

			MyChapterService books = new MyChapterService(context);
			assertEquals("Exodus", books.getChapterNameFromChapterNumber(2));
			// Lookups that miss return the string error, not null or an exception.
			assertEquals("error", books.getChapterNameFromChapterNumber(4));
			assertEquals("3", books.getChapterNoFromName("Leviticus"));
			assertEquals("error", books.getChapterNoFromName("Psalms"));
		}
	}

	@Test
	public void spellCheckSuggestsBookNamesByPrefix() throws Exception {
		// Matching ignores case, since ex finds Exodus.
		assertEquals(Arrays.asList("Exodus 2"), suggest("ex"));
		assertEquals(Arrays.asList("Genesis 1"), suggest("Gen"));
		// An empty prefix matches every book, in book-number order.
		assertEquals(Arrays.asList("Genesis 1", "Exodus 2", "Leviticus 3"), suggest(""));
		// A name absent from the data gives an empty list.
		assertEquals(Arrays.asList(), suggest("Psalms"));
	}

	List<String> suggest(String typed) throws Exception {
		List<String> found = new ArrayList<String>();
		for (SpellCheckDTO s : new SpellCheckService(context).getSuggestionForInput(new SpellCheckDTO(typed))) {
			// Each suggestion is flattened to name and number so that whole lists can be compared.
			found.add(s.getAutoComplete() + " " + s.getChapterNumber());
		}
		return found;
	}
}
