/*
 * Checks that DefaultResourceProvider's getString, getURL and getResource overloads pass getObject
 * the right resource types, locale and parameters, and what they return when nothing matches.
 * Provider answers from a fixed table whose keys are type/id with an optional _locale suffix.
 */
package com.zalnoren.util.resprovider;

import static org.junit.Assert.*;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class DefaultResourceProviderTest {

	/** The library caller's part: resources of the form "type/id[_locale]". */
	static class Provider extends DefaultResourceProvider {
		String[] types = {"ui", "common"};
		URL home;

		/**
		 * Tries each type in order and the first hit wins; only the first locale is used, and
		 * parameters are formatted only when given.
		 */
		protected Object getObject(boolean isURL, String[] resourceTypes, String resourceID, int intResourceID, Locale[] locale, Object[] params) {
			String id = resourceID != null ? resourceID : Integer.toString(intResourceID);
			for (String type : resourceTypes) {
				String key = type + "/" + id + (locale != null ? "_" + locale[0] : "");
				if (isURL && key.equals("common/home")) {
					return home;
				}
				// For "title" with the default types, "ui/title" misses and "common/title" gives
				// "Title {0}".
				String text = isURL ? null : key.equals("common/title") ? "Title {0}" : key.equals("ui/title_de") ? "Titel" : key.equals("ui/7") ? "Seven" : null;
				if (text != null) {
					return params != null ? MessageFormat.format(text, params) : text;
				}
			}
			return null;
		}

		protected String[] doGetTypes() {
			return types;
		}

		public Object getResource(String resType, String resId, Locale locale, Object[] params) { return null; }
		public void setLocale(Locale locale) { }
		public void setResources(String resName, String resType) { }
		public void removeResources(String resTypes) { }
		public Map<String, Long> getTypeInfo() { return null; }
	}

	@Test
	public void gettersReachGetObjectWithTypesLocaleAndParams() throws Exception {
		Provider p = new Provider();
		p.home = new URL("file:/home");
		assertEquals("Title {0}", p.getString("title"));
		assertEquals("Title x", p.getString("title", new Object[] {"x"}));
		// The German locale turns the key into ui/title_de.
		assertEquals("Titel", p.getString("title", Locale.GERMAN));
		assertEquals("Seven", p.getString(7));
		// Restricted to ui, "title" matches nothing, and the id itself is expected.
		assertEquals("title", p.getString(new String[] {"ui"}, "title"));
		assertEquals("8", p.getString(8));
		assertEquals(new URL("file:/home"), p.getURL("home"));
		assertEquals("Title y", p.getResource(false, "title", null, new Object[] {"y"}));
		// The locale makes the key common/home_de, which has no URL, and the expectation is null
		// rather than the id.
		assertNull(p.getURL("home", Locale.GERMAN));
		assertNull(p.getURL(new String[] {"ui"}, 3));
		// The test expects getTypes to hand out an array whose changes don't reach the provider.
		p.getTypes()[0] = "changed";
		assertEquals(Arrays.asList("ui", "common"), Arrays.asList(p.getTypes()));
	}
}
