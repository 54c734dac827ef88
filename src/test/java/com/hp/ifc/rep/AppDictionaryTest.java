/*
 * Checks how AppDictionary finds, caches and serves labels, messages and object model captions.
 * The system properties point its cache and locale folders into a temporary folder, and
 * ifc.repository.data decides whether AppSrvRepository can read its INI files. Dictionaries are
 * kept per locale, so forgetDictionaries() must run before each change of source. Tests that set
 * ifc.server or ifc.tiers clear them again in finally, because later calls would otherwise act as
 * a server.
 */
package com.hp.ifc.rep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.io.AppDataStream;
import com.hp.ifc.net.tcp.AppTcpThread;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.marshal.AppAttributeSelection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AppDictionary as a program of the product uses it, on the repository server's stand-in, with
 * its cache and locale folders in a scratch folder.
 */
public class AppDictionaryTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File cache;
	private File repo;

	@Before
	public void freshFolders() {
		cache = new File(temp.getRoot(), "cache");
		repo = new File(temp.getRoot(), "repo");
		// These are set before any getInstance call, so loads and cache writes land in this test's
		// folders.
		System.setProperty("ifc.cache", cache.getPath());
		System.setProperty("ifc.repo", repo.getPath());
		// With the property cleared, AppSrvRepository reads its default folder and the server side
		// works.
		System.clearProperty("ifc.repository.data");
		forgetDictionaries();
		// One test switches the default to 1043, so it is put back to 1033 before every test.
		AppDictionary.setDefaultLocale(1033);
	}

	private static void forgetDictionaries() {
		System.setProperty("ifc.server", "true");
		System.setProperty("ifc.tiers", "3");
		// As a 3-tier server, an update for this id makes the next getInstance build a new
		// dictionary; the last test shows the same for 73949.
		AppCacheManager.update(new AppOID(205), null);
		System.clearProperty("ifc.server");
		System.clearProperty("ifc.tiers");
	}

	private static AppOID[] oids(long... ids) {
		AppOID[] result = new AppOID[ids.length];
		for (int i = 0; i < ids.length; i++) {
			result[i] = new AppOID(ids[i]);
		}
		return result;
	}

	/**
	 * Values may be AppOIDs or nested selections, each with its own parent id; the result forms an
	 * attribute path tree.
	 */
	private static AppAttributeSelection selection(AppOID parent, Object... values) {
		AppAttributeSelection result = new AppAttributeSelection(parent);
		for (Object value : values) {
			result.addValue(value);
		}
		return result;
	}

	@Test
	public void dictionaryComesFromServerElseCacheElseLocaleFolders() throws Exception {
		// The first call for 1033 reads from the server and, as the move below depends on, leaves
		// labels1033.rep and messages1033.rep in the cache folder.
		AppDictionary fromServer = AppDictionary.getInstance(1033);
		assertEquals("&Description", fromServer.getLabelText(501));
		// The same locale gives the same instance until the dictionaries are forgotten.
		assertSame(fromServer, AppDictionary.getInstance(1033));

		// A missing data folder makes the server read throw, so the next load falls back to the
		// cache files.
		System.setProperty("ifc.repository.data", new File(temp.getRoot(), "nowhere").getPath());
		forgetDictionaries();
		AppDictionary fromCache = AppDictionary.getInstance(1033);
		assertNotSame(fromServer, fromCache);
		assertEquals("&Description", fromCache.getLabelText(501));

		File locale = new File(repo, "locales/1033");
		locale.mkdirs();
		// Moving the cache files into locales/1033 leaves no cache, so only the locale folder can
		// supply this load.
		Files.move(new File(cache, "labels1033.rep").toPath(), new File(locale, "labels.rep").toPath());
		Files.move(new File(cache, "messages1033.rep").toPath(), new File(locale, "messages.rep").toPath());
		forgetDictionaries();
		assertEquals("S&tatus", AppDictionary.getInstance(1033).getLabelText(502));

		// No source has 1043 here; the dictionary still reports 1043, but its message text matches
		// the 1033 text from labelsAndMessages.
		AppDictionary dutch = AppDictionary.getInstance(1043);
		assertEquals(1043, dutch.getLocale());
		assertEquals("Workorder 7 has 1 outage-affected items.", dutch.getMessageText(9001, new String[] { "7", "1" }));
	}

	@Test
	public void threadLocaleOrDefaultLocaleSelectsTheDictionary() throws Exception {
		final AppDictionary[] seen = new AppDictionary[1];
		// getInstance() with no argument uses the locale carried by the AppTcpThread, here 1043.
		Thread thread = new AppTcpThread(new Runnable() {
			public void run() {
				seen[0] = AppDictionary.getInstance();
			}
		}, Integer.valueOf(1043));
		thread.start();
		// join makes the value written by the thread visible before it is read.
		thread.join();
		assertEquals("&Omschrijving", seen[0].getLabelText(501));
		// The no-argument call on this thread returns the same Dutch instance, even though the
		// default is 1033.
		assertSame(seen[0], AppDictionary.getInstance());

		AppDictionary.setDefaultLocale(1043);
		// After the purge, the no-argument call builds a new dictionary for the default locale.
		AppDictionary.purgeCurrentDictionary();
		AppDictionary reloaded = AppDictionary.getInstance();
		assertEquals(1043, reloaded.getLocale());
		assertNotSame(seen[0], reloaded);

		AppDictionary.setDefaultLocale(1033);
		// A later change of the default alone does not replace the current dictionary.
		assertSame(reloaded, AppDictionary.getInstance());
		System.setProperty("ifc.server", "true");
		try {
			// With ifc.server set, the no-argument call follows the 1033 default instead of the
			// current Dutch dictionary.
			assertEquals(1033, AppDictionary.getInstance().getLocale());
		} finally {
			System.clearProperty("ifc.server");
		}
	}

	@Test
	public void labelsAndMessages() {
		AppDictionary dictionary = AppDictionary.getInstance(1033);

		// %1 and %2 are filled from the array; an unknown id gives an error text instead of null.
		// Unknown ids also give no help and severity -1.
		assertEquals("Workorder 1001 has 2 outage-affected items.", dictionary.getMessageText(9001, new String[] { "1001", "2" }));
		assertEquals("The outage of WO7 could not be written.", dictionary.getMessageText(9002, "WO7"));
		assertEquals("Error in get message: 1", dictionary.getMessageText(1));
		assertTrue(dictionary.showHelpForMessage(9002));
		assertFalse(dictionary.showHelpForMessage(9001) || dictionary.showHelpForMessage(1));
		assertEquals(2, dictionary.getMessageSeverity(9002));
		assertEquals(-1, dictionary.getMessageSeverity(1));

		// The two-argument form only changes an existing message; id 5 stays absent until the form
		// with help flag and severity creates it.
		dictionary.putMessageText(new AppOID(9001), "changed");
		dictionary.putMessageText(new AppOID(5), "unknown");
		assertEquals("changed", dictionary.getMessageText(9001));
		assertNull(dictionary.getMessage(5));
		dictionary.putMessageText(new AppOID(5), "new", true, 3);
		assertEquals(3, dictionary.getMessageSeverity(5));

		// A missing label gives a placeholder text but is not added, and id 0 gives null.
		assertEquals("Label 999 not found for language 1033", dictionary.getLabelText(999));
		assertFalse(dictionary.contains(999));
		assertNull(dictionary.getLabelText(0));
		dictionary.putLabelText(new AppOID(999), "%1 of %2");
		assertEquals("3 of 5", dictionary.getLabelText(999, new String[] { "3", "5" }));
		// %n takes params[n-1]: with {"b","a"}, %2 becomes a and %1 becomes b, while %3 has no
		// value and stays as it is.
		assertEquals("a %3 b", AppDictionary.fillParams("%2 %3 %1", new String[] { "b", "a" }));
		assertEquals("%1", AppDictionary.fillParams("%1", null));
	}

	@Test
	public void savedDictionaryLoadsAgainAndAsksTheServerForWhatItLacks() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		AppDataStream out = new AppDataStream(bytes);
		// save writes the locale, the labels and the messages, including the help flags; load
		// restores all of them.
		AppDictionary.getInstance(1043).save(out);
		out.close();
		AppDictionary loaded = new AppDictionary();
		loaded.load(new AppDataStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(1043, loaded.getLocale());
		assertEquals("&Omschrijving", loaded.getLabelText(501));
		assertEquals("Werkorder 4 heeft 2 getroffen items.", loaded.getMessageText(9001, new String[] { "4", "2" }));
		assertTrue(loaded.showHelpForMessage(9002));

		bytes = new ByteArrayOutputStream();
		out = new AppDataStream(bytes);
		// Written by hand in the layout that load accepts: the int 1, the locale, then two empty
		// tables.
		out.writeInt(1);
		out.writeInt(1033);
		new AppHashTable().save(out);
		new AppHashTable().save(out);
		out.close();
		AppDictionary empty = new AppDictionary();
		empty.load(new AppDataStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertFalse(empty.contains(502));
		// A missing label is fetched from the server for the loaded locale and then kept, so
		// contains turns true.
		assertEquals("S&tatus", empty.getLabelText(502));
		assertTrue(empty.contains(502));
	}

	@Test
	public void captionsFromTheObjectModel() {
		AppDictionary dictionary = AppDictionary.getInstance(1033);

		// An unknown id and an attribute with no label each give their own bracketed text.
		assertEquals("&Description", dictionary.getAttributeText(new AppOID(1001)));
		assertEquals("<No definition for attribute: 5>", dictionary.getAttributeText(new AppOID(5)));
		assertEquals("<No label for attribute: 1005>", dictionary.getAttributeText(new AppOID(1005)));
		assertEquals("<No attribute defined>", dictionary.getAttributeText(new AppOID[0], true));

		// With true, only the first attribute's caption comes back ("Caller"); with false, the
		// path's captions are joined ("Caller E-mail"). The four-argument form adds captions for
		// the second attribute.
		assertEquals("Status", dictionary.getAttributeText(oids(1002, 1101), true));
		assertEquals("Status Status text", dictionary.getAttributeText(oids(1002, 1101), true, true, true));
		assertEquals("Status Text", dictionary.getAttributeText(oids(1002, 1101), true, false, true));
		assertEquals("Caller", dictionary.getAttributeText(oids(1003, 1302), true));
		assertEquals("Caller E-mail", dictionary.getAttributeText(oids(1003, 1302), false));

		AppAttributeSelection top = selection(null, new AppOID(1001),
			selection(new AppOID(1003), new AppOID(1302), selection(new AppOID(1301), new AppOID(1201))),
			selection(new AppOID(1002), new AppOID(1101)));
		// There is one string for each leaf in tree order. The nested path 1003, 1301, 1201 gives
		// "Caller Name", and the 1002 path ends with two spaces.
		assertArrayEquals(new String[] { "Description", "Caller E-mail", "Caller Name", "Status  " }, dictionary.translateAttributeSelection(top));
		// These flags add the caption of the middle level, 1301, to the nested path.
		assertEquals("Caller Person Name", dictionary.translateAttributeSelection(top, true, true, false)[2]);

		assertEquals("Workorder", dictionary.getEntityText(new AppOID(1000)));
		assertEquals("<Error in getting entity label>5", dictionary.getEntityText(new AppOID(5)));
	}

	private String runExample(String data, int exitCode) throws Exception {
		// Runs example/DictionaryExample.java as a single source file in a new JVM, so
		// target/classes must already be compiled. The cache and repo fields are read at each
		// call.
		Process example = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
			"-cp", "target/classes", "-Difc.cache=" + cache, "-Difc.repo=" + repo, "-Difc.repository.data=" + data,
			"example/DictionaryExample.java").redirectErrorStream(true).start();
		String output = new String(example.getInputStream().readAllBytes());
		// The output is the assertion message, so a wrong exit code shows what the example
		// printed.
		assertEquals(output, exitCode, example.waitFor());
		return output;
	}

	@Test
	public void exampleRunsOnTheServerThenOnTheCacheAndStopsWithoutADictionary() throws Exception {
		String first = runExample("stubs/repository", 0);
		assertTrue(first, first.contains("message 9001:     Workorder 1001 has 2 outage-affected items.")
			&& first.contains("selection [1]:    Caller E-mail") && first.contains("loaded again:     1033, S&tatus"));
		// With no server data, the second run reads the cache that the first run wrote and must
		// print exactly the same.
		assertEquals(first, runExample("nowhere", 0));

		// An empty cache folder and no server leave no dictionary, so the example exits with 1.
		cache = new File(temp.getRoot(), "empty");
		assertTrue(runExample("nowhere", 1).contains("Cannot read the dictionary"));
	}

	@Test
	public void dictionaryUpdateEmptiesTheCacheOnlyOnA3TierServer() {
		AppDictionary dictionary = AppDictionary.getInstance(1033);
		// Without the server properties, this update leaves the cached dictionary in place.
		AppCacheManager.update(new AppOID(206), null);
		assertSame(dictionary, AppDictionary.getInstance(1033));

		System.setProperty("ifc.server", "true");
		System.setProperty("ifc.tiers", "3");
		try {
			// Even on a 3-tier server, id 12 does not drop the dictionary, while 73949 does.
			AppCacheManager.update(new AppOID(12), null);
			assertSame(dictionary, AppDictionary.getInstance(1033));
			AppCacheManager.update(new AppOID(73949), null);
			assertNotSame(dictionary, AppDictionary.getInstance(1033));
		} finally {
			System.clearProperty("ifc.server");
			System.clearProperty("ifc.tiers");
		}
	}
}
