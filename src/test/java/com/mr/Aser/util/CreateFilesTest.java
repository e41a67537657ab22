/*
 * Checks the catalogue cache round trip. Nothing is read before the file exists, and print stores
 * the XML so that read of DataCache and category.xml returns it unchanged.
 * CatalogInfosXmlPullParser then turns the cached text into catalogue entries and exposes the
 * version statically.
 */
package com.mr.Aser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.parser.CatalogInfosXmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class CreateFilesTest {

	@Test
	public void cachesTheCatalogueAndReadsItBackAsTheSplashDoes() throws Exception {
		// The result is null, not an empty string, while the file does not exist.
		assertNull(CreateFiles.read("DataCache", "category.xml"));
		String xml = "<list><version>2</version><catalogInfo><typeCode>QILUCE</typeCode><typeName>鲁银</typeName>"
				+ "<product><code>LSAG5</code><name>鲁银5千克</name><typeId>1</typeId></product></catalogInfo></list>";
		// The directory is made before print writes into it.
		CreateFiles.createSDCardDir("DataCache");
		CreateFiles.print("category", xml);
		String cached = CreateFiles.read("DataCache", "category.xml");
		assertEquals(xml, cached);
		// The cached text is parsed as the splash screen parses it, with the application as
		// context.
		List<CatalogInfo> clist = new CatalogInfosXmlPullParser().doParse(new ByteArrayInputStream(cached.getBytes()),
				RuntimeEnvironment.getApplication());
		assertEquals("QILUCE", clist.get(0).getTypeCode());
		assertEquals("鲁银5千克", clist.get(0).getpList().get(0).getName());
		// The version comes from a static set by the parse just above.
		assertEquals("2", CatalogInfosXmlPullParser.getVersion());
	}
}
